/*
 * Shows an invite QR code for the album passed in the launching Intent. initData reads the album,
 * creates the presenter and calls requestQrInfo, which greys out save and share and shows a
 * loading spinner. The presenter then answers through onGenerateInviteFriendQrInfoSuc or
 * onGenerateInviteFriendQrInfoFail. On success the returned data is encoded into qrBmp and the
 * buttons are re-enabled; on failure a retry area is shown, and tapping it repeats the request.
 * Saving snapshots the QR layout into a JPEG in the app's external cache and inserts it into the
 * system pictures collection, and sharing passes that saved result to a share popup.
 */
package com.mx.brivotor.module.norrano.view.activity;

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
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;

import app.share.adapter.SharePopupWindow;

import account.UserSession;

import java.io.File;

import app.norrano.presenter.InviteFriendQrPresenter;
import app.norrano.presenter.InviteFriendQrPresenterImpl;
import app.norrano.listener.GenerateInviteQrListener;

import app.util.DateUtils;
import app.media.util.BitmapUtils;
import app.util.QrCodeUtils;
import app.util.ScreenUtils;

import app.media.util.MediaStoreManager;

import app.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请好友页面
 */
public class InviteFriendActivity extends BaseActivity implements GenerateInviteQrListener {
    /**
     * Set to this in onCreate before initView and initData run, so anonymous listeners and helpers
     * can pass it as a Context.
     */
    private InviteFriendActivity activity;
    private LinearLayout llContainer;
    private ImageButton ibBack;//返回按钮
    private TextView tvAlbumName;//相册名称
    private RelativeLayout rlQr;//二维码布局
    private LinearLayout llSave,llShare;//保存按钮、分享按钮
    private TextView tvSave,tvShare;//保存文字、分享文字
    private ImageView ivSave,ivShare;//保存图标、分享图标
    private ImageView ivQr;//二维码
    private LinearLayout llLoading;//加载布局
    private ProgressBar pbLoading;//加载动画
    private ImageView ivLogo;//平台logo
    private ImageView ivRetry;//重试
    private TextView tvRetry;//重试

    /**
     * Created in initData; it must exist before requestQrInfo runs, and the retry taps call
     * requestQrInfo again later.
     */
    private InviteFriendQrPresenter iInviteFriendPresenter;
    /**
     * Read from the "albumInfo" extra with no null check, then dereferenced in initData,
     * requestQrInfo, showQrCode and saveQrImage, so the extra is required.
     */
    private CloudNorraNoVo cloudNorraNoVo;//相册对象

    /**
     * Used both as the ImageView's side length and as the encode size, so the generated bitmap
     * matches the view it is shown in.
     */
    private int qrWidth;//二维码宽度
    //二维码位图
    private Bitmap qrBmp;

    //初始化视图
    private void initView() {
        // immersionBar is inherited from BaseActivity.
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true).autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        // Views must be bound before listeners are attached and before ivQr's layout params are
        // read below.
        bindViews();
        setListeners();

        //计算二维码宽度
        qrWidth = (int) (ScreenUtils.getScreenWidth(activity)*0.75);

        //设置二维码尺寸
        RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) ivQr.getLayoutParams();
        // Equal width and height keep the square QR from being stretched.
        parames.width = parames.height = qrWidth;
        ivQr.setLayoutParams(parames);
    }

    //绑定视图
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
        ivLogo = findViewById(R.id.iv_logo);
        ivRetry = findViewById(R.id.iv_retry);
        tvRetry = findViewById(R.id.tv_retry);
    }

    //设置监听事件
    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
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
                saveQrImage(true);
            }
        });
        ivRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reissues the whole request, which also resets the views to the loading
                // state.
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

    //初始化数据
    private void initData() {
        cloudNorraNoVo = getIntent().getParcelableExtra("albumInfo");
        tvAlbumName.setText(cloudNorraNoVo.getAlbumName());
        //实例化接口实现类；
        iInviteFriendPresenter = new InviteFriendQrPresenterImpl(this);
        //请求邀请二维码数据
        requestQrInfo();
    }

    //请求邀请二维码数据
    private void requestQrInfo() {
        //请求二维码
        setButtonsEnabled(false);

        // The buttons are made unclickable first; only showQrCode makes them clickable again.
        int albumId = cloudNorraNoVo.getAlbumId();
        iInviteFriendPresenter.generateInviteFriendQrInfo(albumId);

        // These visibility changes run after the presenter call, so a presenter that answered
        // synchronously would have its callback's view state overwritten here.
        ivQr.setVisibility(View.INVISIBLE);
        ivLogo.setVisibility(View.INVISIBLE);
        showLoadingState();
    }

    //显示加载状态
    private void showLoadingState() {
        // Loading and retry share the llLoading container and differ only in which children are
        // visible.
        llLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        ivRetry.setVisibility(View.GONE);
        tvRetry.setVisibility(View.GONE);
    }

    //显示重试状态
    private void showRetryState() {
        llLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.GONE);
        ivRetry.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.VISIBLE);
    }

    //显示二维码
    private void showQrCode(String qrContent) {
        // Empty content returns before setButtonsEnabled(true), so save and share stay disabled.
        if (TextUtils.isEmpty(qrContent)){
            return;
        }
        qrBmp = QrCodeUtils.encodeAsBitmap(qrContent, qrWidth);
        // A null encode still reaches setButtonsEnabled(true); a later save then stops at the
        // qrBmp check in saveQrImage.
        if (qrBmp!=null){
            ivQr.setImageBitmap(qrBmp);

            int ownerId = cloudNorraNoVo.getCreator().getUserId();
            int sharerId = UserSession.getInstance().pickUserId();
            if (sharerId == ownerId){//仅相册主人才去刷新相册加入申请提醒
                // Posted only after a bitmap was produced, and only for the album creator.
                EventBus.getDefault().post(new NeedReqJoinMyNorraNoApplyMsgEvent());
            }
        }

        setButtonsEnabled(true);
    }

    //截取二维码界面截图
    private Bitmap captureQrBitmap(){
        //从视图获取bitmap
        View view = rlQr;
        // Captures the whole QR layout, logo included. A view that has not been laid out has zero
        // size, and createBitmap throws for that; saveQrImage's catch absorbs it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    //保存二维码
    private String saveQrImage(boolean needTip) {
        Bitmap bitmap = qrBmp;
        // qrBmp acts as the "a QR has been shown" flag for both save and share.
        if(bitmap == null){
            showToast("二维码异常");
            return null;
        }

        // Files go under <external cache>/tmp/邀请码, then get copied into the system pictures
        // collection below.
        String tmpImgFileDir = getExternalCacheDir().getAbsolutePath() + File.separator + "tmp" + File.separator+"邀请码";
        // The name is the album name followed by the digits from DateUtils, so repeated saves of
        // one album get distinct names as long as those digits differ.
        String tmpImgFileName = cloudNorraNoVo.getAlbumName()+ DateUtils.getCurrentTimeOnlyDigit()+".jpg";
        String filePath = tmpImgFileDir+File.separator+tmpImgFileName;

        File tmpImgFileFolder = new File(tmpImgFileDir);
        if(!tmpImgFileFolder.exists()){
            tmpImgFileFolder.mkdirs();
        }

        String storeUri = null;
        File imgFile = new File(filePath);
        // Any exception from writing, inserting or building the toast text lands in the catch. If
        // the failure comes after the insertion, the inserted value is still returned.
        try {
            //保存图片
            BitmapUtils.saveBitmap(captureQrBitmap(), imgFile);
            //保存图片到系统图库
            storeUri = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, filePath, Environment.DIRECTORY_PICTURES);

            if(needTip){
                // The returned value is treated as a file path. If it were
                // /storage/emulated/0/Pictures/a.jpg and the storage root were
                // /storage/emulated/0, the toast would read 已保存至 内部存储/Pictures.
                File tmpUserImgFile = new File(storeUri);
                String storePath = tmpUserImgFile.getParent();
                //手机内部存储
                String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                storePath = storePath.replace(sdCard, "内部存储");
                //弹窗提示
                showToast("已保存至 " + storePath);
            }
        } catch (Exception e) {
            // The share path passes false, so a failed save there stays silent and returns null.
            if(needTip){
                showToast("保存失败");
            }
        }

        return storeUri;
    }

    //设置按钮状态
    private void setButtonsEnabled(boolean enabled) {
        // Only clickability and colours change; setEnabled is not used.
        if (enabled){
            llSave.setClickable(true);
            ivSave.setImageResource(R.drawable.ic_download);
            tvSave.setTextColor(getResources().getColor(R.color.txt_black_gray));
            llShare.setClickable(true);
            ivShare.setImageResource(R.drawable.ic_menu_share);
            tvShare.setTextColor(getResources().getColor(R.color.txt_black_gray));
        }else {
            llSave.setClickable(false);
            ivSave.setImageResource(R.drawable.ic_download_gray);
            tvSave.setTextColor(getResources().getColor(R.color.txt_gray_tint));
            llShare.setClickable(false);
            ivShare.setImageResource(R.drawable.ic_menu_share_gray);
            tvShare.setTextColor(getResources().getColor(R.color.txt_gray_tint));
        }
    }

    //显示分享弹窗
    private void showShareMenu() {
        // Each share tap writes and inserts a fresh copy; a null result is passed straight to the
        // popup.
        String imgUrl = saveQrImage(false);
        //实例化分享弹窗
        SharePopupWindow sharePopWindow = new SharePopupWindow(activity, imgUrl, false, true, null);
        //显示弹窗
        sharePopWindow.showMenu(llContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);

        // Assigned before initView and initData, which both rely on it.
        activity = this;
        //初始化视图
        initView();
        //初始化数据
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGenerateInviteFriendQrInfoSuc(GenerateInviteFriendQrInfoResp resp) {
        // Return code 0 means success. The content is code, expiry time and album id joined as
        // text with no separator, and it must be non-empty for showQrCode to draw anything.
        if (resp.getRetCode()==0){
            llLoading.setVisibility(View.GONE);
            ivQr.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            showQrCode(resp.getCode()+ resp.getExpiryTime()+ cloudNorraNoVo.getAlbumId());
        }else {
            // A non-zero code shows the retry area and a dialog with the server message. Its back
            // button closes the page, while cancelling the dialog leaves the retry area in place.
            llLoading.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            ivRetry.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            ivQr.setVisibility(View.INVISIBLE);

            //显示错误原因
            Dialog topDia = new CommonDialog(activity, resp.getRetMsg()).setTitle("提示")
                    .setNegativeButton(this.getString(R.string.back),
                            new CommonDialog.NegativeListener() {

                                @Override
                                public void onClick(Dialog dia) {
                                    dia.dismiss();
                                    // The qualified this is needed because this line runs inside
                                    // an anonymous listener.
                                    InviteFriendActivity.this.finish();
                                }
                            });

            topDia.setCancelable(true);
            topDia.show();
        }
    }

    @Override
    public void onGenerateInviteFriendQrInfoFail(String errorMsg) {
        // The retry label is replaced by the error message, and later retries do not restore the
        // original text.
        showRetryState();
        ivLogo.setVisibility(View.GONE);
        ivQr.setVisibility(View.INVISIBLE);

        tvRetry.setText(errorMsg);
    }

    //拦截返回键出栈操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through closePage, the same exit the toolbar back button uses.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closePage();
                break;
        }
        // Back is consumed here; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void closePage() {
        finish();
    }
}
