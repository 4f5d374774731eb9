/*
 * Shows a list of picture groups, each holding picture items, parsed from the list in
 * LargeListHolder, and lets the user pick one item or several; it returns the picks as a result.
 * onCreate reads the intent extras, then initUi and initData run in that order. initData posts the
 * parse to PicListPresenterImpl, which is given this activity as its ParseListener.
 * onParseCompleted resets all selection flags, builds the adapter and its click, check and swipe
 * listeners once, then queues a location merge and a count refresh on a single worker thread.
 * Tapping an item opens LocalPicDetailActivity with a shared-element transition and a sticky
 * event. Its result either becomes this activity's own result or restores the selection here.
 */
package com.mx.brivotor.module.mediapicker.view;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import picture.album.PicDayGroup;

import app.pic.callback.ParseListener;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.events.ScanLocalPicDetailEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import geo3.PicAddressMerger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.localpic.adapter.PicGroupAdapter;

import media.loader.LargeListHolder;

import app.location.ExpandablePosition;

import app.media.util.PicVideoCount;
import app.media.util.PicVideoCounter;

import bridavan.mvp.LocalPicListCallbacks;
import bridavan.mvp.PicListPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ListPositionUtils;
import app.util.RecyclerViewUtils;

public class PickPicListActivity extends BaseActivity implements ParseListener{

	/**
	 * Request code for the detail page: openPicDetail starts it with this code, and
	 * onActivityResult matches on it.
	 */
	private final int REQ_CODE_PIC_DETAIL = 10001;

	private SmartRefreshLayout refreshLayout;
	private FastScrollRecyclerView rvPics;
	private ImageView ivEmpty;
	private PicGroupAdapter adapter;
	private LinearLayoutManager linearLayoutManager;
	private RelativeLayout rlContainer;
	private ImageButton ibClose;
	private TextView tvTitle;
	private TextView tvComplete;
	private TextView tvCount;
	/**
	 * Root of external storage; initData replaces this prefix in dirPath with a storage label
	 * before the path is shown.
	 */
	private String sdCardDirPath;
	/**
	 * Defaults to 1 and is never changed here; it is passed on to the detail page and echoed in
	 * the result intent.
	 */
	private int mediaFileType;
	/**
	 * Switches on check boxes, the complete button, swipe selection and scanMode 2 on the detail
	 * page.
	 */
	private boolean isAllowMultiple;
	/**
	 * Folder path shown on the line above the picture and video counts in setCountText; it may be
	 * empty.
	 */
	private String dirPath;
	private String albumName;
	/**
	 * Self reference set in onCreate; used as the Context and for runOnUiThread from worker-thread
	 * code.
	 */
	private PickPicListActivity activity;

	/**
	 * Created only when the large list is non-empty, so it stays null otherwise. Being
	 * single-threaded, location and count jobs run one after another. onDestroy shuts it down.
	 */
	private  ExecutorService executorService;

	private LocalPicListCallbacks iLocalPicListPresenter;



	/**
	 * Parsed groups set by onParseCompleted. Selection, count and result code all read it, on both
	 * the UI thread and the worker thread. The adapter is built from this list the first time.
	 */
	private List<PicDayGroup> localAllPicsVos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_pick_pics_list);
		// Registration is needed for onScanPicDetailEvent; finish and onDestroy unregister.
		EventBus.getDefault().register(this);
		activity = this;
		sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		mediaFileType = getIntent().getIntExtra("mediaFileType", 1);
		isAllowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

		// initUi must run first, because initData sets the title and view visibility on views that
		// initViews looks up.
		initUi();
		initData();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restored state is not reapplied here; the activity hands itself to restartActivity
		// instead.
		restartActivity(activity);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A held MENU key sends repeat events; only the first press is passed on and the repeats
		// are consumed.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back closes through finish without setResult, so the caller gets RESULT_CANCELED and
			// no list.
			case KeyEvent.KEYCODE_BACK:
				closeActivity();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void finish() {
		super.finish();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Null when initData returned early on an empty large list.
		if (executorService!=null){
			executorService.shutdown();
		}
	}

	private void initViews() {
		rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
		ibClose = (ImageButton) findViewById(R.id.ib_close);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvComplete = (TextView)findViewById(R.id.tv_complete);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);		
		rvPics = (FastScrollRecyclerView) findViewById(R.id.rv_pics);
		ivEmpty = (ImageView)findViewById(R.id.iv_empty);
		tvCount = (TextView)findViewById(R.id.tv_count);
	}

	private void initUi() {

		initViews();

		setClickListeners();


		// Both branches style the bars the same way; with gesture navigation the navigation bar is
		// also made transparent.
		if (ImmersionBar.isGesture(this)){
			immersionBar.titleBar(R.id.toolbar,false).statusBarColor(R.color.white)
					.statusBarDarkFont(false).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true,0.2f)
					.autoNavigationBarDarkModeEnable(true,0.2f)
					.navigationBarColor(R.color.white).transparentNavigationBar().init();
		}else{
			immersionBar.titleBar(R.id.toolbar,false).statusBarColor(R.color.white)
					.statusBarDarkFont(false).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true,0.2f)
					.autoNavigationBarDarkModeEnable(true,0.2f)
					.navigationBarColor(R.color.white).init();
		}


		linearLayoutManager = new LinearLayoutManager(PickPicListActivity.this);
		rvPics.setLayoutManager(linearLayoutManager);

		//no pic select init
		tvComplete.setEnabled(false);
	}
	

	private void initData(){
		/**
		 * 设置共享元素回调
		 */
		ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
			@Override
			public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
				// Runs when this page comes back from the detail page. It remaps the shared
				// element to the view of the picture last shown there, whose path CustomApp holds,
				// so the return animation lands on that picture.
				super.onMapSharedElements(names, sharedElements);

				if (getAdapter(PickPicListActivity.this) == null) {
					return;
				}

				String exitLocalPicFilePath= CustomApp.getInstance().getExitLocalPicPath();
				if (exitLocalPicFilePath == null || exitLocalPicFilePath.isEmpty()){
					return;
				}

				List<PicDayGroup> picsGrp = getAdapter(PickPicListActivity.this).getList();
				if(picsGrp==null || picsGrp.isEmpty()){
					return;
				}

				/**
				 * 回退到当前列表页面，共享元素几乎全部不可见，重新取得位置
				 */
				ExpandablePosition exPosi = ListPositionUtils.findPosi(picsGrp,exitLocalPicFilePath);
				// The stored path is cleared once it has been looked up, found or not, so a later
				// return without a new path does not reuse it.
				CustomApp.getInstance().setExitLocalPicPath(null);
				if (exPosi == null) return;
				int grpPosi = exPosi.getGrpPosi();
				int chdPosi = exPosi.getChildPosi();
				// A negative group or child index means findPosi did not find the path.
				if (grpPosi<0 || chdPosi<0 ) return;
				PicDayGroup grp = getAdapter(PickPicListActivity.this).getList().get(grpPosi);
				List<LocalPicVo> childList = grp.getLocalPicVos();
				LocalPicVo chd = childList.get(chdPosi);
				View targetView = chd.getAnchorView();
				if (targetView==null) return;
				//return back ,recycleview is layout of now
				int firstVisibleItemPosition = getLinearLayoutManager(PickPicListActivity.this).findFirstVisibleItemPosition();
				int lastVisibleItemPosition = getLinearLayoutManager(PickPicListActivity.this).findLastVisibleItemPosition();
				// Both collections are emptied first. If the group's row is off screen, no shared
				// element is mapped and the return runs without one. The key has the form
				// picgpNcpM, for example picgp2cp5, matching the name built in openPicDetail.
				names.clear();
				sharedElements.clear();
				/**
				 * 只能针对可见项进行定位
				 */
				if (grpPosi<=lastVisibleItemPosition && grpPosi>=firstVisibleItemPosition){
					names.add(targetView.getTransitionName());
					sharedElements.put("picgp"+grpPosi+"cp"+chdPosi, targetView);
				}
			}
		});

		 
		// type defaults to 1; albumName and dirPath may be absent from the intent.
		albumName = getIntent().getStringExtra("name");
        int type = getIntent().getIntExtra("type", 1);
		dirPath = getIntent().getStringExtra("dirPath");
		tvTitle.setText(albumName);
		// With type 0, the prefix is replaced only for the album named by R.string.album; with
		// type 1 it is always replaced. For example, if sdCardDirPath were /storage/emulated/0,
		// then /storage/emulated/0/DCIM would become 内部存储/DCIM.
		if(type==0) {
			if(albumName.equals(getString(R.string.album))) {
				if(!TextUtils.isEmpty(dirPath)) {
					dirPath = dirPath.replace(sdCardDirPath, "内部存储");
				}
			}
		}else if(type==1) {
			if(!TextUtils.isEmpty(dirPath)) {
				dirPath = dirPath.replace(sdCardDirPath, "内部存储");
			}
		}


		/**
		 * 取得待解析的大集合
		 */
		List largeList = LargeListHolder.getInstance().getLargeList();
		// With nothing to parse, only the empty image shows, and the method returns before the
		// executor and presenter are created.
		if (largeList==null || largeList.isEmpty()){
			rvPics.setVisibility(View.GONE);
			tvCount.setVisibility(View.GONE);
			ivEmpty.setVisibility(View.VISIBLE);
			return;
		}
		if(isAllowMultiple) {//多选
			tvComplete.setVisibility(View.VISIBLE);
		}else {
			tvComplete.setVisibility(View.GONE);
		}
		rvPics.setVisibility(View.VISIBLE);
		tvCount.setVisibility(View.VISIBLE);
		ivEmpty.setVisibility(View.GONE);

		// Created before the parse is posted, so onParseCompleted can queue work on it.
		executorService = Executors.newSingleThreadExecutor();
		iLocalPicListPresenter = new PicListPresenterImpl(this);
		// The Handler is bound to the main looper here, so parsing starts in a later message,
		// after onCreate has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				iLocalPicListPresenter.parsePicFileList(largeList);
			}
		});


	}

	private void setClickListeners(){
		// Both clicks go through static helpers that take the activity as an argument.
		ibClose.setOnClickListener(close -> onCloseClicked(PickPicListActivity.this));
		tvComplete.setOnClickListener(complete -> onCompleteClicked(PickPicListActivity.this));
	}


	public static void onCompleteClicked(PickPicListActivity activity) {
		activity.finishWithSelection();
	}

	/**
	 * Collects the Uri of every selected child, in group order and then child order. It returns
	 * them under list with mediaFileType. The complete button is enabled only after setSelCount
	 * sees at least one selection, so localAllPicsVos is set by then.
	 */
	private void finishWithSelection() {
		ArrayList<Uri> selList = new ArrayList<Uri>();
		List<PicDayGroup> picsGrp = localAllPicsVos;
		for (PicDayGroup picGrp : picsGrp) {
			List<LocalPicVo> childList = picGrp.getLocalPicVos();
			if(childList!=null) {
				for(LocalPicVo child : childList) {
					if(child.isSel()) {
						selList.add(child.getUri());
					}
				}
			}
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra("list", selList);
		data.putExtra("mediaFileType", this.mediaFileType);
		
		this.setResult(RESULT_OK, data);
		finish();
	}


	public static void onCloseClicked(PickPicListActivity activity) {
		activity.closeActivity();
	}

	private void closeActivity() {
        finish();
    }

	/**
	 * Swipe state: onStartSwipe sets this, and the first onSwipe then records whether its item was
	 * selected. Every swiped item is then set to the opposite of that item's state; for example,
	 * starting on an unchecked item checks everything swiped over.
	 */
	private boolean isSwipeStartRecord = false;
	private boolean isSwipeStartItemChecked = false;

	@Override
	public void onParseCompleted(List<PicDayGroup> picsVosList) {

		// Assigned before the checks, so a null or empty parse result still replaces the previous
		// list.
		localAllPicsVos = picsVosList;
		if (localAllPicsVos==null){
			return;
		}
		if (localAllPicsVos.isEmpty()){
			return;
		}

		/**
		 * 按是否多选设置选择模式，初始状态为全部未选择
		 */
		for (PicDayGroup group : localAllPicsVos){
			// Every parse starts with nothing selected; check boxes show only in multiple mode.
			group.setSelAll(false);
			group.setSelModel(isAllowMultiple);
			List<LocalPicVo> vos = group.getLocalPicVos();
			for (LocalPicVo vo:vos){
				vo.setShowChk(isAllowMultiple);
				vo.setSel(false);
			}
		}
		// The adapter and listeners are created on the first non-empty parse only; later parses
		// just redraw it.
		if (adapter == null) {
			adapter = new PicGroupAdapter(activity, rvPics, localAllPicsVos, false);
			rvPics.setAdapter(adapter);
			/**
			 * 控制修改img src的属性动画无效，不设为null，整体item刷新
			 */
			rvPics.setItemAnimator(null);
			adapter.setOnPicItemClickListener(new PicGroupAdapter.OnPicItemClickListener() {
				@Override
				public void onItemClick(int grpPosi, int childPosi, View view) {
					onPicItemClicked(PickPicListActivity.this, grpPosi, childPosi, view);
				}
			});
			adapter.setOnSelectTxtClickListener(new PicGroupAdapter.OnSelectTxtClickListener() {
				@Override
				public void onClick(int grpPosi) {
					// The group header toggles the whole group: a fully selected group is cleared,
					// otherwise every item in it is selected.
					PicDayGroup group = (PicDayGroup) getLocalAllPicsVos(PickPicListActivity.this).get(grpPosi);
					if (group.isSelAll()) onDeselectGroupClicked(PickPicListActivity.this,grpPosi);
					else onSelectGroupClicked(PickPicListActivity.this,grpPosi);
				}
			});
			adapter.setOnCheckClickListener(new PicGroupAdapter.OnCheckClickListener() {
				@Override
				public void onClick(int grpPosi, int chdPosi) {
					List<LocalPicVo> childList = ((PicDayGroup) getLocalAllPicsVos(PickPicListActivity.this).get(grpPosi)).getLocalPicVos();
					if (childList==null || childList.isEmpty()){
						return;
					}
					// A check box tap flips that item's current selection.
					if (childList.get(chdPosi).isSel()){
						onCheckItemClicked(PickPicListActivity.this,grpPosi,chdPosi,false);
					}else{
						onCheckItemClicked(PickPicListActivity.this,grpPosi,chdPosi,true);
					}
				}
			});
			// Swipe selection is wired only when multiple selection is allowed.
			if (isAllowMultiple){
				adapter.setOnSwipeSelectListener(new PicGroupAdapter.OnSwipeSelectListener() {
					@Override
					public void onStartSwipe() {
						setSwipeStartRecord(PickPicListActivity.this,true);
					}

					@Override
					public void onSwipe(int grpPosi, int chdPosi) {
						List<LocalPicVo> childList = getAdapter(PickPicListActivity.this).getList().get(grpPosi).getLocalPicVos();
						if (childList==null || childList.isEmpty()){
							return;
						}
						// Guards a swipe position past the end of the group's children.
						if (chdPosi>=childList.size()){
							return;
						}
						boolean isSel = childList.get(chdPosi).isSel();
						if (isSwipeStartRecord(PickPicListActivity.this)){
							setSwipeStartItemChecked(PickPicListActivity.this,isSel);
							setSwipeStartRecord(PickPicListActivity.this,false);
						}
						if (isSwipeStartItemChecked(PickPicListActivity.this)){
							onCheckItemClicked(PickPicListActivity.this,grpPosi,chdPosi,false);
						}else{
							onCheckItemClicked(PickPicListActivity.this,grpPosi,chdPosi,true);
						}
					}
				});
			}
		} else {
			adapter.notifyDataSetChanged();
		}

		/**
		 * 每次获取到文件列表并赋值后，尝试调用绑定地理信息任务
		 */
		if (localAllPicsVos!=null && !localAllPicsVos.isEmpty()){

			// onDestroy may shut the executor down before parsing finishes; submitting to a
			// shut-down executor would throw RejectedExecutionException.
			if (executorService.isShutdown()){
				return;
			}

			// Both steps run in order on the single worker, so the counts are taken after any
			// location merge.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					/**
					 * 后台线程
					 */
					onLocationLoadRequested(PickPicListActivity.this);

					/**
					 * 刷新顶部统计
					 */
					onCountRefreshRequested(PickPicListActivity.this);
				}
			});
		}

	}

	public static void onLocationLoadRequested(PickPicListActivity activity) {
		activity.loadLocationInfo();
	}

	private void loadLocationInfo(){

		// Skips the database read when the activity is already closing.
		if (isFinishing()) return;

		// Reads every stored location record on the worker thread.
		List<LocationFilePo> rec = LocationPicService.getInstance(activity).findAllRec();
		if (rec == null || rec.isEmpty()){
			return;
		}

		/**
		 * lbs merge 没有发生更改
		 */
		int changeCount = PicAddressMerger.resetPicLbsInfo(localAllPicsVos,rec);
		// resetPicLbsInfo returns how many items changed; with 0 or fewer the list is not redrawn.
		if (changeCount<=0){
			return;
		}

		/**
		 * 刷新
		 */
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter must be notified on the UI thread because this method runs on the
				// executor.
				getAdapter(PickPicListActivity.this).notifyDataSetChanged();
			}
		});

	}

	public static void onCountRefreshRequested(PickPicListActivity activity) {
		activity.refreshCountText();
	}

	private void refreshCountText(){

		// A null adapter means onParseCompleted has not built the list yet, so there is nothing to
		// count.
		if (adapter==null){
			return;
		}

		// Counting happens on the worker thread; only the text update is posted to the UI thread.
		PicVideoCount cnt = PicVideoCounter.count(localAllPicsVos);
		int picCnt = cnt.getPicCount();
		int vidCnt = cnt.getVideoCount();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setCountTextFor(PickPicListActivity.this,picCnt,vidCnt);
			}
		});
	}

	/**
	 * 点击相册中某一张图片
	 * @param grpPosi group item position
	 * @param chdPosi child item position
	 * @param view shared element view
     */
	public static void onPicItemClicked(PickPicListActivity activity, int grpPosi, int chdPosi, View view) {
		activity.openPicDetail(grpPosi,chdPosi,view);
	}

	/**
	 * 打开某一张图片
	 * @param grpPosi group item position
	 * @param chdPosi child item position
	 * @param view shared element
     */
	private void openPicDetail(int grpPosi, int chdPosi, View view) {
		// grpPosi and chdPosi come from the adapter's item click and index straight into
		// localAllPicsVos.
		PicDayGroup grp = localAllPicsVos.get(grpPosi);
		if (grp==null){
			return;
		}

		List<LocalPicVo> childs = grp.getLocalPicVos();
		if (childs==null) return;
		if (childs.isEmpty())
			return;

		Intent intent = new Intent(activity, LocalPicDetailActivity.class);
		intent.putExtra("picDetailPageEnter",1);
		intent.putExtra("isNeedListenContentInsertImgEvent",false);
		intent.putExtra("mediaFileType",mediaFileType);
		// In multiple mode the detail page gets scanMode 2 and the paths of the current selection;
		// single mode sends scanMode 1 with no list.
		if(isAllowMultiple) {
			intent.putExtra("scanMode",2);
			ArrayList<String> pathList = new ArrayList<String>();
			List<PicDayGroup> localAllPics = localAllPicsVos;
			for (PicDayGroup group : localAllPics){
				List<LocalPicVo> chList = group.getLocalPicVos();
				if (chList==null){
					continue;
				}
				for(LocalPicVo vo : chList){
					if(vo.isSel()){
						pathList.add(vo.getPicPath());
					}
				}
			}
			intent.putStringArrayListExtra("list",pathList);
		}else {
			intent.putExtra("scanMode",1);
		}

		// Posting it sticky lets the detail page receive the whole list and the start position
		// after it starts and registers.
		LocalPicDetailListEvent lpde= new LocalPicDetailListEvent(localAllPicsVos,grpPosi,chdPosi);
		EventBus.getDefault().postSticky(lpde);

		/**
		 * 共享元素间转场动画
		 */
		Pair<View, String> p = Pair.create(view, "picgp" + grpPosi + "cp" + chdPosi);
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, p);
		try{
			// If starting with the transition options throws IllegalArgumentException, the page is
			// started again without an animation.
			ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
		}

	}

	public static LinearLayoutManager getLinearLayoutManager(PickPicListActivity activity) {
		return activity.linearLayoutManager;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQ_CODE_PIC_DETAIL){
			if(resultCode==RESULT_OK) {
				if(data == null){
					return;
				}
				String action = data.getAction();
			
				// A pick made on the detail page is passed on unchanged as this activity's result,
				// and this page closes.
				if(Intent.ACTION_PICK.equals(action)) {
					this.setResult(RESULT_OK,data);
					finish();
					return;
				}

				// Only the detail page's exit result holds paths under "list"; its pick result
				// above holds Uris there.
				ArrayList<String> resultList = data.getStringArrayListExtra("list");
				if(resultList!=null){
					// Any other OK result carrying a path list replaces the selection here with
					// those paths.
					restoreSelection(resultList);
				}
			}
		}



	}

	/**
	 * Runs off the main thread when posted from it, so the list lookup happens there and only the
	 * scroll is posted back.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onScanPicDetailEvent(ScanLocalPicDetailEvent event) {
		// 1 is the picDetailPageEnter value openPicDetail sends, so events from other entry points
		// are ignored.
		if(event.getPicDetailPageEnter()!= 1) return;
		String filePath = event.getPicFilePath();
		ExpandablePosition exPosi = ListPositionUtils.findPosi(localAllPicsVos,filePath);
		if (exPosi == null) return;
		final int grpPosi = exPosi.getGrpPosi();
		int chdPosi = exPosi.getChildPosi();
		if (grpPosi<0 || chdPosi<0) return;
		List<LocalPicVo> childList = localAllPicsVos.get(grpPosi).getLocalPicVos();
		LocalPicVo chd = childList.get(chdPosi);
		/**
		 * view或者vo的targetY已经赋值有效，就不必进行跳转
		 * 操作
		 */
		if (chd.getTargetY()<=0){
			// A targetY of 0 or less means the item has no usable position yet, so the list
			// scrolls its group's row into place.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RecyclerViewUtils.scrollToPosition(getLinearLayoutManager(PickPicListActivity.this),getRvPics(PickPicListActivity.this),grpPosi);
				}
			});
		}
	}


	public static FastScrollRecyclerView getRvPics(PickPicListActivity activity) {
		return activity.rvPics;
	}

	public static void setCountTextFor(PickPicListActivity activity, int picCnt, int vidCnt) {
		activity.setCountText(picCnt,vidCnt);
	}

	/**
	 * Chooses among four texts and puts dirPath on its own line before them when it is not empty.
	 * For example, 3 pictures, 0 videos and dirPath 内部存储/DCIM give 内部存储/DCIM, a line break, then
	 * 3张图片; zero pictures and zero videos still print both zeros.
	 */
	private void setCountText(int picCnt, int vidCnt){
		if (picCnt==0){
			if (vidCnt==0){
				if (TextUtils.isEmpty(dirPath)){
					tvCount.setText("0张图片和0个视频");
				}else {
					tvCount.setText(dirPath + "\n" + "0张图片和0个视频");
				}


			}else {
				if (TextUtils.isEmpty(dirPath)){
					tvCount.setText(vidCnt + "个视频");

				}else {
					tvCount.setText(dirPath + "\n" + vidCnt + "个视频");
				}
			}
		}else {
			if (vidCnt==0){
				if (TextUtils.isEmpty(dirPath)){
					tvCount.setText(picCnt + "张图片");
				}else {
					tvCount.setText(dirPath + "\n" +picCnt + "张图片");
				}
			}else {
				if (TextUtils.isEmpty(dirPath)){
					tvCount.setText(picCnt + "张图片和" + vidCnt + "个视频");

				}else {
					tvCount.setText(dirPath + "\n" +picCnt + "张图片和" + vidCnt + "个视频");
				}
			}
		}
	}

	public static PicGroupAdapter getAdapter(PickPicListActivity activity) {
		return activity.adapter;
	}

	/**
	 * Each setter returns the value it stored.
	 */
	public static boolean setSwipeStartRecord(PickPicListActivity activity, boolean b) {
		activity.isSwipeStartRecord = b;
		return b;
	}

	public static boolean isSwipeStartRecord(PickPicListActivity activity) {
		return activity.isSwipeStartRecord;
	}

	public static boolean setSwipeStartItemChecked(PickPicListActivity activity, boolean b) {
		activity.isSwipeStartItemChecked = b;
		return b;
	}

	public static boolean isSwipeStartItemChecked(PickPicListActivity activity) {
		return activity.isSwipeStartItemChecked;
	}

	public static List getLocalAllPicsVos(PickPicListActivity activity) {
		return activity.localAllPicsVos;
	}

	public static void onDeselectGroupClicked(PickPicListActivity activity, int grpPosi) {
		activity.deselectGroup(grpPosi);
	}

	/**
	 * Clears every item in the group but keeps the check boxes shown; only that group's row is
	 * redrawn, then the selection count is taken across all groups.
	 */
	private void deselectGroup(int grpPosi) {
		localAllPicsVos.get(grpPosi).setSelAll(false);
		List<LocalPicVo> chdList = localAllPicsVos.get(grpPosi).getLocalPicVos();
		for(LocalPicVo p:chdList){
			p.setSel(false);
			p.setShowChk(true);
		}
		adapter.notifyItemChanged(grpPosi);

		int selCnt = countSelected();
		if (selCnt>0){
			setSelCount(selCnt);
		}else {
			setSelCount(selCnt);
		}

	}

	public static void onSelectGroupClicked(PickPicListActivity activity, int grpPosi) {
		activity.selectGroup(grpPosi);
	}

	/**
	 * Mirrors deselectGroup: every item in the group is selected and its row redrawn before the
	 * full recount.
	 */
	private void selectGroup(int grpPosi) {
		localAllPicsVos.get(grpPosi).setSelAll(true);
		List<LocalPicVo> chdList = localAllPicsVos.get(grpPosi).getLocalPicVos();
		for(LocalPicVo p:chdList){
			p.setSel(true);
			p.setShowChk(true);
		}
		adapter.notifyItemChanged(grpPosi);

		/**
		 * 执行全选之后，遍历所有组，进行计数
		 */
		int selCnt = countSelected();
		setSelCount(selCnt);
	}

	public static void onCheckItemClicked(PickPicListActivity activity, int grpPosi, int chdPosi, boolean isSel) {
		activity.updateItemSelection(grpPosi,chdPosi,isSel);
	}

	/**
	 * Sets one item, then recomputes the group flag from all its children. For example, in a group
	 * of 4 with 3 already selected, selecting the 4th gives a count of 4, which equals the size,
	 * so selAll becomes true. updateInnerItem gets that flag with the item.
	 */
	private void updateItemSelection(int grpPosi, int chdPosi, boolean isSel){
		/**
		 * 改变某一项选择状态
		 */
		LocalPicVo chd = adapter.getList().get(grpPosi).getLocalPicVos().get(chdPosi);
		chd.setSel(isSel);

		/**
		 * 判断父是否全选
		 */
		List<LocalPicVo> childList = localAllPicsVos.get(grpPosi).getLocalPicVos();
		int selCnt = 0;
		for (LocalPicVo ch : childList){
			if (ch.isSel()){
				selCnt++;
			}
		}

		if (selCnt == childList.size()){
			localAllPicsVos.get(grpPosi).setSelAll(true);
			adapter.updateInnerItem(true,grpPosi,chdPosi,chd);
		}else {
			localAllPicsVos.get(grpPosi).setSelAll(false);
			adapter.updateInnerItem(false,grpPosi,chdPosi,chd);
		}


		selCnt = countSelected();
		setSelCount(selCnt);
	}

	/**
	 * Full scan of all groups on each call; groups with a null child list add nothing.
	 */
	private int countSelected(){
		int selCnt = 0;

		List<PicDayGroup> picsGrp = localAllPicsVos;
		/**
		 * 遍历所有组，进行计数
		 */
		for (PicDayGroup picGrp : picsGrp){
			List<LocalPicVo> childList = picGrp.getLocalPicVos();
			if (childList == null){
				continue;
			}
			for (LocalPicVo child : childList) {
				if (child.isSel()){
					selCnt++;
				}
			}
		}
		return selCnt;
	}

	/**
	 * 根据选择情况修改完成按钮
	 */
	private void setSelCount(int selCnt) {
		// With 0 selected the plain label shows and the button is disabled. With 5 selected it
		// shows the label followed by （5） in full-width brackets.
		if (selCnt == 0){
			tvComplete.setText(R.string.complete);
			tvComplete.setEnabled(false);
		}else {
			tvComplete.setEnabled(true);
			String text = getString(R.string.complete) + "（" + selCnt + "）";
			tvComplete.setText(text);
		}
	}

	/**
	 * Three passes: clear every item, mark each path that findPosi locates (paths not found are
	 * skipped), then recompute each group's all-selected flag.
	 */
	private void restoreSelection(List<String> selList){

		List<PicDayGroup> picsGrp = localAllPicsVos;
		/**
		 * 遍历所有组，全部清空选择
		 */
		for (PicDayGroup picGrp : picsGrp){
			List<LocalPicVo> childList = picGrp.getLocalPicVos();
			if (childList == null){
				continue;
			}
			for (LocalPicVo child : childList) {
				child.setSel(false);
			}
		}
		/**
		 * 根据文件path找到位置
		 */
		for (String path : selList){
			ExpandablePosition exPosi = ListPositionUtils.findPosi(picsGrp, path);
			if(exPosi==null) continue;
			int grpPosi = exPosi.getGrpPosi();
			int chdPosi = exPosi.getChildPosi();
			if(grpPosi<0||chdPosi<0) continue;
			picsGrp.get(grpPosi).getLocalPicVos().get(chdPosi).setSel(true);
		}
		for (PicDayGroup picGrp : picsGrp){
			List<LocalPicVo> childList = picGrp.getLocalPicVos();
			if (childList == null){
				continue;
			}
			// Starting from false for an empty group keeps it from being marked as fully selected.
			boolean allSel = !childList.isEmpty();
			for (LocalPicVo child : childList) {
				if (!child.isSel()){
					allSel = false;
					break;
				}
			}
			picGrp.setSelAll(allSel);
		}
		adapter.notifyDataSetChanged();
		setSelCount(countSelected());
	}

}
