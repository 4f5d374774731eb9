/*
 * Shows the moments of one shared album as a paged list and lets the user open pictures, manage
 * members, and rename, limit, delete or leave the album. onCreate builds the views, then initData
 * reads the album from the Intent, shows any cached first page and asks MomentPresenter for fresh
 * pages. Those pages arrive in onQueryMomentListSuc and become SharedPicGroup rows in picsVoList,
 * the list the adapter draws. Album actions go through NorraNoPresenter and return in the matching
 * Suc or Fail callback, which dismisses loading and posts an EventBus event on success.
 * clickMomentItemPosition links a tapped row to later removal callbacks and to the shared-element
 * exit transition.
 */
package com.mx.brivotor.module.norrano.view.activity;

import account.UserSession;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.AddNorraNoMemberEvent;
import com.mx.brivotor.events.DelApplyingMemberEvent;
import com.mx.brivotor.events.DelNorraNoSucEvent;
import com.mx.brivotor.events.ExitNorraNoSucEvent;
import com.mx.brivotor.events.HideNorraNoJoinApplyTipViewEvent;
import com.mx.brivotor.events.RenameNorraNoSucEvent;
import com.mx.brivotor.events.RmvNorraNoMomentItemEvent;
import com.mx.brivotor.events.RmvNorraNoSinglePicEvent;
import com.mx.brivotor.events.NorraNoPicDetailListEvent;
import com.mx.brivotor.events.UpdateNorraNoPublishLimitSucEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.SharerInfo;
import com.mx.brivotor.net.bean.resp.pic.NoteInfo;
import com.mx.brivotor.net.bean.resp.pic.QueryNorreRiaResp;
import com.mx.brivotor.net.bean.resp.norrano.MomentItem;
import com.mx.brivotor.net.bean.resp.norrano.MomentPicItem;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMomentListResp;
import com.mx.brivotor.net.bean.resp.norrano.ShareUser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.media.util.AlbumNameInputFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.norrano.listener.AlbumManageListener;
import app.norrano.listener.NorraNoMomentListener;

import app.norrano.MomentListAdapter;

import pic.note.NoteDao;
import pic.note.NoteRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.prefs2.UserPrefs;

import app.norrano.presenter.MomentPresenter;
import app.norrano.presenter.MomentPresenterImpl;
import app.norrano.presenter.NorraNoPresenter;
import app.norrano.presenter.NorraNoPresenterImpl;

import scroll.ScrollToBottomListener;

import app.norrano.api.AlbumPicListCache;
import app.norrano.api.NorreRia;
import app.norrano.api.SharedPicGroup;
import app.norrano.api.SharedPicInfo;

import app.ui2.ToastUtil;

import app.util.DateUtils;
import app.util.PhoneUtils;
import app.util.ScreenUtils;

import app.dialog.CommonDialog;

/**
 * 共享相册内的动态列表
 */
public class MomentListActivity extends BaseActivity implements AlbumManageListener, NorraNoMomentListener {

	/**
	 * Set to this in onCreate so that anonymous listeners and dialogs can use the Activity as
	 * their Context.
	 */
	private MomentListActivity activity;
	private ImageButton ibBack;
	private TextView tvTitle;
	private ImageButton ibMemMg;
	private ImageButton ibMore;
	private RecyclerView rvMomentList;
	private MomentListAdapter adapter;
	private CloudNorraNoVo cloudNorraNoVo;
	/**
	 * These labels are also the case keys in showMoreMenu's switch, so editing a label's text
	 * changes both what the popup shows and which branch a tap runs.
	 */
	private final String MENU_ITEM_RENAME = "重命名";
	private final String MENU_ITEM_PUBLISH_LIMITS = "权限设置";
	private final String MENU_ITEM_INVITE = "邀请好友";
	private final String MENU_ITEM_DELETE = "删除共享相册";
	private final String MENU_ITEM_EXIT = "退出共享相册";
	/**
	 * True only when the current user id equals the creator id read in initData. It picks the menu
	 * items and is passed both to the adapter and to the picture detail screen.
	 */
	private boolean isNorraNoCreator;
	private NorraNoPresenter iNorraNoPresenter;
	/**
	 * Holds the publish limit chosen in the open dialog: 0 when the creator-only button is
	 * checked, 1 when the all button is checked. It is compared with the stored limit when the
	 * dialog is confirmed.
	 */
	private int tmpPublishLimit = 0;
	/**
	 * Rows drawn by the adapter. After a page with moments loads, the last entry is an empty
	 * SharedPicGroup placeholder, so real moments occupy indexes 0 to size minus 2.
	 */
	private List<SharedPicGroup> picsVoList;
	private final int REQ_CODE_PIC_DETAIL = 10001;
	/**
	 * Album names taken from the Intent. showRenameDialog refuses any new name found in this list.
	 */
	private List<String> allAlbumNames;
	/**
	 * Notes for pictures published by other users. onQueryNoteSuc fills it with at most one entry
	 * per encode name, and openPicDetail and queryUnknownNotes read it.
	 */
	private List<NoteInfo> otherAccountNorreRiaInfoList;
	/**
	 * Row index of the moment last opened in detail or last confirmed for removal, and -1 until
	 * then. onRmvNorraNoSinglePicEvent, onRmvPicFromeNorraNoSuc and the shared-element callback
	 * all resolve their row through it.
	 */
	private int clickMomentItemPosition = -1;
	private LinearLayoutManager linearLayoutManager;
	private ImageView ivEmpty;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Prefix joined to each relative picture path to build the thumbnail and full-size URLs.
	 */
	private String fileServerAddr;
	private MomentPresenter iMomentPresenter;
	/**
	 * Set before each moment list request and cleared in both result callbacks, so scrolling to
	 * the bottom cannot start a second page request while one is pending.
	 */
	private boolean isRequestingData = false;
	private View vRedDot;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHideNorraNoJoinApplyTipViewEvent(HideNorraNoJoinApplyTipViewEvent event) {
		// Hides the join request dot whatever album the event came from, unlike
		// onDelApplyingMemberEvent, which checks the album id first.
		vRedDot.setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddNorraNoMemberEvent(AddNorraNoMemberEvent event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDelApplyingMemberEvent(DelApplyingMemberEvent event) {
		int norraNoId = event.getNorraNoId();
		int applicantUserId = event.getApplyingMemberUserId();
		// Events for other albums are ignored, so only a pending request on this album clears the
		// dot.
		if (cloudNorraNoVo.getAlbumId() != norraNoId) {
			return;
		}
		vRedDot.setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRmvNorraNoSinglePicEvent(RmvNorraNoSinglePicEvent event) {
		if (picsVoList == null) {
			return;
		}
		if (picsVoList.isEmpty()) {
			return;
		}
		String encodeName = event.getEncodeName();
		// The event carries only an encode name, so the picture is looked up inside the row the
		// user last opened in detail.
		SharedPicGroup picGroup = picsVoList.get(clickMomentItemPosition);
		List<SharedPicInfo> picInfos = picGroup.getNorraNoPicVos();
		int picIndex = findPicIndex(picInfos, encodeName);
		if (picIndex < 0) {
			return;
		}
		picInfos.remove(picIndex);
		// A row whose last picture is gone is dropped entirely, so no empty moment stays on
		// screen.
		if (picInfos.isEmpty()) {
			picsVoList.remove(clickMomentItemPosition);
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Both the back button and the back key end the screen here.
	 */
	private void closeActivity() {
		finish();
	}

	@Override
	public void onDelAlbumFail(String errMsg) {
		dismissLoading();
		showToast(errMsg);
	}

	@Override
	public void onDelAlbumSuc(BaseRespon baseRespon) {
		dismissLoading();
		// A non-zero retCode means the server refused the request: its message is shown and the
		// screen stays open. Only retCode 0 posts DelNorraNoSucEvent with the album id and then
		// closes the screen.
		int retCode = baseRespon.getRetCode();
		if (retCode != 0) {
			showToast(baseRespon.getRetMsg());
			return;
		}

		EventBus.getDefault().post(new DelNorraNoSucEvent(cloudNorraNoVo.getAlbumId()));
		finish();
	}

	private void showDeleteDialog() {
		// Confirming shows loading and asks the presenter to delete the album. The result comes
		// back in onDelAlbumSuc or onDelAlbumFail.
		CommonDialog commonDialog = new CommonDialog(activity, getString(R.string.delete_share_album_tip));
		commonDialog.setTitle(getString(R.string.delete));
		commonDialog.setPositiveButtonTxtColor(R.color.red);
		commonDialog.setPositiveButton(R.string.delete, new CommonDialog.PositiveListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				showLoading();
				iNorraNoPresenter.deleteAlbum(cloudNorraNoVo.getAlbumId());
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
			}
		}).setPositiveButtonTxtColor(R.color.red);
		commonDialog.show();
	}

	private void showExitDialog() {
		// Confirming shows loading and asks the presenter to take the user out of the album. The
		// result comes back in onExitNorraNoSuc or onExitNorraNoFail.
		CommonDialog commonDialog = new CommonDialog(activity, getString(R.string.exit_share_album_tip));
		commonDialog.setTitle(getString(R.string.exit));
		commonDialog.setPositiveButton(R.string.exit, new CommonDialog.PositiveListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				showLoading();
				iNorraNoPresenter.exitNorraNo(cloudNorraNoVo.getAlbumId());
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
			}
		});
		commonDialog.show();
	}

	@Override
	public void onExitNorraNoFail(String errMsg) {
		dismissLoading();
		showToast(errMsg);
	}

	/**
	 * Linear search that returns the index of the first album whose id matches, or -1 for a null
	 * list, an empty list or no match.
	 */
	private int findAlbumIndex(List<NorraNoData> albumInfoVos, int norraNoId) {
		if (albumInfoVos == null) {
			return -1;
		}
		if (albumInfoVos.isEmpty()) {
			return -1;
		}
		for (int i = 0; i < albumInfoVos.size(); i++) {
			if (albumInfoVos.get(i).getAlbumId() == norraNoId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first picture whose encode name equals encodeName. It returns -1
	 * when the list is null or empty, when the name is empty, or when nothing matches.
	 */
	private int findPicIndex(List<SharedPicInfo> picInfos, String encodeName) {
		if (picInfos == null) {
			return -1;
		}
		if (picInfos.isEmpty()) {
			return -1;
		}
		if (TextUtils.isEmpty(encodeName)) {
			return -1;
		}
		for (int i = 0; i < picInfos.size(); i++) {
			SharedPicInfo item = picInfos.get(i);
			String picEncodeName = item.getPicEncodeName();
			if (encodeName.equals(picEncodeName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first member with the given user id, or -1 for a null list, an
	 * empty list or no match.
	 */
	private int findMemberIndex(List<NorraNoMember> members, int applicantUserId) {
		if (members == null) {
			return -1;
		}
		if (members.isEmpty()) {
			return -1;
		}
		for (int i = 0; i < members.size(); i++) {
			NorraNoMember item = members.get(i);
			if (item.getUserId() == applicantUserId) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onExitNorraNoSuc(BaseRespon baseRespon) {
		dismissLoading();
		int retCode = baseRespon.getRetCode();
		if (retCode != 0) {
			showToast(baseRespon.getRetMsg());
			return;
		}

		// After a successful exit, the album is removed from the app-wide joined-album list held
		// by CustomApp before ExitNorraNoSucEvent is posted and the screen closes. A missing or
		// empty list is left as it is.
		List<NorraNoData> norraNoData = CustomApp.getInstance().getJoinNorraNoSummaryList();
		if (norraNoData != null && !norraNoData.isEmpty()) {
			int index = findAlbumIndex(norraNoData, cloudNorraNoVo.getAlbumId());
			if (index >= 0) {
				norraNoData.remove(index);
			}
			CustomApp.getInstance().setJoinNorraNoSummaryList(norraNoData);
		}
		EventBus.getDefault().post(new ExitNorraNoSucEvent(cloudNorraNoVo.getAlbumId()));
		finish();
	}

	/**
	 * Returns the first local note record with the given encode name, or null when none matches.
	 */
	private NoteRecord findNoteByEncodeName(List<NoteRecord> notePoList, String picEncodeName) {
		for (NoteRecord item : notePoList) {
			if (item.getEncodeName().equals(picEncodeName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the index of the first cached other-user note whose getEn equals encodeName, or -1
	 * when none does.
	 */
	private int findOtherNoteIndex(String encodeName) {
		for (int i = 0; i < otherAccountNorreRiaInfoList.size(); i++) {
			NoteInfo item = otherAccountNorreRiaInfoList.get(i);
			if (item.getEn().equals(encodeName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Must run before setListeners and initData, because both of them use these views.
	 */
	private void initViews() {
		ibBack = findViewById(R.id.ib_back);
		tvTitle = findViewById(R.id.tv_title);
		ibMemMg = findViewById(R.id.ib_mem_mg);
		ibMore = findViewById(R.id.ib_more);
		rvMomentList = findViewById(R.id.rv_moment);
		ivEmpty = findViewById(R.id.iv_empty);
		refreshLayout = findViewById(R.id.refreshLayout);
		vRedDot = findViewById(R.id.v_red_dot);
	}

	/**
	 * Copies matching notes onto the tapped moment's pictures, then opens SharePicDetailActivity.
	 * The moment's group and the tapped picture index travel in a sticky event, and the album
	 * flags travel as Intent extras.
	 */
	private void openPicDetail(int momentItemPosition, int picItemPosition, View sharedView) {
		SharedPicGroup picGroup = picsVoList.get(momentItemPosition);
		if (picGroup == null) {
			return;
		}

		List<SharedPicInfo> picsVo = picGroup.getNorraNoPicVos();
		if (picsVo == null) {
			return;
		}
		if (picsVo.isEmpty()) {
			return;
		}

		SharerInfo publisherInfo = picGroup.getSharerInfo();
		int curAccountId = UserSession.getInstance().pickUserId();
		int picShareUserId = publisherInfo.getUserId();
		boolean isMePublish = (curAccountId == picShareUserId);
		// Notes for the user's own pictures come from the local NoteDao. Notes for other users'
		// pictures come from otherAccountNorreRiaInfoList, which onQueryNoteSuc fills. A picture
		// with no matching note keeps whatever note it already had.
		if (isMePublish) {
			// Local notes are read only when CustomApp reports that note info exists.
			if (CustomApp.getInstance().isHasNorreRiaInfo()) {
				List<NoteRecord> notesPos = NoteDao.getInstance(activity).findAllNoteList();
				if (notesPos != null && !notesPos.isEmpty()) {
					for (SharedPicInfo pic : picsVo) {
						String encodeName = pic.getPicEncodeName();
						NoteRecord noteRecord = findNoteByEncodeName(notesPos, encodeName);
						if (noteRecord != null) {
							NorreRia norreRia = new NorreRia(noteRecord.getEncodeName(), noteRecord.getNote(),
									noteRecord.getTime());
							pic.setNote(norreRia);
						}
					}
				}
			}
		} else {
			boolean isHasOtherNoteInfo = otherAccountNorreRiaInfoList != null && !otherAccountNorreRiaInfoList.isEmpty();
			if (isHasOtherNoteInfo) {
				for (SharedPicInfo pic : picsVo) {
					String encodeName = pic.getPicEncodeName();
					int index = findOtherNoteIndex(encodeName);
					if (index >= 0) {
						NoteInfo item = otherAccountNorreRiaInfoList.get(index);
						NorreRia norreRia = new NorreRia(item.getEn(), item.getN(), item.getT());
						pic.setNote(norreRia);
					}
				}
			}
		}
		// Recorded before the detail screen starts, so the removal events and the exit transition
		// that come back from that screen resolve to this row.
		clickMomentItemPosition = momentItemPosition;
		Intent intent = new Intent(activity, SharePicDetailActivity.class);
		boolean isMomentPublisher = picGroup.isPublisher();
		long shareDateAndTime = picGroup.getShareTime();
		intent.putExtra("isNorraNoCreator", isNorraNoCreator);
		intent.putExtra("isMomentPublisher", isMomentPublisher);
		intent.putExtra("albumInfo", cloudNorraNoVo);
		intent.putExtra("dataTime", shareDateAndTime + "");
		intent.putExtra("picDetailPageEnter", 1); // 从动态列表界面进
		// The group is posted as a sticky event, so the detail screen can still receive it when it
		// registers after this post and the startActivity call.
		NorraNoPicDetailListEvent norraNoPicDetailListEvent = new NorraNoPicDetailListEvent(picGroup,
				picItemPosition);
		EventBus.getDefault().postSticky(norraNoPicDetailListEvent);
		// From Lollipop on, a scene transition animates sharedView under the name "pic". If
		// building the start options throws IllegalArgumentException, the same Intent is started
		// without the transition.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView,
					"pic");
			try {
				ActivityCompat.startActivityForResult(activity, intent, REQ_CODE_PIC_DETAIL,
						optionsCompat.toBundle());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				MomentListActivity.this.startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
			}
		} else {
			MomentListActivity.this.startActivityForResult(intent, REQ_CODE_PIC_DETAIL);
		}

	}

	private void initLayout() {
		// Under gesture navigation the navigation bar is also made transparent. Otherwise both
		// branches set the same white bars, with automatic dark-mode switching at a 0.2 threshold.
		if (ImmersionBar.isGesture(MomentListActivity.this)) {
			immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white).statusBarDarkFont(false)
					.autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
					.autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white)
					.transparentNavigationBar().init();
		} else {
			immersionBar.titleBar(R.id.toolbar, false).statusBarColor(R.color.white).statusBarDarkFont(false)
					.autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
					.autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white).init();
		}
		initViews();
		setListeners();
		int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);
		int topBottomViewHeight = ScreenUtils.dp2px(activity, 48);
		// Kept in a field because the shared-element callback asks it for the range of visible
		// rows.
		linearLayoutManager = new LinearLayoutManager(this);
		rvMomentList.setLayoutManager(linearLayoutManager);
		ivEmpty.setVisibility(View.GONE);
	}

	/**
	 * Iterates otherAccountNorreRiaInfoList directly, so the list must already exist. Both callers
	 * make sure of that before calling.
	 */
	private boolean containsOtherNote(String encodeName) {
		for (NoteInfo item : otherAccountNorreRiaInfoList) {
			if (item.getEn().equals(encodeName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Requests the next page, using the oldest shown moment's share time as the cursor. It does
	 * nothing when the adapter reports that all pages are loaded, when a request is pending, or
	 * when no rows exist.
	 */
	private void loadMoreMoments() {
		boolean isAllDataLoadCompleted = adapter.isAllMomentDataLoadCompleted();
		if (isAllDataLoadCompleted) {
			return;
		}
		if (isRequestingData) {
			return;
		}
		if (picsVoList == null) {
			return;
		}

		// Index size minus 2 skips the trailing placeholder. For example, with 10 moments plus the
		// placeholder the size is 11, so the cursor is the share time at index 9. A list holding a
		// single entry sends no request.
		if (picsVoList.size() > 1) {
			int lastIndex = picsVoList.size() - 2; // 尾部有一个用于占位的
			SharedPicGroup item = picsVoList.get(lastIndex);
			long oldestMomentTime = item.getShareTime();
			isRequestingData = true;
			iMomentPresenter.queryMomentList(cloudNorraNoVo.getAlbumId(), oldestMomentTime + "");
		}
	}

	private void openMemberList() {
		Intent intent = new Intent(activity, AlbumMemListActivity.class);
		intent.putExtra("albumInfo", cloudNorraNoVo);
		startActivity(intent);
	}

	/**
	 * Collects the distinct encode names of pictures in moments shared by other users and asks the
	 * presenter for their notes. Moments without a sharer or without pictures are skipped, and so
	 * are the user's own moments. Replies arrive in onQueryNoteSuc.
	 */
	private void queryUnknownNotes(List<MomentItem> data) {
		int curAccount = UserSession.getInstance().pickUserId();
		List<String> unknowNote = new ArrayList<>();
		for (MomentItem item : data) {
			ShareUser shareUser = item.getShareUser();
			List<MomentPicItem> picItems = item.getPicItems();
			if (shareUser == null) {
				continue;
			}
			if (picItems == null) {
				continue;
			}
			if (picItems.isEmpty()) {
				continue;
			}
			int shareUserId = shareUser.getUserId();
			boolean isMineAlbum = (curAccount == shareUserId);
			if (isMineAlbum) {
				continue;
			}
			for (MomentPicItem picItem : picItems) {
				String encodeName = picItem.getEncodeName();
				if (!unknowNote.contains(encodeName)) {
					unknowNote.add(encodeName);
				}
			}
		}
		if (unknowNote.isEmpty()) {
			return;
		}
		// When at least one collected name is missing from the cache, the request is narrowed to
		// only the missing names.
		boolean isHasCacheNotes = otherAccountNorreRiaInfoList != null && !otherAccountNorreRiaInfoList.isEmpty();
		if (isHasCacheNotes) {
			List<String> newUnknownEncodeNames = new ArrayList<>();
			for (String encodeName : unknowNote) {
				boolean isInCache = containsOtherNote(encodeName);
				if (!isInCache) {
					newUnknownEncodeNames.add(encodeName);
				}
			}
			if (!newUnknownEncodeNames.isEmpty()) {
				unknowNote.clear();
				unknowNote.addAll(newUnknownEncodeNames);
			}
		}
		iNorraNoPresenter.queryNorreRia(unknowNote);
	}

	/**
	 * An empty name, the current name, or any name in allAlbumNames is refused with a toast, and
	 * the dialog stays open. A valid name dismisses the dialog, shows loading and calls
	 * renameAlbum.
	 */
	private void showRenameDialog() {
		CommonDialog commonDialog = new CommonDialog(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.view_rename_cloud_tellerel, null);
		EditText nameEditText = view.findViewById(R.id.et_name);
		AlbumNameInputFilter.setAlbumNameEditTextInhibitInputSpeChat(nameEditText);
		commonDialog.setView(view);
		commonDialog.setTitle(getString(R.string.rename));
		commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {
			@Override
			public void onClick(Dialog dialog) {
				String name = nameEditText.getText().toString();
				if (TextUtils.isEmpty(name)) {
					showToastById(R.string.album_name_cannot_empty);
					return;
				} else {
					if (name.equals(cloudNorraNoVo.getAlbumName())) {
						showToastById(R.string.album_name_existed);
						return;
					}

					if (allAlbumNames.contains(name)) {
						showToastById(R.string.album_name_existed);
						return;
					}
				}

				dialog.dismiss();
				showLoading();
				iNorraNoPresenter.renameAlbum(cloudNorraNoVo.getAlbumId(), name);
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
			@Override
			public void onClick(Dialog dialog) {
				ScreenUtils.hideSoftKeyBoard(activity);
				dialog.dismiss();
			}
		});
		commonDialog.show();
		focusAndShowKeyboard(nameEditText);
	}

	@Override
	public void onRenameAlbumFail(String errMsg) {
		dismissLoading();
		showToast(errMsg);
	}

	@Override
	public void onRenameAlbumSuc(BaseRespon baseRespon, int norraNoId, String newName) {
		dismissLoading();
		int retCode = baseRespon.getRetCode();
		// Only retCode 0 counts as success. Any other code shows the server message and leaves the
		// local name and the title unchanged.
		if (retCode != 0) {
			showToast(baseRespon.getRetMsg());
			return;
		}

		cloudNorraNoVo.setAlbumName(newName);
		tvTitle.setText(newName);
		EventBus.getDefault().post(new RenameNorraNoSucEvent(cloudNorraNoVo.getAlbumId(), newName));
	}

	/**
	 * Installs an exit callback for the return from picture detail. It maps the "pic" shared
	 * element to the ImageView of the picture at CustomApp's exit index, inside the row held in
	 * clickMomentItemPosition.
	 */
	private void setupSharedElementCallback() {
		SharedElementCallback callback = new SharedElementCallback() {
			@Override
			public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
				super.onMapSharedElements(names, sharedElements);
				if (adapter == null) {
					return;
				}
				if (picsVoList == null || picsVoList.isEmpty()) {
					return;
				}
				if (clickMomentItemPosition < 0) {
					return;
				}
				// A negative index means there is nothing to map, so the default mapping is kept.
				int index = CustomApp.getInstance().getExitSharePicIndex();
				if (index < 0) {
					return;
				}

				SharedPicGroup momentResp = picsVoList.get(clickMomentItemPosition);
				List<SharedPicInfo> momentPicsVoList = momentResp.getNorraNoPicVos();
				if (momentPicsVoList == null) {
					return;
				}
				SharedPicInfo pic = momentPicsVoList.get(index);
				ImageView imgView = pic.getImageView();
				if (imgView == null) {
					return;
				}
				// The index is reset to -1 once it has been used, so a later transition does not
				// reuse it.
				CustomApp.getInstance().setExitSharePicIndex(-1);

				int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
				int lastItem = linearLayoutManager.findLastVisibleItemPosition();
				// If the row has scrolled out of the visible range, the names and elements are
				// cleared so that no shared element animates. Otherwise the picture view is
				// registered under "pic".
				if (clickMomentItemPosition > lastItem || clickMomentItemPosition < firstItem) {
					names.clear();
					sharedElements.clear();
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						names.add(imgView.getTransitionName());
						sharedElements.put("pic", imgView);
					}
				}

			}
		};
		setExitSharedElementCallback(callback);
	}

	private void setListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		ibMemMg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Account statuses 1, 2 and 3 each stop the action with their own toast, and any
				// other status lets it continue. The same check guards the menu, picture taps and
				// moment removal.
				int status = UserPrefs.pickAccountStatus();
				if (status == 1) {
					ToastUtil.show(activity, R.string.account_status_banned_to_post);
					return;
				} else if (status == 2) {
					ToastUtil.show(activity, R.string.account_status_freeze);
					return;
				} else if (status == 3) {
					ToastUtil.show(activity, R.string.account_status_closed);
					return;
				}
				openMemberList();
			}
		});
		ibMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu(ibMore);
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A pull to refresh requests the first page. The null date tells
				// onQueryMomentListSuc to rebuild the list rather than append to it.
				isRequestingData = true;
				iMomentPresenter.queryMomentList(cloudNorraNoVo.getAlbumId(), null);
			}
		});
		rvMomentList.addOnScrollListener(new ScrollToBottomListener() {
			@Override
			public void onScrollToBottom() {
				super.onScrollToBottom();
				loadMoreMoments();
			}
		});
	}

	/**
	 * Adds each returned note to the other-user cache unless a note with the same encode name is
	 * already there. A non-zero retCode or an empty list leaves the cache unchanged.
	 */
	@Override
	public void onQueryNoteSuc(QueryNorreRiaResp resp) {
		int retCode = resp.getRetCode();
		if (retCode != 0) {
			return;
		}
		List<NoteInfo> noteInfoList = resp.getNoteInfoList();
		if (noteInfoList == null) {
			return;
		}
		if (noteInfoList.isEmpty()) {
			return;
		}
		if (otherAccountNorreRiaInfoList == null) {
			otherAccountNorreRiaInfoList = new ArrayList<>();
		}

		for (NoteInfo item : noteInfoList) {
			boolean has = containsOtherNote(item.getEn());
			if (!has) {
				otherAccountNorreRiaInfoList.add(item);
			}
		}
	}

	@Override
	public void onQueryNoteFail(String errMsg) {
	}

	/**
	 * The radio button that matches the stored limit starts checked: 0 checks the creator-only
	 * button, and any other value checks the all button.
	 */
	private void showPublishLimitDialog() {
		CommonDialog commonDialog = new CommonDialog(activity);
		commonDialog.setTitle("设置照片发布权限");
		View view = LayoutInflater.from(activity).inflate(R.layout.view_sel_share_album_publish_limit, null);
		RadioButton rbtnOnlyCreate = view.findViewById(R.id.rbtn_only_creator);
		RadioButton rbtnAll = view.findViewById(R.id.rbtn_all);
		int publishLimit = cloudNorraNoVo.getPublishLimit();
		if (publishLimit == 0) {
			rbtnOnlyCreate.setChecked(true);
			rbtnAll.setChecked(false);
		} else {
			rbtnOnlyCreate.setChecked(false);
			rbtnAll.setChecked(true);
		}
		tmpPublishLimit = cloudNorraNoVo.getPublishLimit();
		rbtnOnlyCreate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tmpPublishLimit = 0;
				}
			}
		});
		rbtnAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tmpPublishLimit = 1;
				}
			}
		});

		commonDialog.setView(view);
		commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				int oldLimit = cloudNorraNoVo.getPublishLimit();
				// A request is sent only when the choice differs from the stored limit, so
				// confirming the same value just closes the dialog.
				if (oldLimit != tmpPublishLimit) {
					showLoading();
					iNorraNoPresenter.updatePublishLimit(cloudNorraNoVo.getAlbumId(), tmpPublishLimit);
				}
			}
		});

		commonDialog.show();
	}

	/**
	 * The popup always offers invite. Creators also get rename, publish limits and delete, while
	 * members get exit instead.
	 */
	private void showMoreMenu(View anchorView) {
		List<String> data = new ArrayList<>();
		data.add(MENU_ITEM_INVITE);
		if (isNorraNoCreator) {
			data.add(MENU_ITEM_RENAME);
			data.add(MENU_ITEM_PUBLISH_LIMITS);
			data.add(MENU_ITEM_DELETE);
		} else {
			data.add(MENU_ITEM_EXIT);
		}
		ListPopupWindow popupWindow = new ListPopupWindow(this);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				data);
		popupWindow.setAdapter(arrayAdapter);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				int status = UserPrefs.pickAccountStatus();
				if (status == 1) {
					ToastUtil.show(activity, R.string.account_status_banned_to_post);
					return;
				} else if (status == 2) {
					ToastUtil.show(activity, R.string.account_status_freeze);
					return;
				} else if (status == 3) {
					ToastUtil.show(activity, R.string.account_status_closed);
					return;
				}
				String item = data.get(position);
				switch (item) {
				case MENU_ITEM_RENAME:
					showRenameDialog();
					break;
				case MENU_ITEM_DELETE:
					showDeleteDialog();
					break;
				case MENU_ITEM_EXIT:
					showExitDialog();
					break;
				case MENU_ITEM_PUBLISH_LIMITS:
					showPublishLimitDialog();
					break;
				case MENU_ITEM_INVITE:
					inviteFriend();
					break;
				}
			}
		});
		popupWindow.setAnchorView(anchorView);
		// The popup is two fifths of the screen width; for example, a width of 1080 pixels gives
		// 432.
		popupWindow.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 5);
		popupWindow.setModal(true);
		popupWindow.show();
	}

	/**
	 * Reads the album and the name list from the Intent, and closes the screen when the album or
	 * its creator is missing. It then sets up the presenters and the adapter. In every path a
	 * fresh first page is requested, either directly or through autoRefresh, which fires the
	 * refresh listener.
	 */
	private void initData() {
		cloudNorraNoVo = getIntent().getParcelableExtra("albumInfo");
		allAlbumNames = getIntent().getStringArrayListExtra("norraNoNameList");
		if (cloudNorraNoVo == null) {
			finish();
			return;
		}

		NorraNoCreator creator = cloudNorraNoVo.getCreator();
		if (creator == null) {
			finish();
			return;
		}

		int creatorId = creator.getUserId();
		int curAccountId = UserSession.getInstance().pickUserId();
		if (creatorId == curAccountId) {
			isNorraNoCreator = true;
		}

		bindCreator(creator);
		int photosCnt = cloudNorraNoVo.getPicCount();
		String title = cloudNorraNoVo.getAlbumName();
		tvTitle.setText(title);

		boolean needRemind = cloudNorraNoVo.isNeedShowRedDot();
		if (needRemind) {
			vRedDot.setVisibility(View.VISIBLE);
		} else {
			vRedDot.setVisibility(View.INVISIBLE);
		}

		iNorraNoPresenter = new NorraNoPresenterImpl(this);
		picsVoList = new ArrayList<>();
		adapter = new MomentListAdapter(activity, picsVoList, isNorraNoCreator);
		adapter.setOnPicItemClickListener(new MomentListAdapter.OnPicItemClickListener() {

			@Override
			public void onItemClick(int momentItemPosition, int picItemPosition, View sharedView) {
				int accountStatus = UserPrefs.pickAccountStatus();
				if (accountStatus == 1) {
					ToastUtil.show(activity, R.string.account_status_banned_to_post);
					return;
				} else if (accountStatus == 2) {
					ToastUtil.show(activity, R.string.account_status_freeze);
					return;
				} else if (accountStatus == 3) {
					ToastUtil.show(activity, R.string.account_status_closed);
					return;
				}
				openPicDetail(momentItemPosition, picItemPosition, sharedView);
			}
		});
		rvMomentList.setAdapter(adapter);
		fileServerAddr = UserSession.getInstance().getFileServerAddr();
		iMomentPresenter = new MomentPresenterImpl(this);
		int shareId = cloudNorraNoVo.getAlbumId();
		String cacheJsonData = AlbumPicListCache.readAlbumPicListCacheData(shareId);
		if (TextUtils.isEmpty(cacheJsonData)) {
			// With no cache, autoRefresh shows the refresh header and fires onRefresh, which sends
			// the first page request.
			refreshLayout.autoRefresh();
		} else {
			try {
				Gson gson = new Gson();
				NorraNoMomentListResp resp = gson.fromJson(cacheJsonData, NorraNoMomentListResp.class);
				int retCode = resp.getRetCode();
				if (retCode == 0) {
					// Cached data goes in with a null date and isLoadCache true, so it replaces
					// the list as a first page but does not start a note query.
					onQueryMomentListSuc(resp, null, true);
				}
				isRequestingData = true;
				iMomentPresenter.queryMomentList(shareId, null);
			} catch (Exception e) {
				e.printStackTrace();
				refreshLayout.autoRefresh();
			}
		}
	}

	private void inviteFriend() {
		Intent intent = new Intent(activity, InviteFriendActivity.class);
		intent.putExtra("albumInfo", cloudNorraNoVo);
		MomentListActivity.this.startActivity(intent);
	}

	private void bindCreator(NorraNoCreator creator) {
	}

	@Override
	public void onSetPicDownloadSrcLimitFail(String errMsg, int momentItemPosition, int picDownlaodLimit) {
		showToast(errMsg);
		adapter.dismissLimitSettingPop();
	}

	@Override
	public void onSetPicDownloadSrcLimitSuc(BaseRespon baseRespon, int momentItemPosition, int picDownlaodLimit) {
		// The adapter's limit popup is dismissed whatever the outcome. Only retCode 0 writes the
		// new download limit to every picture of that moment.
		adapter.dismissLimitSettingPop();
		SharedPicGroup picGroup = picsVoList.get(momentItemPosition);
		List<SharedPicInfo> pics = picGroup.getNorraNoPicVos();
		if (pics == null) {
			return;
		}

		if (pics.isEmpty()) {
			return;
		}
		int retCode = baseRespon.getRetCode();
		if (retCode != 0) {
			return;
		}

		for (SharedPicInfo sharedPicInfo : pics) {
			sharedPicInfo.setDownloadSrcLimit(picDownlaodLimit);
		}
	}

	@Override
	public void onSetPicScanSrcLimitFail(String errMsg, int momentItemPosition, int picScanLimit) {
		showToast(errMsg);
		adapter.dismissLimitSettingPop();
	}

	@Override
	public void onSetPicScanSrcLimitSuc(BaseRespon baseRespon, int momentItemPosition, int picScanLimit) {
		// The adapter's limit popup is dismissed whatever the outcome. Only retCode 0 writes the
		// new scan limit to every picture of that moment.
		adapter.dismissLimitSettingPop();
		SharedPicGroup picGroup = picsVoList.get(momentItemPosition);
		List<SharedPicInfo> pics = picGroup.getNorraNoPicVos();
		if (pics == null) {
			return;
		}

		if (pics.isEmpty()) {
			return;
		}
		int retCode = baseRespon.getRetCode();
		if (retCode != 0) {
			return;
		}

		for (SharedPicInfo sharedPicInfo : pics) {
			sharedPicInfo.setScanSrcLimit(picScanLimit);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_PIC_DETAIL && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			String targetNorraNoPicIndex = data.getStringExtra("path");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_moment_list);
		activity = this;
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		// initLayout must come before initData, which writes to the title, the red dot, the list
		// and the refresh layout.
		initLayout();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onUpdatePublishLimitFail(String errMsg) {
		dismissLoading();
		showToast(errMsg);
	}

	@Override
	public void onUpdatePublishLimitSuc(BaseRespon baseRespon, int publishLimit) {
		dismissLoading();
		int retCode = baseRespon.getRetCode();
		if (retCode != 0) {
			showToast(baseRespon.getRetMsg());
			return;
		}

		// After retCode 0 the stored limit is updated, so a reopened dialog starts from the new
		// value, and subscribers receive the album id and the limit.
		cloudNorraNoVo.setPublishLimit(publishLimit);
		EventBus.getDefault().post(new UpdateNorraNoPublishLimitSucEvent(cloudNorraNoVo.getAlbumId(), publishLimit));
		ToastUtil.show(activity, R.string.modify_suc);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closeActivity and is reported as handled. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onQueryMomentListFail(String errMsg) {
		refreshLayout.finishRefresh();
		// Clearing the pending flag on failure lets a later scroll to the bottom try again.
		isRequestingData = false;
		showToast(errMsg);
	}

	/**
	 * Turns one page of moments into rows. A null dateTime marks a first page: the join dot
	 * follows the response, an empty page shows the empty image, and otherwise picsVoList is
	 * rebuilt and ends with a placeholder. A non-null dateTime marks a following page, which is
	 * appended before the placeholder.
	 */
	@Override
	public void onQueryMomentListSuc(NorraNoMomentListResp resp, String dateTime, boolean isLoadCache) {
		refreshLayout.finishRefresh();
		isRequestingData = false;
		int retCode = resp.getRetCode();
		if (retCode != 0) {
			showToast(resp.getRetMsg());
			return;
		}
		List<MomentItem> data = resp.getMomentList();
		if (data == null || data.isEmpty()) {
			adapter.setAllMomentDataLoadCompleted(true);
		} else {
			if (!isLoadCache) {
				queryUnknownNotes(data);
			}
			int pageDataNum = data.size();
			// Pages hold 10 moments. Exactly 10 means more may follow, while fewer, say 7, or an
			// empty page marks the end of the data.
			int pageSize = 10;
			if (pageDataNum == pageSize) {
				adapter.setAllMomentDataLoadCompleted(false);
			} else {
				adapter.setAllMomentDataLoadCompleted(true);
			}
		}

		if (dateTime == null) { // 第1个请求动态列表数据
			boolean hasRedPoint = resp.isHasJoinApplicant();
			if (hasRedPoint) {
				vRedDot.setVisibility(View.VISIBLE);
			} else {
				vRedDot.setVisibility(View.GONE);
			}

			if (data == null || data.isEmpty()) {
				ivEmpty.setVisibility(View.VISIBLE);
				rvMomentList.setVisibility(View.GONE);
				return;
			}

			ivEmpty.setVisibility(View.GONE);
			rvMomentList.setVisibility(View.VISIBLE);

			if (picsVoList != null) {
				picsVoList.clear();
			}
			for (MomentItem item : data) {
				ShareUser shareUser = item.getShareUser();
				List<MomentPicItem> picItems = item.getPicItems();
				long shareTime = item.getShareTime();
				SharedPicGroup sharedPicGroup = new SharedPicGroup();
				sharedPicGroup.setShareTime(shareTime);
				String s = shareTime + "";
				// shareTime is read as a digit string. Its first eight digits go to the date
				// formatter, and digits nine to twelve become an hour:minute text that is joined
				// to the date.
				String finalDate = DateUtils.formatDateAutoRemoveCurYear(s.substring(0, 8));
				String time = s.substring(8, 10) + ":" + s.substring(10, 12);
				SharerInfo sharerInfo = new SharerInfo();
				String nickName = shareUser.getNickName();
				// The sharer's nickname is shown. Without one, the phone number passed through
				// PhoneUtils.encryptPhoneNum is used, and with neither no name is set.
				if (!TextUtils.isEmpty(nickName)) {
					sharerInfo.setNickName(nickName);
				} else {
					String phoneNum = shareUser.getPhoneNum();
					if (!TextUtils.isEmpty(phoneNum)) {
						nickName = PhoneUtils.encryptPhoneNum(phoneNum);
						sharerInfo.setNickName(nickName);
					}
				}
				sharerInfo.setAvatarUrl(shareUser.getAvatarUrl());
				sharerInfo.setUserId(shareUser.getUserId());
				int curAccount = UserSession.getInstance().pickUserId();
				boolean isMePublish = (curAccount == shareUser.getUserId());
				if (isMePublish) {
					sharedPicGroup.setPublisher(true);
				}

				if (picItems != null && !picItems.isEmpty()) {
					List<SharedPicInfo> norraNoPicVos = new ArrayList<>();
					for (MomentPicItem picItem : picItems) {
						String encodeName = picItem.getEncodeName();
						String relativePath = picItem.getRelativePath();
						String thumbPath = picItem.getThumbRelativePath();
						SharedPicInfo sharedPicInfo = new SharedPicInfo();
						// Each URL is the file server prefix followed by the relative path from
						// the response.
						sharedPicInfo.setThumbPicUrl(fileServerAddr + thumbPath);
						sharedPicInfo.setPicUrl(fileServerAddr + relativePath);
						sharedPicInfo.setPicEncodeName(encodeName);
						sharedPicInfo.setHeight(picItem.getHeight());
						sharedPicInfo.setWidth(picItem.getWidth());
						sharedPicInfo.setDownloadSrcLimit(picItem.getDownloadSrcLimit());
						sharedPicInfo.setScanSrcLimit(picItem.getScanSrcLimit());
						sharedPicInfo.setPicOriginalName(picItem.getOriginalName());
						sharedPicInfo.setPicShareUserId(shareUser.getUserId());
						sharedPicInfo.setAddr(picItem.getAddr());
						sharedPicInfo.setModifiedTime(picItem.getModifiedTime() + "");
						norraNoPicVos.add(sharedPicInfo);
					}
					sharedPicGroup.setNorraNoPicVos(norraNoPicVos);
				}

				sharedPicGroup.setDate(finalDate + " " + time);
				sharedPicGroup.setSharerInfo(sharerInfo);
				picsVoList.add(sharedPicGroup);
			}

			// The empty trailing group goes after the real moments. loadMoreMoments and the
			// load-more branch both rely on it being the last entry.
			SharedPicGroup lastCreateMomentResp = new SharedPicGroup();
			picsVoList.add(lastCreateMomentResp);
			adapter.notifyDataSetChanged();
			// The exit callback is installed again after each rebuild.
			setupSharedElementCallback();
		} else { // 下滑加载更多动态数据
			if (data == null) {
				// A following page with null data only refreshes the adapter. An empty but
				// non-null list takes the placeholder off and puts it back, with nothing added in
				// between.
				adapter.notifyDataSetChanged();
				return;
			}
			// The placeholder is taken off the end, the new rows are appended, and then it is put
			// back as the last entry.
			SharedPicGroup lastCreateMomentResp = picsVoList.get(picsVoList.size() - 1);
			picsVoList.remove(picsVoList.size() - 1);

			for (MomentItem item : data) {
				ShareUser shareUser = item.getShareUser();
				List<MomentPicItem> picItems = item.getPicItems();
				long shareTime = item.getShareTime();
				SharedPicGroup sharedPicGroup = new SharedPicGroup();
				sharedPicGroup.setShareTime(shareTime);
				String s = shareTime + "";
				String finalDate = DateUtils.formatDateAutoRemoveCurYear(s.substring(0, 8));
				String time = s.substring(8, 10) + ":" + s.substring(10, 12);
				SharerInfo sharerInfo = new SharerInfo();
				String nickName = shareUser.getNickName();
				if (!TextUtils.isEmpty(nickName)) {
					sharerInfo.setNickName(nickName);
				} else {
					String phoneNum = shareUser.getPhoneNum();
					if (!TextUtils.isEmpty(phoneNum)) {
						nickName = PhoneUtils.encryptPhoneNum(phoneNum);
						sharerInfo.setNickName(nickName);
					}
				}
				sharerInfo.setAvatarUrl(shareUser.getAvatarUrl());
				sharerInfo.setUserId(shareUser.getUserId());
				int curAccount = UserSession.getInstance().pickUserId();
				boolean isMePublish = (curAccount == shareUser.getUserId());
				if (isMePublish) {
					sharedPicGroup.setPublisher(true);
				}

				if (picItems != null && !picItems.isEmpty()) {
					List<SharedPicInfo> norraNoPicVos = new ArrayList<>();
					for (MomentPicItem picItem : picItems) {
						String encodeName = picItem.getEncodeName();
						String relativePath = picItem.getRelativePath();
						String thumbPath = picItem.getThumbRelativePath();
						SharedPicInfo sharedPicInfo = new SharedPicInfo();
						sharedPicInfo.setThumbPicUrl(fileServerAddr + thumbPath);
						sharedPicInfo.setPicUrl(fileServerAddr + relativePath);
						sharedPicInfo.setPicEncodeName(encodeName);
						sharedPicInfo.setHeight(picItem.getHeight());
						sharedPicInfo.setWidth(picItem.getWidth());
						sharedPicInfo.setDownloadSrcLimit(picItem.getDownloadSrcLimit());
						sharedPicInfo.setScanSrcLimit(picItem.getScanSrcLimit());
						sharedPicInfo.setPicOriginalName(picItem.getOriginalName());
						sharedPicInfo.setPicShareUserId(shareUser.getUserId());
						sharedPicInfo.setAddr(picItem.getAddr());
						sharedPicInfo.setModifiedTime(picItem.getModifiedTime() + "");
						norraNoPicVos.add(sharedPicInfo);
					}
					sharedPicGroup.setNorraNoPicVos(norraNoPicVos);
				}

				sharedPicGroup.setDate(finalDate + " " + time);
				sharedPicGroup.setSharerInfo(sharerInfo);
				picsVoList.add(sharedPicGroup);
			}
			picsVoList.add(lastCreateMomentResp);
			adapter.notifyDataSetChanged();

			setupSharedElementCallback();
		}
	}

	/**
	 * Asks, after the account status check, whether to remove every picture of one moment. The
	 * prompt text depends on whether the moment holds one picture or several.
	 */
	public void rmvMomentPics(int momentPosition) {
		int status = UserPrefs.pickAccountStatus();
		if (status == 1) {
			ToastUtil.show(activity, R.string.account_status_banned_to_post);
			return;
		} else if (status == 2) {
			ToastUtil.show(activity, R.string.account_status_freeze);
			return;
		} else if (status == 3) {
			ToastUtil.show(activity, R.string.account_status_closed);
			return;
		}
		SharedPicGroup picGroup = picsVoList.get(momentPosition);
		List<SharedPicInfo> picInfos = picGroup.getNorraNoPicVos();

		String tip;
		if (picInfos.size() == 1) {
			tip = getString(R.string.rmv_share_album_pic_tip);
		} else {
			tip = getString(R.string.rmv_share_album_pics_tip);
		}

		CommonDialog commonDialog = new CommonDialog(activity, tip);
		commonDialog.setTitle(getResources().getString(R.string.tip));
		commonDialog.setPositiveButtonTxtColor(R.color.red);
		commonDialog.setPositiveButton(R.string.remove, new CommonDialog.PositiveListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				showLoading();
				List<String> encodeAll = new ArrayList<>();
				for (SharedPicInfo sharedPicInfo : picInfos) {
					encodeAll.add(sharedPicInfo.getPicEncodeName());
				}
				int albumId = cloudNorraNoVo.getAlbumId();
				// The position is recorded only after the user confirms.
				// onRmvPicFromeNorraNoSuc then removes the group at that position.
				clickMomentItemPosition = momentPosition;
				iMomentPresenter.removePic(albumId, encodeAll);
			}
		});
		commonDialog.show();
	}

	@Override
	public void onRmvPicFromNorraNoFail(String errMsg) {
		dismissLoading();
		showToast(errMsg);
	}

	@Override
	public void onRmvPicFromeNorraNoSuc(BaseRespon baseRespon) {
		dismissLoading();
		int retCode = baseRespon.getRetCode();
		if (retCode != 0) {
			showToast(baseRespon.getRetMsg());
			return;
		}

		// The row recorded in rmvMomentPics is removed only after the server returns retCode 0,
		// and RmvNorraNoMomentItemEvent is posted afterwards.
		picsVoList.remove(clickMomentItemPosition);
		adapter.notifyDataSetChanged();
		EventBus.getDefault().post(new RmvNorraNoMomentItemEvent());
	}

	/**
	 * Sends the encode name of every picture in the moment with the new download limit. The row
	 * index travels with the request, so the result callback can update that row. A null or empty
	 * picture list sends nothing.
	 */
	public void setMomentPicsDownloadSrcLimit(int momentItemPosition, int downloadLimit) {
		SharedPicGroup picGroup = picsVoList.get(momentItemPosition);
		List<SharedPicInfo> pics = picGroup.getNorraNoPicVos();
		if (pics == null) {
			return;
		}
		if (pics.isEmpty()) {
			return;
		}

		List<String> allEncodeName = new ArrayList<>();
		for (SharedPicInfo pic : pics) {
			allEncodeName.add(pic.getPicEncodeName());
		}
		int albumId = cloudNorraNoVo.getAlbumId();
		iMomentPresenter.setPicDownloadSrcLimit(momentItemPosition, albumId, allEncodeName, downloadLimit);
	}

	/**
	 * Sends the encode name of every picture in the moment with the new scan limit. The row index
	 * travels with the request, so the result callback can update that row. A null or empty
	 * picture list sends nothing.
	 */
	public void setMomentPicsScanSrcLimit(int momentItemPosition, int scanLimit) {
		SharedPicGroup picGroup = picsVoList.get(momentItemPosition);
		List<SharedPicInfo> pics = picGroup.getNorraNoPicVos();
		if (pics == null) {
			return;
		}
		if (pics.isEmpty()) {
			return;
		}

		List<String> allEncodeName = new ArrayList<>();
		for (SharedPicInfo pic : pics) {
			allEncodeName.add(pic.getPicEncodeName());
		}
		int albumId = cloudNorraNoVo.getAlbumId();
		iMomentPresenter.setPicScanSrcLimit(momentItemPosition, albumId, allEncodeName, scanLimit);
	}

}
