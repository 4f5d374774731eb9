/*
 * Shows a grouped list of local pictures and videos taken from LargeDataHolder, lets the user
 * browse them or pick several, and returns the picked Uris to the caller. onCreate reads the
 * intent extras and calls initUi and then initData. initData creates a single-thread executor and
 * a presenter, then posts parsing to the main queue. onParseCompleted, the ParseCallback method,
 * receives the parsed groups, resets their selection flags and builds the adapter and its
 * listeners on the first call; it then runs LBS lookup and counting on the executor. Selection
 * lives in the per-picture sel flags and the per-group selAll flags of localAllPicsVos, and each
 * change ends in setSelCount, which drives the complete button. The detail page receives the list
 * through a sticky EventBus event, and its result, exit transition and scroll events feed back
 * into this list.
 */
package com.mx.brivotor.moudle.mediapicker.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.events.LocalPicDetailListEvent;
import com.mx.brivotor.events.ScanLocalPicDetailEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.moudle.main.bean.vo.local.LocalPicVo;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import lbs.PicLbsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import position.PicPosition;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import presenter.LocalPicListPresenter;
import presenter.LocalPicListPresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.ParseCallback;

import adapter.LocalPicAdapter;

import bean.FileScanGroup;

import org.greenrobot.eventbus.ThreadMode;

import util.CityUtils;
import util.RecyclerScrollHelper;

import holder.LargeDataHolder;

import counter.PicMediaCount;
import counter.PicMediaCounter;

public class PickPicListActivity extends BaseActivity implements ParseCallback{

    /**
     * Request code for the detail page; onActivityResult only reacts to this code.
     */
    public final int REQ_CODE_PIC_DETAIL = 10001;

    /**
     * Self reference used inside anonymous classes and for runOnUiThread calls made from worker
     * threads.
     */
    public PickPicListActivity activity;

    /**
     * Created in initData only when the held list is non-empty, so it can be null in onDestroy.
     */
    public ExecutorService executorService;
    public String albumName;//相册名称，本地图片列表中显示
    public String dirPath;// 路径相册路径
    /**
     * External storage root; initData replaces it inside dirPath with a display label.
     */
    public String sdCardDirPath;

    public RelativeLayout rlContainer;
    public ImageButton ibClose;
    public TextView tvTitle;
    public TextView tvComplete;
    public SmartRefreshLayout refreshLayout;

    /**
     * Set by onStartSwipe and cleared by the first onSwipe, so only the first item touched in a
     * swipe records its state.
     */
    public boolean isSwipeStartRecord;//是否开始滑动记录
    /**
     * Whether the first item of the current swipe was already selected; this decides whether the
     * whole swipe selects or deselects.
     */
    public boolean isSwipeStartItemChecked;
    public FastScrollRecyclerView rvPics;
    public ImageView ivEmpty;

    /**
     * Defaults to 1 when the extra is absent; forwarded to the detail page and returned with the
     * result.
     */
    public int mediaFileType;
    public boolean isAllowMultiple; // 多选还是单选

    public LocalPicListPresenter iLocalPicListPresenter;
    /**
     * Null until onParseCompleted runs; the adapter is built over this same list, so group indices
     * here are adapter positions.
     */
    public List<FileScanGroup> localAllPicsVos;
    public LocalPicAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public TextView tvCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_pick_pics_list);
        // Registered before any data loads so onScanPicDetailEvent can receive events;
        // unregistered in both finish and onDestroy.
        EventBus.getDefault().register(this);
        activity = this;

        // Read before initData, which uses it to rewrite dirPath for display.
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mediaFileType = getIntent().getIntExtra("mediaFileType", 1);
        // False means browse mode: check boxes hidden, complete button gone and no swipe
        // selection.
        isAllowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // initUi must run first because initData writes to views that initViews looks up.
        initUi();
        initData();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key finishes the activity and returns true, so super never handles it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows repeated MENU events, as produced by holding the key; the first press still
        // reaches super.
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clears selAll and every picture's sel flag in the group, keeps check boxes visible, then
     * redraws only that group row; it reads the group's picture list without a null check.
     */
    private void deselectGroup(int grpPosi) {
        localAllPicsVos.get(grpPosi).setSelAll(false);
        List<LocalPicVo> picVos = localAllPicsVos.get(grpPosi).getLocalPicVos();
        for (LocalPicVo picVo : picVos) {
            picVo.setSel(false);
            picVo.setShowChk(true);
        }
        adapter.notifyItemChanged(grpPosi);
        // Counted across all groups, not just this one, because the complete button shows the
        // overall total.
        int selNum = countSelected();
        if (selNum > 0) {
            setSelCount(selNum);
        } else {
            setSelCount(selNum);
        }
    }

    /**
     * Runs on the executor thread: counting happens off the UI thread and only the text update is
     * posted back; returns early if no adapter was built.
     */
    private void updateCounts() {
        if (adapter == null) {
            return;
        }
        PicMediaCount picMediaCount = PicMediaCounter.count(localAllPicsVos);
        int picNum = picMediaCount.getPicCount();
        int videoNum = picMediaCount.getVideoCount();
        activity.runOnUiThread(()-> showCountText(picNum, videoNum));
    }

    /**
     * Sums selected pictures over every group, skipping null lists; for example groups with 3 and
     * 2 selected give 5.
     */
    private int countSelected() {
        int res = 0;
        for (FileScanGroup grp : localAllPicsVos) {
            List<LocalPicVo> picVos = grp.getLocalPicVos();
            if (picVos == null) {
                continue;
            }
            for (LocalPicVo picVo : picVos) {
                if (picVo.isSel()) {
                    res++;
                }
            }
        }
        return res;
    }

    private void initViews() {
        rlContainer = findViewById(R.id.rl_container);
        ibClose = findViewById(R.id.ib_close);
        tvTitle = findViewById(R.id.tv_title);
        tvComplete = findViewById(R.id.tv_complete);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvPics = findViewById(R.id.rv_pics);
        ivEmpty = findViewById(R.id.iv_empty);
        tvCount = findViewById(R.id.tv_count);
    }

    /**
     * Does nothing if the group or its picture list is null or empty; otherwise starts the detail
     * page for a result.
     */
    private void openPicDetail(final int gPosi, final int cPosi, View anchorView) {
        FileScanGroup scanGroup = localAllPicsVos.get(gPosi);
        if (scanGroup == null) {
            return;
        }
        List<LocalPicVo> localPicVos = scanGroup.getLocalPicVos();
        if (localPicVos == null || localPicVos.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, LocalPicDetailActivity.class);
        // Entry value 1 is what onScanPicDetailEvent checks, so scroll events from other entries
        // are ignored here.
        intent.putExtra("picDetailPageEnter", 1);//图片详情页入口
        intent.putExtra("isNeedListenContentInsertImgEvent", false);
        intent.putExtra("mediaFileType",mediaFileType);

        // Multi-select opens the page in scanMode 2 with the paths of every selected picture, in
        // group then child order; browse mode uses scanMode 1 and sends no list.
        if (isAllowMultiple) {//检查模式
            intent.putExtra("scanMode", 2);
            ArrayList<String> selList = new ArrayList<>();
            for (FileScanGroup fileScanGroup : localAllPicsVos) {
                List<LocalPicVo> picVos = fileScanGroup.getLocalPicVos();
                if (picVos == null) {
                    continue;
                }
                for (LocalPicVo picVo : picVos) {
                    if (picVo.isSel()) {
                        selList.add(picVo.getPicPath());
                    }
                }
            }
            intent.putStringArrayListExtra("list", selList);
        } else {//浏览模式
            intent.putExtra("scanMode", 1);
        }
        // The full group list and tapped position travel as a sticky event instead of extras;
        // being sticky, it is still delivered to a subscriber that registers after posting.
        LocalPicDetailListEvent localPicListEvent = new LocalPicDetailListEvent(localAllPicsVos, gPosi, cPosi);
        EventBus.getDefault().postSticky(localPicListEvent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition name pattern picgp{group}cp{child}, e.g. group 2 child 5 gives picgp2cp5;
            // the exit callback in initData uses the same key.
            Pair<View, String> pair = Pair.create(anchorView, "picgp" + gPosi + "cp" + cPosi);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
            try {
                // If the transition options are rejected with IllegalArgumentException, the page
                // is started again without the shared element animation.
                ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL, options.toBundle());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
            }
        } else {
            // Older platforms get no scene transition; the page is told to skip its finish
            // animation and the enter animation is suppressed with overridePendingTransition(0,
            // 0).
            intent.putExtra("isNeedFinishAnimal", false);
            startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
            overridePendingTransition(0, 0);
        }
    }

    private void initUi() {
        initViews();

        bindClickListeners();

        // Gesture navigation additionally gets a transparent navigation bar; both branches
        // otherwise set the same white bars with auto dark mode at a 0.2 threshold.
        if (ImmersionBar.isGesture(this)) {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white).statusBarDarkFont(false)
                    .autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .transparentNavigationBar()
                    .init();
        } else {
            immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white).statusBarDarkFont(false)
                    .autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                    .autoNavigationBarDarkModeEnable(true, 0.2f)
                    .navigationBarColor(R.color.white)
                    .init();
        }

        // Kept in a field because the exit shared element callback and the scroll helper query
        // positions through it.
        linearLayoutManager = new LinearLayoutManager(this);
        rvPics.setLayoutManager(linearLayoutManager);

        //默认禁用完成按钮
        tvComplete.setEnabled(false);

    }

    /**
     * Collects Uris of all selected pictures in group then child order and returns them under
     * "list" with mediaFileType; setSelCount keeps the button disabled while the count is 0.
     */
    private void confirmSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (FileScanGroup scanGroup : localAllPicsVos) {
            List<LocalPicVo> picVos = scanGroup.getLocalPicVos();
            if (picVos == null) {
                continue;
            }
            for (LocalPicVo picVo : picVos) {
                if (picVo.isSel()) {
                    uris.add(picVo.getUri());
                }
            }
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list", uris);
        intent.putExtra("mediaFileType", mediaFileType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Mirror of deselectGroup: sets selAll and every sel flag, redraws one row, then recounts the
     * total.
     */
    private void selectGroup(int gPosi) {
        localAllPicsVos.get(gPosi).setSelAll(true);
        List<LocalPicVo> picVos = localAllPicsVos.get(gPosi).getLocalPicVos();
        for (LocalPicVo picVo : picVos) {
            picVo.setSel(true);
            picVo.setShowChk(true);
        }

        adapter.notifyItemChanged(gPosi);
        int selNum = countSelected();
        setSelCount(selNum);
    }

    /**
     * Clears every sel flag first so pictures deselected on the detail page are dropped, then
     * marks each returned path, then recomputes selAll per group so group flags match the
     * children.
     */
    private void restoreSelection(List<String> selList) {
        for (FileScanGroup grp : localAllPicsVos) {
            List<LocalPicVo> picVos = grp.getLocalPicVos();
            if (picVos == null) { continue; }
            for (LocalPicVo picVo : picVos) {
                picVo.setSel(false);
            }
        }
        for (String picPath : selList) {
            // 找到列表中的位置
            PicPosition position = CityUtils.findPosi(localAllPicsVos, picPath);
            if (position == null) { continue; }//跳出本次循环执行循环的下一次
            int gPosi = position.getGrpPosi(); int cPosi = position.getChildPosi();
            if (!(gPosi >= 0 && cPosi >= 0)) { continue; }
            LocalPicVo pic = localAllPicsVos.get(gPosi).getLocalPicVos().get(cPosi);
            pic.setSel(true);
        }
        for (FileScanGroup grp : localAllPicsVos) {
            List<LocalPicVo> picVos = grp.getLocalPicVos();
            if (picVos == null) { continue; }
            // Starts false for an empty group; e.g. a group of 3 with 2 selected ends false, with
            // all 3 selected ends true.
            boolean allSel = !picVos.isEmpty();
            for (LocalPicVo picVo : picVos) {
                if (!picVo.isSel()) { allSel = false; break; }
            }
            grp.setSelAll(allSel);
        }
        // Full refresh because any group may have changed in the passes above.
        adapter.notifyDataSetChanged();
        setSelCount(countSelected());
    }

    private void bindClickListeners() {
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    // 结合LBS加载图片
    private void resolveLbsInfo() {
        // Runs on the executor; skipped once finishing. Location records from LocationPicService
        // are written into localAllPicsVos by PicLbsHelper, and the list is refreshed on the UI
        // thread only when the returned index is greater than 0.
        if (isFinishing()) {
            return;
        }
        LocationPicService service = LocationPicService.getInstance(activity);
        List<LocationFilePo> files = service.findAllRec();
        if (files == null || files.isEmpty()) {
            return;
        }
        int firstLbsIdx = PicLbsHelper.resetPicLbsInfo(localAllPicsVos, files);
        if (firstLbsIdx > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Four cases by zero or non-zero counts, each with dirPath on a first line when it is
     * non-empty; e.g. 12 pictures, 0 videos and no dirPath show "12张图片", while 0 and 0 still show
     * both words.
     */
    private void showCountText(int picNum, int videoNum) {
        if (picNum == 0) {
            if (videoNum == 0) {
                if (TextUtils.isEmpty(dirPath)) {//隐藏路径之类的文字
                    tvCount.setText("0张图片和0个视频");
                } else {
                    tvCount.setText(dirPath + "\n" + "0张图片和0个视频");
                }
            } else {
                if (TextUtils.isEmpty(dirPath)) {//隐藏路径之类的文字
                    tvCount.setText(videoNum + "个视频");
                } else {
                    tvCount.setText(dirPath + "\n" + videoNum + "个视频");
                }
            }
        } else {
            if (videoNum == 0) {
                if (TextUtils.isEmpty(dirPath)) {//隐藏路径之类的文字
                    tvCount.setText(picNum + "张图片");
                } else {
                    tvCount.setText(dirPath + "\n" + picNum + "张图片");
                }
            } else {
                if (TextUtils.isEmpty(dirPath)) {//隐藏路径之类的文字
                    tvCount.setText(picNum + "张图片" + "和" + videoNum + "个视频");
                } else {
                    tvCount.setText(dirPath + "\n" + picNum + "张图片" + "和" + videoNum + "个视频");
                }
            }
        }
    }

    /**
     * Sets one picture's flag, then counts the selected pictures in its group: if all are
     * selected, e.g. 4 of 4, selAll becomes true, otherwise false, and the adapter updates the
     * single child with that flag.
     */
    private void setPicSelected(int gPosi, int cPosi, boolean isSel) {
        LocalPicVo cvo = adapter.getList().get(gPosi).getLocalPicVos().get(cPosi);
        cvo.setSel(isSel);
        List<LocalPicVo> localPicVos = localAllPicsVos.get(gPosi).getLocalPicVos();
        int selPicNum = 0;
        for (LocalPicVo localPicVo : localPicVos) {
            if (localPicVo.isSel()) {
                selPicNum += 1;
            }
        }
        if (selPicNum == localPicVos.size()) {
            localAllPicsVos.get(gPosi).setSelAll(true);
            adapter.updateInnerItem(true, gPosi, cPosi, cvo);
        } else {
            localAllPicsVos.get(gPosi).setSelAll(false);
            adapter.updateInnerItem(false, gPosi, cPosi, cvo);
        }
        setSelCount(countSelected());
    }

    private void initData() {
        // On return from the detail page, remaps the exit transition to the picture it last
        // showed, whose path CustomApp holds; if that group row is off screen, both maps are
        // cleared so nothing animates.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(final List<String> sharedElementNames, final Map<String, View> sharedElements) {
                super.onMapSharedElements(sharedElementNames, sharedElements);

                if (adapter == null) {
                    return;
                }
                String curPicPath = CustomApp.getInstance().getExitLocalPicPath();
                if (curPicPath == null || curPicPath.isEmpty()) {
                    return;
                }
                List<FileScanGroup> localPicVos = adapter.getList();
                if (localPicVos == null || localPicVos.isEmpty()) {
                    return;
                }
                PicPosition position = CityUtils.findPosi(localPicVos, curPicPath);
                // Cleared right after lookup, before any early return, so the stored path is used
                // once only.
                CustomApp.getInstance().setExitLocalPicPath(null);
                if (position == null) {
                    return;
                }

                int gPosi = position.getGrpPosi();
                int cPosi = position.getChildPosi();
                if (!(gPosi >= 0 && cPosi >= 0)) { return; }
                View anchorView = localPicVos.get(gPosi).getLocalPicVos().get(cPosi).getAnchorView();
                if (anchorView == null) { return; }

                // Example: visible rows 3 to 7 with the picture in group 5 keep the anchor; group
                // 9 leaves both maps empty.
                int firstItemPosi = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosi = linearLayoutManager.findLastVisibleItemPosition();
                sharedElementNames.clear();
                sharedElements.clear();
                if (gPosi <= lastItemPosi && gPosi >= firstItemPosi) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 添加进入的时候添加的shareElements
                        sharedElementNames.add(anchorView.getTransitionName());
                        // Key must equal the transition name built in openPicDetail for the same
                        // group and child.
                        sharedElements.put("picgp" + gPosi + "cp" + cPosi, anchorView);
                    }
                }
            }
        });

        albumName = getIntent().getStringExtra("name");//相册名
        int type = getIntent().getIntExtra("type", 1);// 判断是文件夹的还是相册
        // For type 1, and for type 0 only when the name equals the album string, the storage root
        // prefix is replaced, so root + "/DCIM" is shown as "内部存储/DCIM".
        dirPath = getIntent().getStringExtra("dirPath");//dcim/facbook/sss
        tvTitle.setText(albumName);


        if (type == 0) {//文件夹
            if (albumName.equals(getString(R.string.album))) {//相册
                if (!TextUtils.isEmpty(dirPath)) {//路径不为空
                    dirPath = dirPath.replace(sdCardDirPath, "内部存储");
                }
            }
        } else if (type == 1) {//相册
            if (!TextUtils.isEmpty(dirPath)) {//路径不为空
                dirPath = dirPath.replace(sdCardDirPath, "内部存储");
            }
        }

        // An empty or null held list shows the empty image and returns before the executor or
        // presenter exist, so no parse is started.
        List largeList = LargeDataHolder.getInstance().getLargeList();
        if (largeList == null || largeList.isEmpty()) {
            rvPics.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            ivEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // The complete button exists only in multi-select mode.
        if (isAllowMultiple) {
            tvComplete.setVisibility(View.VISIBLE);
        } else {
            tvComplete.setVisibility(View.GONE);
        }
        rvPics.setVisibility(View.VISIBLE);
        tvCount.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.GONE);
        executorService = Executors.newSingleThreadExecutor();
        iLocalPicListPresenter = new LocalPicListPresenterImpl(this);
        // Parsing is posted to the main thread's queue so it runs after onCreate returns rather
        // than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                iLocalPicListPresenter.parsePicFileList(largeList);
            }
        });

    }

    /**
     * Zero shows the plain label and disables the button; otherwise the count is appended in
     * full-width parentheses, e.g. 3 gives the label followed by "（3）".
     */
    private void setSelCount(int selNum) {
        if (selNum == 0) {
            tvComplete.setText(R.string.complete);
            tvComplete.setEnabled(false);
        } else {
            tvComplete.setEnabled(true);
            String text = getString(R.string.complete) + "（" + selNum + "）";
            tvComplete.setText(text);
        }
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);//解除订阅者注册
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_PIC_DETAIL:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // 恢复相册中的图片选中状态
                    ArrayList<String> selList = data.getStringArrayListExtra("list");
                    if (selList != null) {
                        restoreSelection(selList);
                    }

                    String action = data.getAction();
                    if (TextUtils.isEmpty(action)) { return; }
                    if (action.equals(Intent.ACTION_PICK)) { //是否携带了当前选择的文件并返回
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restartActivity(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onParseCompleted(List<FileScanGroup> allPicsVos) {
        this.localAllPicsVos = allPicsVos;
        if (allPicsVos == null) {
            return;
        }
        if (allPicsVos.isEmpty()) {
            return;
        }
        for (FileScanGroup fileScanGroup : this.localAllPicsVos) {
            fileScanGroup.setSelAll(false);
            fileScanGroup.setSelModel(isAllowMultiple);
            List<LocalPicVo> localPicVos = fileScanGroup.getLocalPicVos();
            for (LocalPicVo localPicVo : localPicVos) {
                localPicVo.setShowChk(isAllowMultiple);
                localPicVo.setSel(false);
            }
        }
        if (adapter == null) {
            // The adapter and all listeners are built on the first call only; later calls just
            // refresh the existing adapter.
            adapter = new LocalPicAdapter(activity, rvPics, localAllPicsVos,false);
            rvPics.setAdapter(adapter);
            // Disables item animations so the frequent single-row updates redraw without the
            // default change animation.
            rvPics.setItemAnimator(null);
            adapter.setOnPicItemClickListener(new LocalPicAdapter.OnPicItemClickListener() {
                @Override
                public void onItemClick(int gPosi, int cPosi, View anchorView) {
                    openPicDetail(gPosi, cPosi, anchorView);
                }
            });
            adapter.setOnSelectTxtClickListener(new LocalPicAdapter.OnSelectTxtClickListener() {
                @Override
                public void onClick(int gPosi) {
                    // Tapping a group's select text toggles the whole group based on its current
                    // selAll flag.
                    FileScanGroup fileScanGroup = localAllPicsVos.get(gPosi);
                    if (fileScanGroup.isSelAll()) {
                        deselectGroup(gPosi);
                    } else {
                        selectGroup(gPosi);
                    }
                }
            });
            adapter.setOnCheckClickListener(new LocalPicAdapter.OnCheckClickListener() {
                @Override
                public void onClick(int gPosi, int cPosi) {
                    // Tapping a check box flips that one picture; an empty or null group is
                    // ignored.
                    List<LocalPicVo> picVos = localAllPicsVos.get(gPosi).getLocalPicVos();
                    if (picVos == null || picVos.isEmpty()) {
                        return;
                    }
                    if (picVos.get(cPosi).isSel()) {
                        setPicSelected(gPosi, cPosi, false);
                    } else {
                        setPicSelected(gPosi, cPosi, true);
                    }
                }
            });
            // Swipe selection is registered only in multi-select mode.
            if (isAllowMultiple) {
                adapter.setOnSwipeSelectListener(new LocalPicAdapter.OnSwipeSelectListener() {
                    @Override
                    public void onStartSwipe() {
                        isSwipeStartRecord = true;
                    }

                    @Override
                    public void onSwipe(int gPosi, int cPosi) {
                        // Ignores positions past the end of the group's picture list.
                        List<LocalPicVo> picVos = adapter.getList().get(gPosi).getLocalPicVos();
                        if (picVos == null || picVos.isEmpty()) {
                            return;
                        }
                        if (cPosi >= picVos.size()) {
                            return;
                        }
                        boolean isCurClickedPicSel = picVos.get(cPosi).isSel();//获取当前Item是否处于选中状态
                        if (isSwipeStartRecord) {
                            isSwipeStartItemChecked = isCurClickedPicSel;
                            isSwipeStartRecord = false;
                        }
                        // Direction is fixed by the first item: starting on an unselected picture
                        // selects every item swiped over, even already selected ones, while
                        // starting on a selected one deselects them all.
                        if (isSwipeStartItemChecked) {//已经是选中状态，再次点击勾选，联动取消全选
                            setPicSelected(gPosi, cPosi, false);
                        } else {//滑动所到之处的Item从未勾选变为勾选状态
                            setPicSelected(gPosi, cPosi, true);
                        }
                    }
                });//用于在Item-ViewHolder中实现滑动选中图片
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        if (localAllPicsVos == null) {
            return;
        }
        if (localAllPicsVos.isEmpty()) {
            return;
        }
        // The executor is shut down in onDestroy; in that case LBS lookup and counting are
        // skipped.
        if (executorService.isShutdown()) {
            return;
        }
        // Both steps run in order on the single worker thread, so counting runs after LBS data is
        // written.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                resolveLbsInfo();
                updateCounts();
            }
        });
    }

    /**
     * Runs on a background thread. Only events from entry 1, the one openPicDetail sets, scroll
     * the list to the group row of the picture the detail page reports.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onScanPicDetailEvent(ScanLocalPicDetailEvent scanLocalPicDetailEvent) {
        if (scanLocalPicDetailEvent.getPicDetailPageEnter() != 1) {
            return;
        }
        // 根据事件中携带的图片文件位置 重新移动到指定位置
        String picFilePath = scanLocalPicDetailEvent.getPicFilePath();
        PicPosition posi = CityUtils.findPosi(localAllPicsVos, picFilePath);
        if (posi == null) {
            return;
        }
        int gPosi = posi.getGrpPosi();
        int cPosi = posi.getChildPosi();
        if (!(gPosi >= 0 && cPosi >= 0)) {
            return;
        }
        // 图片已经处于屏幕可视区域
        float targetY = localAllPicsVos.get(gPosi).getLocalPicVos().get(cPosi).getTargetY();
        // A positive targetY is treated as the picture already being on screen, so no scroll is
        // done.
        if (targetY > 0) {
            return;
        }

        // Scrolling touches views, so it is posted to the UI thread from this background
        // subscriber.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerScrollHelper.scrollToPosition(linearLayoutManager, rvPics, gPosi);
            }
        });

    }

}
