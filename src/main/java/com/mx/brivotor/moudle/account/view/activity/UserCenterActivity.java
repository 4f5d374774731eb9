/*
 * Shows the signed-in user's profile screen from values read out of UserInfoManager: the name or
 * masked phone number, a ban notice, the avatar, the membership badge and expiry, and cloud
 * storage usage. onCreate builds the views first. initData then fills them and schedules a delayed
 * message to capacityHandler, which sets the capacity texts and animates the progress bar on a
 * background thread. Changing the avatar runs as a chain of activity results: album or camera,
 * then UCrop, then an upload through the presenter, whose callbacks store the new URLs and post
 * EventBus events. Results from the nickname, safe-center and membership screens update this
 * screen in place, and an OK result from the safe center logs the user out and closes it.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import dialog.CommonDialog;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.ChangeNickNameEvent;
import com.mx.brivotor.events.ChangePhoneNumEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.events.RestoreDefAvatarEvent;
import com.mx.brivotor.events.UploadAvatarEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.main.view.AvatarScanActivity;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.mediapicker.view.PicturesPickActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;
import com.yalantis.ucrop.UCrop;

import imageloader.AvatarLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import userinfo.UserInfoManager;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;

import settingitem.ArrowSettingItem;
import settingitem.ButtonSettingItem;
import settingitem.SettingItem;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;

import adapter.SettingItemAdapter;

import manager.ActiveTimeManager;

import presenter.INickNamePresenter;
import presenter.NickNamePresenter;

import contract.IEditNickNameView;

import utils.CapacityUtils;
import utils.FileCopyUtil;
import utils.FileSizeUtils;
import utils.ListViewHeightUtils;
import utils.PermissionConstants;
import utils.PhoneNumMasker;
import utils.TimeUtils;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, IEditNickNameView {

    /**
     * Set to this activity in onCreate. Listeners, loaders and intents use it as their context.
     */
    public Activity activity;
    public ImageButton ibBack;
    // 会员服务
    public final int REQ_CODE_MEMBERSHIP_SERVICE = 10001;
    // 编辑昵称
    public final int REQ_CODE_SETTING_NICK_NAME = 10005;
    // 安全中心
    public final int REQ_CODE_SAFE_CENTER = 10006;
    // 拍照
    public final int REQ_CODE_TAKE_PHOTO = 10007;
    // 相册
    public final int REQ_CODE_CHOOSE_IMG = 10008;

    /**
     * Created at the end of initData. Avatar upload and restore go through it, and its results
     * come back through the IEditNickNameView callbacks below.
     */
    public INickNamePresenter iUserInfoSettingPresenter;

    public TextView tvUserAcc;
    public TextView tvAccStatus;
    public AvatarImageView ivAvatar;
    public ImageView ivMemberLevel;
    public ListView lvTopItems;
    public ListView lvCentItems;

    public TextView tvUsedCapacity;
    public TextView tvTotalCapacity;
    public ProgressBar pbCapacity;
    public RelativeLayout rlEditAvatar;
    public TextView tvUseableTime;

    /**
     * Rows of the upper list. The click listener matches a tapped row by comparing its title with
     * ITEM_TITLE_EDIT_NICK_NAME or ITEM_TITLE_EDIT_AVATAR, so these constants must stay identical
     * to the titles set in initData.
     */
    public List<SettingItem> topItems;
    public SettingItemAdapter topAdapter;
    public final String ITEM_TITLE_EDIT_NICK_NAME = "编辑昵称";
    public final String ITEM_TITLE_EDIT_AVATAR = "设置头像";

    /**
     * Rows of the middle list, matched by title against ITEM_TITLE_MEMBERSHIP_SERVICE and
     * ITEM_TITLE_SAFE_CENTER in the same way as the top rows.
     */
    public List<SettingItem> centItems;
    public SettingItemAdapter centAdapter;
    public final String ITEM_TITLE_MEMBERSHIP_SERVICE = "会员服务";
    public final String ITEM_TITLE_SAFE_CENTER = "安全中心";

    /**
     * The file the camera app writes into. It is recreated empty on every openCamera call, and its
     * URI is kept in imageUri so the REQ_CODE_TAKE_PHOTO result can pass it on to the cropper.
     */
    public File cameraPicFile;
    /**
     * UCrop's output file. The crop result handler uploads it as-is, so it must still be the file
     * set by the latest startImageCrop call.
     */
    public File cropImageFile;
    public Uri imageUri;

    public String phoneNum;
    /**
     * Step counter shared between animateCapacityProgress and its worker thread. It is reset to 0
     * at the start of each animation.
     */
    public int pbCount;
    /**
     * Created lazily with a single thread, so animations run one after another. Once onDestroy
     * shuts it down, no new animation is started.
     */
    public ExecutorService executorService;
    /**
     * When true, capacityHandler shows "---" for used space and skips the progress animation.
     */
    public boolean isMaintenance;
    @Override
    public void onUploadAvatarSuc(UploadAvatarResp respon) {
        // Loading was shown when the crop result started the upload, so it is dismissed on both
        // the success and the failure path.
        dismissLoading();
        // Only retCode 0 counts as success. Any other code shows the server's message and leaves
        // the stored avatar unchanged.
        if (respon.getRetCode() == 0) {
            String avatarUrl=respon.getAvatarUrl();
            String avatarThumb=respon.getAvatarThumbUrl();
            UserInfoManager.saveUserAvatar(avatarUrl);
            UserInfoManager.saveUserAvatarThumb(avatarThumb);
            // Shows the thumbnail when the server returned one, and the full image otherwise. Both
            // URLs are stored either way, so refreshUserInfo and the avatar viewer can pick later.
            if(TextUtils.isEmpty(avatarThumb)){
                AvatarLoader.loadAvatar(activity,ivAvatar,avatarUrl);
            }else{
                AvatarLoader.loadAvatar(activity,ivAvatar,avatarThumb);
            }
            // Lets other screens update their copy of the avatar without reloading user info.
            EventBus.getDefault().post(new UploadAvatarEvent(avatarUrl,avatarThumb));
        } else {
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onUploadAvatarFail(String message) {
        dismissLoading();
        showToast(message);
    }

    @Override
    public void onRestoreDefAvatarSuc(BaseRespon respon) {
        if (respon.getRetCode() == 0) {
            ivAvatar.setImageResource(R.drawable.def_avatar);
            // Stores null for both URLs so later checks treat the user as having no avatar.
            // Tapping the avatar then opens nothing, and the choice dialog drops its restore
            // entry.
            UserInfoManager.saveUserAvatar(null);
            UserInfoManager.saveUserAvatarThumb(null);
            EventBus.getDefault().post(new RestoreDefAvatarEvent());
        } else {
            showToast(respon.getRetMsg());
        }
    }

    @Override
    public void onRestoreDefAvatarFail(String message) {
        showToast(message);
    }

    @Override
    public void onSaveNickNameSuc(BaseRespon respon) {

    }

    @Override
    public void onSaveNickNameFail(String message) {

    }

    private void releaseAndFinish() {
        // Drops any pending capacity message before finishing, so handleMessage does not run
        // against a closing screen. Both the back button and the back key finish through here.
        capacityHandler.removeCallbacksAndMessages(null);
        finish();
    }

    private void openImagePicker() {
        // The picker's result comes back as REQ_CODE_CHOOSE_IMG, and onActivityResult passes its
        // data URI to startImageCrop.
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CODE_CHOOSE_IMG);
    }

    private void startImageCrop(Uri uri) {
        // Uses the same tmp folder under the external cache as openCamera. The folder is created
        // if needed, and any earlier avatar.jpg is deleted and recreated empty for UCrop to write
        // into.
        String picPath = getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
        FileCopyUtil.createFolder(picPath);
        cropImageFile = new File(picPath, "avatar.jpg");
        try {
            if (cropImageFile.exists()) {
                cropImageFile.delete();
            }
            cropImageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri destUri = Uri.fromFile(cropImageFile);
        // The builder sets 16:9 and 400x400 here, and the options applied after it set a square
        // 16:16 ratio and a 1000x1000 limit. Both sets end up in the same UCrop request.
        UCrop uCrop = UCrop.of(uri, destUri).withAspectRatio(16, 9).withMaxResultSize(400, 400);
        UCrop.Options options = new UCrop.Options();
        options.setImageToCropBoundsAnimDuration(666);
        // The circular dim layer with no frame shows the crop as a round avatar preview.
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(false);
        options.setCompressionQuality(100);
        // 最大图片大小
        options.setMaxBitmapSize(10000);
        options.withAspectRatio(16, 16);
        // 结果尺寸
        options.withMaxResultSize(1000, 1000);
        uCrop.withOptions(options);
        // The crop result returns to this activity with UCrop.REQUEST_CROP, and onActivityResult
        // then uploads cropImageFile.
        uCrop.start(activity);
    }

    private void initViews() {
        ibBack = findViewById(R.id.ib_back);
        tvUseableTime = findViewById(R.id.tv_useable_time);
        tvUserAcc = findViewById(R.id.tv_user_acc);
        tvAccStatus = findViewById(R.id.tv_acc_status);
        ivAvatar = findViewById(R.id.aiv_avatar);
        ivMemberLevel = findViewById(R.id.iv_level_flag);
        lvTopItems = findViewById(R.id.lv_top_items);
        lvCentItems = findViewById(R.id.lv_cent_items);
        tvUsedCapacity = findViewById(R.id.tv_used_capacity);
        tvTotalCapacity = findViewById(R.id.tv_total_capacity);
        pbCapacity = findViewById(R.id.pb_capacity);
        rlEditAvatar = findViewById(R.id.rl_edit_avatar);
    }

    private void initUi() {
        // Sets up the status and navigation bars through the immersionBar inherited from
        // BaseActivity. initViews runs before setListeners because the listeners are attached to
        // the views it finds.
        immersionBar.statusBarView(R.id.top_view)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        initViews();
        setListeners();

        // Ripple drawables exist only from Lollipop on, so older devices keep the default list
        // selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvTopItems.setSelector(R.drawable.ripple_bg_white);
            lvCentItems.setSelector(R.drawable.ripple_bg_white);
        }

        // The edit-avatar block in the layout stays hidden. Avatar editing is reached through the
        // "设置头像" row instead.
        rlEditAvatar.setVisibility(View.GONE);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseAndFinish();
            }
        });

        lvTopItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps that arrive before initData has built the row list.
                if (topItems == null) {
                    return;
                }
                // Any account status other than 0 blocks both the nickname and the avatar rows
                // with a ban toast. This check runs before the title is even read.
                int accStatus = UserInfoManager.pickAccountStatus();
                if(accStatus!=0){
                    showToastById(R.string.account_status_banned_to_post);
                    return;
                }
                SettingItem item = topItems.get(position);
                String title = item.getTitle();
                if (title.equals(ITEM_TITLE_EDIT_AVATAR)) {
                    showAvatarChoiceDialog();
                } else if (title.equals(ITEM_TITLE_EDIT_NICK_NAME)) {
                    Intent intent = new Intent(activity, EditNickNameActivity.class);
                    // On RESULT_OK, onActivityResult reads the "nickName" extra, shows it and
                    // broadcasts it.
                    startActivityForResult(intent, REQ_CODE_SETTING_NICK_NAME);
                }
            }
        });

        lvCentItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (centItems == null) {
                    return;
                }

                SettingItem item = centItems.get(position);
                String title = item.getTitle();

                // In this list, only the safe center is blocked for a restricted account. The
                // membership screen opens whatever the account status is.
                if (title.equals(ITEM_TITLE_SAFE_CENTER)) {
                    int accStatus = UserInfoManager.pickAccountStatus();
                    if(accStatus!=0){
                        showToastById(R.string.account_status_banned_to_post);
                        return;
                    }
                    Intent intent = new Intent(activity, SafeCenterActivity.class);
                    startActivityForResult(intent, REQ_CODE_SAFE_CENTER);
                } else if (title.equals(ITEM_TITLE_MEMBERSHIP_SERVICE)) {
                    Intent intent = new Intent(activity, MembershipActivity.class);
                    startActivityForResult(intent, REQ_CODE_MEMBERSHIP_SERVICE);
                }
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String avatarUrl = UserInfoManager.pickUserAvatar();
                // The viewer opens only when a full avatar URL is stored. With the default avatar,
                // the tap does nothing.
                if (TextUtils.isEmpty(avatarUrl)) {
                    return;
                }
                String thumbnail = UserInfoManager.pickUserAvatarThumb();
                Intent intent = new Intent(activity, AvatarScanActivity.class);
                intent.putExtra("url", avatarUrl);
                intent.putExtra("thumbUrl", thumbnail);
                startActivity(intent);
                overridePendingTransition(R.anim.act_in, R.anim.act_out);
            }
        });
    }

    private void animateCapacityProgress(final double target) {
        // The bar runs from 0 to 1000, so each step is a tenth of a percent. For example, target
        // 25.0 means 25% used: the loop calls updateCapacityProgress with 0 through 250, sleeping
        // about 1 ms each, and stops once pbCount reaches 251.
        pbCount = 0;
        pbCapacity.setMax(1000);
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // After onDestroy has shut the executor down, execute would be rejected, so the animation
        // is skipped.
        if (executorService.isShutdown()) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (pbCount > target * 10) {
                        break;
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The worker thread cannot touch the view, so each step is posted to the UI
                    // thread. The count is passed by value because pbCount keeps changing.
                    updateCapacityProgress(pbCount);
                    pbCount++;
                }
            }
        });
    }

    private void updateCapacityProgress(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbCapacity.setProgress(count);
            }
        });
    }

    private void openCamera() {
        // Clears out any earlier capture by deleting avatar_tmp.jpg and recreating it empty before
        // handing its URI to the camera app.
        String path = getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
        FileCopyUtil.createFolder(path);
        cameraPicFile = new File(path, "avatar_tmp.jpg");
        if (cameraPicFile.exists()) {
            cameraPicFile.delete();
        }
        try {
            cameraPicFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.mx.brivotor.fileProvider", cameraPicFile);
        } else {
            imageUri = Uri.fromFile(cameraPicFile);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // On RESULT_OK, onActivityResult sends imageUri, not the returned intent, to the cropper,
        // because with EXTRA_OUTPUT the photo is written to that file.
        startActivityForResult(cameraIntent, REQ_CODE_TAKE_PHOTO);
    }

    // 获取相机权限
    private final int REQ_PERM_CAMERA = 20007;

    private void requestCameraPermission() {
        // The outcome is delivered through onRequestPermissionsResult to EasyPermissions, which
        // then calls onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(this, "该功能正常运行需要获取手机视频拍照权限", REQ_PERM_CAMERA, PermissionConstants.CAMERA_PERMISSIONS);
    }

    /**
     * Runs on the main thread 200 ms after initData, and again after a membership purchase. It
     * sets the total-capacity text and then either shows "---" or sets the used size and starts
     * the progress animation.
     */
    public final Handler capacityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Bytes used in the cloud, as held by the application object. It is compared against
            // the limit converted from MB to bytes.
            long cloudPicFileLen = CustomApp.getInstance().getCloudPicFilesLen();
            // 单位 M
            int pickCapacityMB = UserInfoManager.pickLimitCapacity();
            // The conversion is done in BigInteger because pickCapacityMB * 1048576 in int
            // arithmetic overflows from 2048 MB upward. For example, 2048 MB gives 2147483648
            // bytes, which still fits the long result.
            long picLimitCapacity = BigInteger.valueOf(pickCapacityMB).multiply(BigInteger.valueOf(1024 * 1024)).longValue();
            // 总计容量
            if (pickCapacityMB >= 1024) {
                // The fractional part is kept, so 1536 MB shows as "1.5GB". This text
                // replaces the one set in refreshUserInfo once the delayed message arrives.
                double g = CapacityUtils.mb2Gb(pickCapacityMB);
                tvTotalCapacity.setText(g + "GB");
            } else {
                tvTotalCapacity.setText(pickCapacityMB + "MB");
            }
            // 已用容量
            if(isMaintenance){
                tvUsedCapacity.setText("---");
            }else{
                String fileSize = FileSizeUtils.formetFileSize(cloudPicFileLen);
                tvUsedCapacity.setText(fileSize);
                // The percentage is 0 when the limit is 0, which avoids dividing by zero. For
                // example, 512 MB used of a 2048 MB limit gives 25.0.
                double p = picLimitCapacity > 0 ? (double) cloudPicFileLen / picLimitCapacity * 100 : 0;
                animateCapacityProgress(p);
            }
        }
    };

    private void refreshUserInfo() {
        // A stored nickname wins. Otherwise the masked phone number is shown, which is why
        // initData loads phoneNum before calling this method.
        String asciiName = UserInfoManager.pickNickName();
        if (TextUtils.isEmpty(asciiName)) {
            asciiName = PhoneNumMasker.encryptPhoneNum(phoneNum);
        }
        tvUserAcc.setText(asciiName);

        // Status 0 hides the notice. Any other value shows the plain ban text, or the ban text
        // followed by the formatted end time when the app holds one.
        int statusCode = UserInfoManager.pickAccountStatus();
        if(statusCode==0){
            tvAccStatus.setVisibility(View.GONE);
        }else{
            String endTime=CustomApp.getInstance().getAccBannedToPostEndTime();
            if(TextUtils.isEmpty(endTime)){
                tvAccStatus.setText(R.string.account_status_banned_to_post);
            }else{
                String formatTime=TimeUtils.formatUniversalTimeWithoutSecond(endTime);
                String description=getString(R.string.account_status_banned_to_post_to)+" "+formatTime;
                tvAccStatus.setText(description);
            }
            tvAccStatus.setVisibility(View.VISIBLE);
        }

        // Prefers the thumbnail URL, falls back to the full URL, and shows the bundled default
        // avatar when neither is stored.
        String avatarUrl = UserInfoManager.pickUserAvatarThumb();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = UserInfoManager.pickUserAvatar();
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            ivAvatar.setImageResource(R.drawable.def_avatar);
        } else {
            AvatarLoader.loadAvatar(activity,ivAvatar,avatarUrl);
        }
        // 0=未开通，1=普通会员，2=高级会员
        int level=UserInfoManager.pickMemberLevel();
        // Level 0 keeps the expiry line's space with INVISIBLE but removes the badge with GONE.
        // Levels 1 and 2 show the expiry date and the matching badge, and other values leave both
        // views as the layout set them.
        if (level == 0){
            tvUseableTime.setVisibility(View.INVISIBLE);
            ivMemberLevel.setVisibility(View.GONE);
        }else if (level== 1 || level == 2) {
            long endTime=UserInfoManager.pickActiveTime();
            String formatTime=TimeUtils.formatDate(endTime);
            String serviceTimeStr="服务时间至：" + formatTime;
            tvUseableTime.setText(serviceTimeStr);

            int isServing=UserInfoManager.pickIsInActiveTime();
            // Any value other than 1 means the service period has ended, so the expiry text turns
            // red. The membership result handler sets it back to white.
            if(isServing != 1){
                tvUseableTime.setTextColor(getResources().getColor(R.color.txt_red));
            }
            ivMemberLevel.setVisibility(View.VISIBLE);
            if (level == 1) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
            } else if (level == 2) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
            } else {
                ivMemberLevel.setVisibility(View.GONE);
            }
        }
        // 总计容量
        int limitCapacity = UserInfoManager.pickLimitCapacity();
        // For example, 512 shows as "512MB" and 2048 as the mb2Gb value plus "GB". capacityHandler
        // later sets the same text again.
        if(limitCapacity<1024){
            tvTotalCapacity.setText(limitCapacity+"MB");
        }else{
            double limitGb= CapacityUtils.mb2Gb(limitCapacity);
            tvTotalCapacity.setText(limitGb+"GB");
        }
    }

    private void showRestoreDefAvatarDialog() {
        CommonDialog dialog = new CommonDialog(activity, getString(R.string.confirm_restore_def_avatar));
        dialog.setTitle(getResources().getString(R.string.tip));
        dialog.setPositiveButton(R.string.confirm, new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Asks the presenter to restore the default. onRestoreDefAvatarSuc or
                // onRestoreDefAvatarFail reports the outcome.
                iUserInfoSettingPresenter.restoreDefAvatar();
            }
        });
        dialog.show();
    }

    private void showAvatarChoiceDialog() {
        List<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.pick_from_album));
        items.add(getResources().getString(R.string.take_photo));
        String avatar = UserInfoManager.pickUserAvatar();
        // The restore entry is added only when a custom avatar is stored. Because position 2
        // exists only then, the switch below can map positions directly to actions.
        if (!TextUtils.isEmpty(avatar)) {
            items.add(getResources().getString(R.string.restore_def_avatar));
        }
        final CommonDialog choiceDialog = new CommonDialog(this);
        choiceDialog.setTitle("设置头像");
        choiceDialog.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choiceDialog.dismiss();
                switch (position) {
                    case 0:
                        openImagePicker();
                        break;
                    case 1:
                        // The camera path goes through a permission check first, while the album
                        // picker opens directly.
                        checkCameraPermission();
                        break;
                    case 2:
                        showRestoreDefAvatarDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        choiceDialog.setNegativeButton(getResources().getString(R.string.cancel), new CommonDialog.DialogNegativeListener() {
            @Override
            public void onClick(Dialog dialog) {

            }
        });
        choiceDialog.show();
    }

    private void checkCameraPermission() {
        // Runtime permissions exist only from Marshmallow on, so older versions open the camera
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, PermissionConstants.CAMERA_PERMISSIONS)) {
                openCamera();
            } else {
                requestCameraPermission();
            }
        } else {
            openCamera();
        }
    }

    private void initData() {
        // Must run before refreshUserInfo, which falls back to the masked phone number when there
        // is no nickname.
        phoneNum = UserInfoManager.pickUserPhoneNum();
        refreshUserInfo();

        topItems = new ArrayList<>();
        SettingItem item = new ArrowSettingItem(R.drawable.arrow, true);
        // Type 1 rows use an arrow and the avatar row uses type 2 with a button. The titles set
        // here are what the click listeners match against.
        item.setSettingItemType(1);
        item.setTitle(ITEM_TITLE_EDIT_NICK_NAME);
        topItems.add(item);

        item = new ButtonSettingItem();
        item.setTitle(ITEM_TITLE_EDIT_AVATAR);
        item.setSettingItemType(2);
        topItems.add(item);

        topAdapter = new SettingItemAdapter(this, topItems);
        lvTopItems.setAdapter(topAdapter);

        centItems = new ArrayList<>();
        item = new ArrowSettingItem(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setTitle(ITEM_TITLE_MEMBERSHIP_SERVICE);
        centItems.add(item);

        item = new ArrowSettingItem(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setTitle(ITEM_TITLE_SAFE_CENTER);
        centItems.add(item);

        centAdapter = new SettingItemAdapter(this, centItems);
        lvCentItems.setAdapter(centAdapter);

        // Sizes each list to the full height of its rows once the adapters are set, so the lists
        // show every row without scrolling.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(lvTopItems);
        ListViewHeightUtils.setListViewHeightBasedOnChildren(lvCentItems);

        // The delay puts the capacity update after the first layout. releaseAndFinish removes this
        // message if the screen closes first.
        capacityHandler.sendEmptyMessageDelayed(0, 200);

        // Created last. Until it exists, the avatar upload and restore actions cannot run, and
        // they are only reachable through later taps.
        iUserInfoSettingPresenter = new NickNamePresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SETTING_NICK_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                // The nickname screen returns the new name in the "nickName" extra. It is shown
                // here and posted so other screens can follow.
                String nickName = data.getStringExtra("nickName");
                tvUserAcc.setText(nickName);
                EventBus.getDefault().post(new ChangeNickNameEvent(nickName));
            }
        }else if (requestCode == REQ_CODE_SAFE_CENTER) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result from the safe center means the account was logged out there. The
                // logout flag is saved, logout and go-to-login events are posted, and this screen
                // closes.
                ActiveTimeManager.getInstance().saveLogoutStatus(true);
                EventBus.getDefault().post(new LogoutSucEvent());
                EventBus.getDefault().post(new GotoLoginPageEvent());
                finish();
            }
        } else if (requestCode == REQ_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {

                startImageCrop(imageUri);
            }
        } else if (requestCode == REQ_CODE_CHOOSE_IMG) {

            if (resultCode == Activity.RESULT_OK) {
                // The picker's data URI goes straight to the cropper. The camera branch above uses
                // imageUri instead.
                startImageCrop(data.getData());
            }
        } else if (requestCode == REQ_PERM_CAMERA) {
            // Reached when the user comes back from the settings dialog opened in
            // onPermissionsDenied. The camera opens only if permission was granted there.
            if (PermissionConstants.hasCameraPermission(this)) {
                openCamera();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {

            if (resultCode == Activity.RESULT_OK) {
                // The upload result arrives through onUploadAvatarSuc or onUploadAvatarFail, and
                // both dismiss this loading indicator.
                showLoadingById(R.string.uploading);
                iUserInfoSettingPresenter.uploadAvatar(cropImageFile);
            }
        }else if( requestCode == REQ_CODE_MEMBERSHIP_SERVICE){
            if (resultCode == Activity.RESULT_OK) {
                // After a purchase, re-reads the expiry and shows it in white, replacing the red
                // that refreshUserInfo sets for an expired service. The capacity message is sent
                // again so a new limit is shown.
                long endTime=UserInfoManager.pickActiveTime();
                String formatTime=TimeUtils.formatDate(endTime);
                String serviceTimeStr="服务时间至：" + formatTime;
                tvUseableTime.setText(serviceTimeStr);
                tvUseableTime.setTextColor(getResources().getColor(R.color.white));
                capacityHandler.sendEmptyMessageDelayed(0, 200);
                // 0=未开通，1=普通会员，2=高级会员
                int level=UserInfoManager.pickMemberLevel();
                if (level== 1 || level == 2) {
                    ivMemberLevel.setVisibility(View.VISIBLE);
                    if (level == 1) {
                        ivMemberLevel.setVisibility(View.VISIBLE);
                        ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
                    } else if (level == 2) {
                        ivMemberLevel.setVisibility(View.VISIBLE);
                        ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
                    } else {
                        ivMemberLevel.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 修改手机号
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneNumEvent(ChangePhoneNumEvent event) {
        // Re-reads the phone number so later fallbacks use the new one. A stored nickname still
        // takes precedence over the masked number.
        phoneNum = UserInfoManager.pickUserPhoneNum();
        String asciiName = UserInfoManager.pickNickName();
        if (TextUtils.isEmpty(asciiName)) {
            asciiName = PhoneNumMasker.encryptPhoneNum(phoneNum);
        }
        tvUserAcc.setText(asciiName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_user_center);
        // The field must be set before initUi and initData, whose listeners and loaders use it.
        // Registering on EventBus lets onChangePhoneNumEvent receive updates while the screen is
        // alive.
        activity = this;
        EventBus.getDefault().register(this);
        initUi();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and shuts the animation executor down. animateCapacityProgress
        // checks for the shut-down state before queuing more work.
        EventBus.getDefault().unregister(this);
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseAndFinish();
            return true;
        }
        // Only back is consumed here; other keys get the default handling. Back goes through
        // releaseAndFinish so pending capacity messages are cleared first.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Opens the camera only when CAMERA is among the granted permissions.
        if (perms != null && perms.contains(Manifest.permission.CAMERA)) {
            openCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Offers a dialog that leads to system settings. Its request code is REQ_PERM_CAMERA, so
        // the return is handled in onActivityResult.
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(this)
                .setTitle("权限已经被您拒绝")
                .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                .setRequestCode(REQ_PERM_CAMERA)
                .build();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After restore, the screen is handed to restartActivity from BaseActivity with the
        // activity field as its argument.
        restartActivity(this.activity);
    }
}
