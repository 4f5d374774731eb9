/*
 * Hosts the cloud home fragment under a toolbar and turns a scanned invite QR code into a request
 * to join a shared album. A ScanQrJoinNorraNoEvent received on the main thread starts the flow:
 * the camera permission is checked, QrCaptureActivity is opened for a result, and the returned
 * text is split and validated in handleScanResult. A valid, unexpired code naming an album the
 * user neither owns nor has joined goes to the presenter as queryJoinNorraNoInfo, and results come
 * back through the view callbacks this class implements. A successful query opens an apply dialog
 * whose button sends applyJoinNorraNo. The shared loading dialog is shown before each presenter
 * call and dismissed in the matching success or failure callback.
 */
package com.mx.brivotor.moudle.cloud.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ch.AvatarLoader;

import ci.CommonDialog;
import ci.LoadingDialogManager;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.ScanQrJoinNorraNoEvent;
import com.mx.brivotor.moudle.base.activity.BaseFragmentActivity;
import com.mx.brivotor.moudle.picsearch.view.SearchPicActivity;
import com.mx.brivotor.moudle.qrcode.view.QrCaptureActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.norrano.QueryJoinNorraNoInfoResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoListResp;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoSampleData;
import com.mx.brivotor.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import re.ActiveTimeManager;

import sd.ScanResultParser;

import uh.PermissionConstants;
import uh.StrUtils;
import uh.TimeUtils;

public class BrivoTorActivity extends BaseFragmentActivity implements tg.IApplyJoinNorraNoView{
	
	/**
	 * Request code that tags the scanner launch so onActivityResult can tell its result apart from
	 * others.
	 */
	private final int REQ_CODE_QR_SCAN = 10002;
	
	ImageButton ibBack;
	ImageView ivSearch;
	/**
	 * Holds this activity so anonymous listeners and dialogs can pass it as their Context.
	 */
	BrivoTorActivity activity;
	/**
	 * Created lazily on the first scan that passes every check; the apply button in
	 * showApplyJoinDialog uses it without a null check, which works because that dialog only opens
	 * after a query made through it.
	 */
	sg.IApplyJoinNorraNoPresenter iApplyJoinNorraNoPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brivotor);
		activity = this;
		// Registering here and unregistering in onDestroy bounds the time in which
		// onScanQrJoinNorraNoEvent can be delivered.
		EventBus.getDefault().register(this);
		initUi();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitActivity();
			return true;
		}
		// Only back is consumed here and always goes through exitActivity; other keys get the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void initUi() {
		StatusBarHelper.titleBar(R.id.toolbar)
				.barColor(R.color.white)
				.statusBarDarkFont(true)
				.autoDarkModeEnable(true)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.autoNavigationBarDarkModeEnable(true, 0.2f)
				.navigationBarColor(R.color.white)
				.init();
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		af.CloudHomeFragment cloudHomeFragment = new af.CloudHomeFragment();
		// commitAllowingStateLoss does not throw if the state was already saved, but the commit
		// can then be lost when the activity is restored.
		transaction.replace(R.id.container, cloudHomeFragment).commitAllowingStateLoss();
		
		initViews();
		setClickListeners();
		
		// With the icon hidden, its click listener set just above cannot be reached from the
		// screen.
		ivSearch.setVisibility(View.GONE);
	}
	
	private void initViews() {
		ibBack = findViewById(R.id.ib_back);
		ivSearch = findViewById(R.id.iv_search);
	}
	
	private void setClickListeners() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
		
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SearchPicActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void exitActivity() {
		finish();
	}
	
	private void initData() {
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onScanQrJoinNorraNoEvent(ScanQrJoinNorraNoEvent joinAlbumEvent) {
		requestScanPermission();
	}
	
	private void requestScanPermission() {
		// Runtime permissions start at API 23; below that the camera permission is granted at
		// install, so the scanner opens directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (EasyPermissions.hasPermissions(activity, PermissionConstants.CAMERA_PERMISSIONS)) {
				startQrCapture();
			}else {
				// If the permission is missing, EasyPermissions asks for it with request code
				// 20007; this branch does not open the scanner itself.
				EasyPermissions.requestPermissions(activity, "该功能正常运行需要获取手机视频拍照权限",
						20007, PermissionConstants.CAMERA_PERMISSIONS);
			}
		}else {
			startQrCapture();
		}
	}
	
	private void startQrCapture() {
		Intent intent = new Intent(activity, QrCaptureActivity.class);
		startActivityForResult(intent,REQ_CODE_QR_SCAN);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK scan with non-null data is parsed; cancelled scans and other request
		// codes return without any message.
		if (requestCode == REQ_CODE_QR_SCAN) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String qrResult = ScanResultParser.parseScanResult(data);
					
					if (TextUtils.isEmpty(qrResult)) {
						showToastById(R.string.scan_result_is_null);
						return;
					}
					
					handleScanResult(qrResult);
				}
			}
		}
	}
	
	private void handleScanResult(String qrResult) {
		// 邀请码：8位uid + 14位有效时间 + 相册ID
		if (qrResult.length() >= 27 && StrUtils.isNumeric(qrResult)) {
			String uid = qrResult.substring(0, 8);
			String validTime = qrResult.substring(8, 22);
			String norraNoId = qrResult.substring(22);
			
			// The first 8 digits of the valid time are read as year, month and day and are only
			// range-checked, so a failing value falls back to the raw-text dialog.
			String year = validTime.substring(0, 4);
			String month = validTime.substring(4, 6);
			String day = validTime.substring(6, 8);
			int yearInt = Integer.parseInt(year);
			int monthInt = Integer.parseInt(month);
			int dayInt = Integer.parseInt(day);
			
			if (yearInt < 2023 || monthInt < 1 || monthInt > 12
					|| dayInt < 1 || dayInt > 31) {
				showScanResultDialog(qrResult);
				return;
			}
			
			// Expiry compares the two digit strings as numbers, so a current time equal to the
			// valid time still counts as valid.
			long validTimeLong = Long.parseLong(validTime);
			String currentTime = TimeUtils.getCurrentTimeOnlyDigit();
			long currentTimeLong = Long.parseLong(currentTime);
			
			if (currentTimeLong > validTimeLong) {
				showToastById(R.string.invite_code_expired);
			}else {
				try {
					// An id too large for an int (over 2147483647) fails here and is shown as raw
					// text, so the later parseInt calls on it cannot throw.
					Integer.parseInt(norraNoId);
				}catch (NumberFormatException e) {
					showScanResultDialog(qrResult);
					return;
				}
				
				try {
					// Both lists come from the stored JSON when present; any list that is missing
					// or empty falls back to the summary list held by CustomApp.
					String norraNoListStr = ie.NorraNoDataStore.pickNorraNoJsonData();
					
					List<NorraNoData> mySharedAlbumList = null;
					List<NorraNoData> joinedAlbumList = null;
					
					if (!TextUtils.isEmpty(norraNoListStr)) {
						fc.e_2 gson = new fc.e_2();
						NorraNoListResp norraNoListResp = gson.fromJson(norraNoListStr, NorraNoListResp.class);
						mySharedAlbumList = norraNoListResp.getMyNorraNoList();
						joinedAlbumList = norraNoListResp.getJoinNorraNoList();
					}
					
					if (null == mySharedAlbumList || mySharedAlbumList.isEmpty()) {
						mySharedAlbumList = CustomApp.getInstance().getMyNorraNoSummaryList();
					}
					
					if (null == joinedAlbumList || joinedAlbumList.isEmpty()) {
						joinedAlbumList = CustomApp.getInstance().getJoinNorraNoSummaryList();
					}
					
					int albumId = Integer.parseInt(norraNoId);
					
					if (isAlbumInList(albumId, mySharedAlbumList)) {
						String mySharedAlbumTip = getResources().getString(R.string.cannot_join_myself_share_album);
						showMessageDialog(mySharedAlbumTip);
						return;
					}
					
					if (isAlbumInList(albumId, joinedAlbumList)) {
						String joinedAlbumTip = getResources().getString(R.string.joined_share_album);
						showMessageDialog(joinedAlbumTip);
						return;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				if (iApplyJoinNorraNoPresenter == null) {
					iApplyJoinNorraNoPresenter = new sg.ApplyJoinNorraNoPresenter(this);
				}
				
				// Dismissed in onQueryJoinNorraNoInfoSuc or onQueryJoinNorraNoInfoFail.
				showLoadingDialog();
				iApplyJoinNorraNoPresenter.queryJoinNorraNoInfo(Integer.parseInt(uid), Integer.parseInt(norraNoId));
			}
		}else {
			showScanResultDialog(qrResult);
		}
	}
	
	/**
	 * Linear search by album id; a null or empty list gives false.
	 */
	private boolean isAlbumInList(int norraNoId, List<NorraNoData> albumList) {
		if (null == albumList || albumList.isEmpty()) {
			return false;
		}
		
		for (NorraNoData mySharedAalbum : albumList) {
			if (mySharedAalbum.getAlbumId() == norraNoId) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void onQueryJoinNorraNoInfoSuc(QueryJoinNorraNoInfoResp queryJoinNorraNoInfoResp,
											 int norraNoId, int ownerId) {
		dismissLoadingDialog();
		// The page may have been left while the query was out; no dialog can open on it then.
		if (this.isFinishing()) {
			return;
		}
		
		// A retCode of 0 means the album can be applied to; any other code shows the server's
		// message in the red message dialog.
		if (queryJoinNorraNoInfoResp.getRetCode()== 0) {
			showApplyJoinDialog(queryJoinNorraNoInfoResp, norraNoId, ownerId);
		}else {
			showMessageDialog(queryJoinNorraNoInfoResp.getRetMsg());
		}
	}
	
	@Override
	public void onQueryJoinNorraNoInfoFail(String errMsg) {
		dismissLoadingDialog();
		showToast(errMsg);
	}
	
	private void showApplyJoinDialog(QueryJoinNorraNoInfoResp queryJoinNorraNoInfoResp,
									 int norraNoId, int ownerId) {
		CommonDialog applyJoinDlg = new CommonDialog(activity);
		applyJoinDlg.setTitle(getString(R.string.apply_join_share_album));
		View applyView = LayoutInflater.from(activity).inflate(R.layout.dlg_apply_join_share_album, null);
		applyJoinDlg.setView(applyView);
		
		RoundImageView ivCover = applyView.findViewById(R.id.iv_pic);
		TextView tvAlbumName = applyView.findViewById(R.id.tv_album_name);
		
		if (queryJoinNorraNoInfoResp.getRetCode() == 0) {
			NorraNoSampleData sharedAlbum = queryJoinNorraNoInfoResp.getNorraNo();
			String norraNoName = sharedAlbum.getAlbumName();
			String coverPath = sharedAlbum.getCoverRelativePath();
			
			if (!TextUtils.isEmpty(coverPath)) {
				String fileServerAddr = ActiveTimeManager.getInstance().getFileServerAddr();
				// The cover URL is plain concatenation of the file server address and the relative
				// path, with no separator added.
				fileServerAddr += coverPath;
				AvatarLoader.loadPic(activity, ivCover, fileServerAddr);
			}
			
			tvAlbumName.setText(norraNoName);
		}else {
			tvAlbumName.setText(queryJoinNorraNoInfoResp.getRetMsg());
			tvAlbumName.setTextColor(getResources().getColor(R.color.red));
		}
		
		// norraNoId and ownerId come from the query callback, so the apply request targets the
		// same album and owner that were queried.
		applyJoinDlg.setPositiveButton(getString(R.string.apply_for), new CommonDialog.DialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				showLoadingDialog();
				// The loading dialog opened here is dismissed by onApplyJoinNorraNoSuc or
				// onApplyJoinNorraNoFail.
				iApplyJoinNorraNoPresenter.applyJoinNorraNo(norraNoId, ownerId);
			}
		});
		
		applyJoinDlg.show();
	}
	
	@Override
	public void onApplyJoinNorraNoSuc(BaseRespon applyJoinNorraNoResp) {
		dismissLoadingDialog();
		
		// A delivered reply can still be refused; a non-zero retCode shows the server's message
		// instead of the sent notice.
		if (applyJoinNorraNoResp.getRetCode() == 0) {
			showToastById(R.string.sended_join_apply);
		}else {
			showToast(applyJoinNorraNoResp.getRetMsg());
		}
	}
	
	@Override
	public void onApplyJoinNorraNoFail(String errMsg) {
		dismissLoadingDialog();
		showToast(errMsg);
	}
	
	private void showMessageDialog(String msg) {
		// Used for refusals: red content text and a single confirm button that only closes the
		// dialog.
		CommonDialog commonDialog = new CommonDialog(activity, msg);
		commonDialog.setTitle(getString(R.string.apply_join_share_album));
		commonDialog.setContentTxtClrResId(R.color.red);
		
		commonDialog.setNegativeButton(getString(R.string.confirm), new CommonDialog.DialogNegativeListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
			}
		});
		
		commonDialog.show();
	}
	
	private void showScanResultDialog(String qrResult) {
		if (qrResult == null) {
			showToastById(R.string.scan_result_is_null);
		}else {
			ig.ScanResultDialog resultDlg = new ig.ScanResultDialog(activity, qrResult);
			resultDlg.showDlg();
		}
	}
	
	private void showLoadingDialog() {
		// A window cannot be shown on a finishing activity, so no loading dialog is opened then.
		if (this.isFinishing()) {
			return;
		}
		String loadingMsg = getResources().getString(R.string.loading);
		LoadingDialogManager.getInstance().show(this, loadingMsg, true);
	}
	
	private void dismissLoadingDialog() {
		// Mirrors the guard in showLoadingDialog; while finishing, the dismiss call is skipped.
		if (this.isFinishing()) {
			return;
		}
		
		LoadingDialogManager.getInstance().dismiss();
	}
}
