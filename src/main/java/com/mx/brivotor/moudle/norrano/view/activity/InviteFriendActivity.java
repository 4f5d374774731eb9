/*
 * Shows an invite QR code for the album passed in the "albumInfo" extra and lets the user save or
 * share it as an image. Creation binds views, sizes the QR image and asks the presenter for invite
 * data. The presenter answers through onGenerateInviteFriendQrInfoSuc or
 * onGenerateInviteFriendQrInfoFail. Until a code is drawn, save and share are disabled and a
 * loading panel with retry controls is shown. Save and share both render the QR layout to a JPEG,
 * register it with the system media store, and work from the path that comes back.
 */
package com.mx.brivotor.moudle.norrano.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.NeedReqJoinMyNorraNoApplyMsgEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;

import java.io.File;

import ci.CommonDialog;
import ki.NorraNoPickerDialog;
import re.ActiveTimeManager;
import sg.InviteFriendPresenter;
import sg.InviteFriendPresenterImpl;
import tg.InviteFriendView;
import uh.ImageUtils;
import uh.QrCodeUtils;
import uh.ScreenUtils;
import uh.TimeUtils;
import zg.MediaStoreHelper;
import org.greenrobot.eventbus.EventBus;

public class InviteFriendActivity extends BaseActivity implements InviteFriendView {
    /**
     * Holds the same instance as this and is used as the Context for dialogs, utilities and the
     * media store helper.
     */
    public InviteFriendActivity activity;
    public InviteFriendPresenter iInviteFriendPresenter;
    public CloudNorraNoVo cloudNorraNoVo;
    /**
     * Set only by showQrCode; saveQrBitmap treats null as "no code yet" and refuses to save.
     */
    public Bitmap qrBmp;
    /**
     * Pixel edge of the square QR view, also passed to the encoder so the bitmap matches the view
     * size.
     */
    public int qrWidth;

    public LinearLayout llContainer;
    public ImageButton ibBack;
    public TextView tvAlbumName;

    public RelativeLayout rlQr;
    public ImageView ivQr;

    public LinearLayout llSave;
    public LinearLayout llShare;
    public TextView tvSave;
    public TextView tvShare;
    public ImageView ivSave;
    public ImageView ivShare;
    public LinearLayout llLoading;
    public ProgressBar pbLoading;
    public ImageView ivRetry;
    public TextView tvRetry;
    public ImageView ivLogo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        activity = this;
        setupViews();
        // Runs after setupViews because it writes tvAlbumName and requestQrInfo changes bound
        // views, which are still null before bindViews.
        initData();
    }

    private void initData() {
        // The caller must supply a CloudNorraNoVo under "albumInfo"; it is dereferenced on the
        // next line.
        cloudNorraNoVo = getIntent().getParcelableExtra("albumInfo");
        tvAlbumName.setText(cloudNorraNoVo.getAlbumName());
        iInviteFriendPresenter = new InviteFriendPresenterImpl(this);
        requestQrInfo();
    }

    private void setupViews() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setClickListeners();
        // Three quarters of the screen width, truncated by the cast; for example a 1080 px wide
        // screen gives 810 px.
        qrWidth = (int)((ScreenUtils.getScreenWidth(activity) * 0.75));
        // The cast requires ivQr to sit inside a RelativeLayout; width and height get the same
        // value so the view is square.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivQr.getLayoutParams();
        layoutParams.width = qrWidth;
        layoutParams.height = qrWidth;
        ivQr.setLayoutParams(layoutParams);
    }

    private void bindViews() {
        llContainer = findViewById(R.id.ll_container);
        ibBack = findViewById(R.id.ib_back);
        tvAlbumName = findViewById(R.id.tv_album_name);
        rlQr = findViewById(R.id.rl_qr);
        ivQr = findViewById(R.id.iv_qr);
        llSave = findViewById(R.id.ll_save);
        llShare = findViewById(R.id.ll_share);
        tvSave = findViewById(R.id.tv_save);
        tvShare = findViewById(R.id.tv_share);
        ivSave = findViewById(R.id.iv_save);
        ivShare = findViewById(R.id.iv_share);
        llLoading = findViewById(R.id.ll_loading);
        pbLoading = findViewById(R.id.pb_loading);
        ivRetry = findViewById(R.id.iv_retry);
        tvRetry = findViewById(R.id.tv_retry);
        ivLogo = findViewById(R.id.iv_logo);
    }

    private void requestQrInfo() {
        // Save and share stay unclickable from here until showQrCode re-enables them, including on
        // retry.
        setActionsEnabled(false);
        int albumId = cloudNorraNoVo.getAlbumId();
        iInviteFriendPresenter.generateInviteFriendQrInfo(albumId);
        ivQr.setVisibility(View.INVISIBLE);
        ivLogo.setVisibility(View.INVISIBLE);
        showLoadingState();
    }

    /**
     * Switches clickability together with the icon and text colour, so the enabled look always
     * matches the clickable state.
     */
    private void setActionsEnabled(boolean enable) {
        if(enable) {
            llSave.setClickable(true);
            ivSave.setImageResource(R.drawable.ic_download);
            tvSave.setTextColor(getResources().getColor(R.color.txt_black_gray));

            llShare.setClickable(true);
            ivShare.setImageResource(R.drawable.ic_menu_share);
            tvShare.setTextColor(getResources().getColor(R.color.txt_black_gray));
        } else {
            llSave.setClickable(false);
            ivSave.setImageResource(R.drawable.ic_download_gray);
            tvSave.setTextColor(getResources().getColor(R.color.txt_gray_tint));

            llShare.setClickable(false);
            ivShare.setImageResource(R.drawable.ic_menu_share_gray);
            tvShare.setTextColor(getResources().getColor(R.color.txt_gray_tint));
        }
    }

    private void setClickListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true makes saveQrBitmap show result toasts; the returned path is ignored here.
                saveQrBitmap(true);
            }
        });

        // Both retry views rerun the whole request, which disables actions again and shows the
        // spinner.
        ivRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQrInfo();
            }
        });
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestQrInfo();
            }
        });
    }

    private void closeSelf() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSelf();
            return true;
        }
        // Only back is consumed here. Other keys go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves silently (no toasts) and hands the resulting media path, which is null when saving did
     * not happen, to the picker dialog.
     */
    private void showShareMenu() {
        String qrAbsPath = saveQrBitmap(false);
        NorraNoPickerDialog norraNoPickerDialog = new NorraNoPickerDialog(activity,qrAbsPath,false,true,null);
        norraNoPickerDialog.showMenu(llContainer);
    }

    /**
     * Returns the path reported by the media store insert, or null when there is no QR bitmap or
     * an exception occurs before the insert returns; hint only controls the toasts.
     */
    private String saveQrBitmap(boolean hint) {
        if(qrBmp == null) {
            showToast("二维码异常");
            return null;
        }
        // The file goes under the app's external cache in a fixed subfolder, named
        // "<albumName><digits>.jpg" from the current time, so repeated saves normally get distinct
        // names.
        String qrDirPath = getExternalCacheDir().getAbsolutePath() + File.separator + "tmp" + File.separator + "邀请码";
        String qrAbsPath = qrDirPath + File.separator + cloudNorraNoVo.getAlbumName() + TimeUtils.getCurrentTimeOnlyDigit() + ".jpg";
        File qrDirFile = new File(qrDirPath);
        File qrAbsFile = new File(qrAbsPath);
        // Creates any missing parent folders before ImageUtils writes into them.
        if(!qrDirFile.exists()) {
            qrDirFile.mkdirs();
        }
        String defDirPath = null;
        try {
            // Saves a capture of the whole rlQr layout, not qrBmp itself, so the file shows what
            // that layout draws around and over the code.
            Bitmap captureBmp = captureQrBitmap();
            ImageUtils.saveBitmap(captureBmp, qrAbsFile);
            defDirPath = MediaStoreHelper.getInstance().insertImgToSystemMediaDb(activity, qrAbsPath, Environment.DIRECTORY_PICTURES);
            if(hint) {
                // The toast shows the parent folder with the external storage root swapped for a
                // label; for example "/storage/emulated/0/Pictures" becomes "<label>/Pictures".
                File desFile = new File(defDirPath);
                String absPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String tip = "已保存至 " + desFile.getParent().replace(absPath,"内部存储");
                showToast(tip);
            }
        } catch (Exception e) {
            if(hint) {
                showToast("保存失败");
            }
        }
        return defDirPath;
    }

    private Bitmap captureQrBitmap() {
        RelativeLayout mFrameLayoutCaptureRoot = rlQr;
        // Uses the layout's current measured size; before layout this is zero and createBitmap
        // throws, which the caller's catch turns into a failure.
        Bitmap bmpTemp = Bitmap.createBitmap(mFrameLayoutCaptureRoot.getWidth(), mFrameLayoutCaptureRoot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bmpTemp);
        mFrameLayoutCaptureRoot.draw(canvasTemp);
        return bmpTemp;
    }

    @Override
    public void onGenerateInviteFriendQrInfoSuc(GenerateInviteFriendQrInfoResp resp) {
        // Only retCode 0 draws a code; any other code shows the retry panel plus a dialog with the
        // server message.
        if(resp.getRetCode()==0){
            llLoading.setVisibility(View.GONE);
            ivQr.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            // The three parts are joined as text with no separator; for example code "AB12",
            // expiry 3600 and album 7 give "AB1236007".
            String qrCode = resp.getCode() + resp.getExpiryTime() + cloudNorraNoVo.getAlbumId();
            showQrCode(qrCode);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            ivRetry.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            ivQr.setVisibility(View.INVISIBLE);
            // Its only button closes this activity; because the dialog is cancelable, dismissing
            // it instead leaves the retry panel visible.
            Dialog dialog = new CommonDialog(activity, resp.getRetMsg()).setTitle("提示").setNegativeButton(getString(R.string.back), new CommonDialog.DialogNegativeListener() {
                @Override
                public void onClick(Dialog view) {
                    view.dismiss();
                    InviteFriendActivity.this.finish();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    public void onGenerateInviteFriendQrInfoFail(String desc) {
        showLoadFailed();
        ivLogo.setVisibility(View.GONE);
        ivQr.setVisibility(View.INVISIBLE);
        tvRetry.setText(desc);
    }

    private void showQrCode(String qrCode) {
        // An empty string returns before setActionsEnabled, so save and share stay disabled.
        if(TextUtils.isEmpty(qrCode))return;
        qrBmp = new QrCodeUtils().encodeAsBitmap(qrCode, qrWidth);
        // If encoding returns null the image is left as it was, but actions are still enabled
        // below; saving then hits the null check in saveQrBitmap.
        if(qrBmp != null){
            ivQr.setImageBitmap(qrBmp);
            int applyUserId = cloudNorraNoVo.getCreator().getUserId();
            long myUserId = ActiveTimeManager.getInstance().pickUserId();
            // The creator's int id is widened to long for this comparison with the current user's
            // id.
            if(myUserId == applyUserId){
                //当前用户是相册创建者：通知拉取加入申请消息
                EventBus.getDefault().post(new NeedReqJoinMyNorraNoApplyMsgEvent());
            }
        }
        setActionsEnabled(true);
    }

    /**
     * Error layout of the loading panel: spinner hidden, retry icon and text shown.
     */
    private void showLoadFailed() {
        llLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
        ivRetry.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Waiting layout of the same panel: spinner shown, retry controls hidden.
     */
    private void showLoadingState() {
        llLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        ivRetry.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }
}
