/*
 * Shows the signed-in user's account page, filled from UserPrefs: name, posting-ban state, avatar,
 * membership flag, service end date and cloud storage usage, plus two lists of settings entries.
 * To change the avatar, the user picks from the album or takes a photo, with a runtime camera
 * permission check first. The image is cropped by UCrop into a cache file and uploaded through the
 * presenter, and the UserProfileCallback methods store the returned URLs and broadcast an EventBus
 * event. Results from the nickname, safe-center and membership screens arrive in onActivityResult
 * and update the page or log the user out. Storage usage is filled by capacityHandler 200 ms after
 * initData, and the progress bar is animated on one background thread that posts each step back to
 * the UI thread.
 */
package com.mx.brivotor.module.account.view.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.ChangeNickNameEvent;
import com.mx.brivotor.events.ChangePhoneNumEvent;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.events.LogoutSucEvent;
import com.mx.brivotor.events.RestoreDefAvatarEvent;
import com.mx.brivotor.events.UploadAvatarEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.main.view.AvatarScanActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.mediapicker.view.PicturesPickActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UploadAvatarResp;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.UserSession;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import user.account.UserInfoSettingContract;
import user.account.UserInfoSettingPresenter;

import androidx.annotation.NonNull;

import app.account.callback.UserProfileCallback;

import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.ListViewUtils;
import app.util.PermissionUtils;
import app.util.PhoneUtils;
import app.util.UnitUtils;
import app.util.FileUtils;

import app.image.ImageLoader;

import app.dialog.CommonDialog;

import app.prefs2.UserPrefs;

import settings.SettingItem;
import settings.SettingItemWithRightIcon;
import settings.PlainSettingItem;

import app.settings.SettingItemAdapter;

import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, UserProfileCallback {
    /**
     * Set to this in onCreate before any view or data setup, and used as the Context for intents,
     * dialogs, image loading and the FileProvider.
     */
    private Activity activity;
    /**
     * Created at the very end of initData with this activity as its callback, so upload and
     * restore-default-avatar results come back through the UserProfileCallback methods below.
     */
    private UserInfoSettingContract iUserInfoSettingPresenter;
    private ImageButton ibBack;
    private TextView tvUserAcc;//用户账号
    private TextView tvAccStatus;//账号状态
    private AvatarImageView ivAvatar;
    private ImageView ivMemberLevel;//会员标志
    private TextView tvUseableTime;//可用时间
    private TextView tvUsedCapacity;//已用网盘容量
    private TextView tvTotalCapacity;//总网盘容量
    private ProgressBar pbCapacity;
    private ListView lvTopItems;
    private List<SettingItem> topItems;
    private SettingItemAdapter topAdapter;//个人信息item适配器
    private ListView lvCentItems;
    private List<SettingItem> centItems;
    private SettingItemAdapter centAdapter;//安全和会员服务item适配器

    /**
     * Request codes must stay distinct from each other, from UCrop.REQUEST_CROP and from the
     * literal 20007 used for the camera permission, because onActivityResult routes purely on
     * requestCode.
     */
    private final int REQ_CODE_MEMBERSHIP_SERVICE = 10001;//会员服务
    private final int REQ_CODE_SETTING_NICK_NAME = 10005;//设置昵称
    private final int REQ_CODE_SAFE_CENTER = 10006;//安全中心
    private final int REQ_CODE_TAKE_PHOTO = 10007;//拍照
    private final int REQ_CODE_CHOOSE_IMG = 10008;//选择图片

    /**
     * Item clicks are routed by comparing an item's title with these strings, so the titles set in
     * initData must be exactly these constants.
     */
    private final String ITEM_TITLE_EDIT_NICK_NAME = "编辑昵称";
    private final String ITEM_TITLE_EDIT_AVATAR = "设置头像";
    private final String ITEM_TITLE_MEMBERSHIP_SERVICE = "会员服务";
    private final String ITEM_TITLE_SAFE_CENTER = "安全中心";

    /**
     * When true, capacityHandler shows a placeholder instead of the used size and does not animate
     * the progress bar.
     */
    private boolean isMaintenance;//是否在维护云盘
    /**
     * Shared between the UI thread, which resets it to 0 in animateProgressBar, and the executor
     * thread, which advances it one step per loop.
     */
    private int pbCount;

    /**
     * Created lazily by animateProgressBar as a single-thread executor, so repeated animations run
     * one after another, and shut down in onDestroy.
     */
    private ExecutorService executorService;//更新进度条的线程池

    private String phoneNum;

    private RelativeLayout rlEditAvatar;

    /**
     * Kept in a field because ACTION_IMAGE_CAPTURE writes to the EXTRA_OUTPUT location, and the
     * REQ_CODE_TAKE_PHOTO result crops from this URI rather than from the returned intent.
     */
    private Uri imageUri;//拍照用户头像的原图uri

    //拍照的图片
    private File cameraPicFile;

    //裁剪后的图片
    private File cropImageFile;

    /**
     * Drops any pending capacityHandler message before finishing, so the delayed capacity refresh
     * does not touch views of a finished activity; both the back button and the back key go
     * through here.
     */
    private void cleanupAndFinish() {
        capacityHandler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * 跳转到选择相册页面
     */
    private void pickImageFromAlbum() {
        // The PicturesPickActivity result is handled under REQ_CODE_CHOOSE_IMG, where
        // data.getData() is passed to cropImage.
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CODE_CHOOSE_IMG);
    }

    //裁剪图片
    private void cropImage(Uri sourceUri) {
        // Each crop overwrites the same tmp/avatar.jpg in the external cache, so only the latest
        // crop exists; the file is recreated empty before UCrop writes into it.
        String cropImagePath = getExternalCacheDir().getAbsolutePath() + File.separator +  "tmp";
        FileUtils.createFolder(cropImagePath);
        // Stored in a field because the UCrop.REQUEST_CROP branch of onActivityResult uploads this
        // exact file; it must be set here before the crop result arrives.
        cropImageFile = new File(cropImagePath, "avatar.jpg");
        try {
            if (cropImageFile.exists()) {
                cropImageFile.delete();
            }
            cropImageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The builder asks for 16:9 and 400x400, but the Options attached by withOptions carry the
        // same keys and are merged in afterwards, so the effective crop is square (16:16) with
        // results up to 1000x1000.
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(cropImageFile)).withAspectRatio(16, 9).withMaxResultSize(400, 400);
        UCrop.Options options = new UCrop.Options();
        options.setImageToCropBoundsAnimDuration(666);
        options.setCircleDimmedLayer(true);//设置圆形裁剪
        options.setShowCropFrame(false);//设置是否显示裁剪边框 true为方形边框
        options.setCompressionQuality(100);//设置压缩的质量
        options.setMaxBitmapSize(10000);
        options.withAspectRatio(16, 16);//设置比例
        options.withMaxResultSize(1000, 1000);
        uCrop.withOptions(options);
        // UCrop's result returns to this activity under UCrop.REQUEST_CROP.
        uCrop.start(activity);

    }

    private void bindViews() {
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

    /**
     * Must run after setContentView, since bindViews looks up the views; the avatar edit row
     * starts hidden.
     */
    private void setupViews() {
        immersionBar.statusBarView(R.id.top_view)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();

        bindViews();
        setListeners();
        lvTopItems.setSelector(R.drawable.ripple_bg_white);
        lvCentItems.setSelector(R.drawable.ripple_bg_white);
        rlEditAvatar.setVisibility(View.GONE);
    }

    /**
     * 更新容量进度条
     * @param count 进度值  一次加0.1%
     */
    private void updateCapacityProgress(final int count) {
        // Called from the executor thread in animateProgressBar, so the setProgress call is posted
        // to the UI thread; count is in tenths of a percent on a bar whose max is 1000.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbCapacity.setProgress(count);
            }
        });
    }

    //  启动相机
    private void launchCamera() {
        // The camera output uses the same tmp folder as the crop but a different name,
        // avatar_tmp.jpg, so the source photo and the crop result do not overwrite each other.
        String cameraPicPath = getExternalCacheDir().getAbsolutePath() + File.separator + "tmp";
        FileUtils.createFolder(cameraPicPath);

        cameraPicFile = new File(cameraPicPath, "avatar_tmp.jpg");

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

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(camera, REQ_CODE_TAKE_PHOTO);
    }

    //  请求相机权限
    private void requestCameraPermission() {
        // Request code 20007 is reused by the settings dialog in onPermissionsDenied and checked
        // in onActivityResult, so all three must stay the same number.
        EasyPermissions.requestPermissions(this, "该功能正常运行需要获取手机视频拍照权限", 20007, PermissionUtils.cameraPermissions);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions may report a partial grant, so the camera starts only if CAMERA itself
        // is in the granted list.
        if (perms != null && perms.contains(Manifest.permission.CAMERA)) {
            launchCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Sends the user to the app settings screen; on return, onActivityResult with code 20007
        // checks the permission again and starts the camera if it is now granted.
        new AppSettingsDialog.Builder(this)
                .setTitle("权限已经被您拒绝")
                .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                .setRequestCode(20007)
                .build()
                .show();
    }

    //刷新用户信息
    private void refreshUserInfo() {

        // Needs phoneNum to be loaded first (initData does this) because an empty nickname falls
        // back to the masked phone number.
        String nickName = UserPrefs.pickNickName();

        if (TextUtils.isEmpty(nickName)){
            nickName = PhoneUtils.encryptPhoneNum(phoneNum);
        }
        tvUserAcc.setText(nickName);

        // Status 0 means a normal account; any other value shows the posting ban, with its end
        // time when the app holds one.
        if (UserPrefs.pickAccountStatus() == 0) {//账号正常
            tvAccStatus.setVisibility(View.GONE);
        } else {
            String bannedToPostEndTime = CustomApp.getInstance().getAccBannedToPostEndTime();
            if (TextUtils.isEmpty(bannedToPostEndTime)) {
                tvAccStatus.setText(R.string.account_status_banned_to_post);
            } else {
                String date = DateUtils.formatUniversalTimeWithoutSecond(bannedToPostEndTime);
                String bannedToPost = getString(R.string.account_status_banned_to_post_to) + " " + date;
                tvAccStatus.setText(bannedToPost);
            }

            tvAccStatus.setVisibility(View.VISIBLE);
        }

        // Prefers the thumbnail URL, falls back to the full avatar URL, and shows the bundled
        // default only when both are empty, as they are after a restore to the default avatar.
        String avatarThumb = UserPrefs.pickUserAvatarThumb();
        if (TextUtils.isEmpty(avatarThumb)) {
            avatarThumb = UserPrefs.pickUserAvatar();
        }
        if (TextUtils.isEmpty(avatarThumb)) {
            ivAvatar.setImageResource(R.drawable.def_avatar);
        } else {
            ImageLoader.loadAvatar(activity, ivAvatar, avatarThumb);
        }

        // Level 0 hides the date and flag; levels 1 and 2 show the end date, red when
        // pickIsInActiveTime is not 1. Other levels enter neither branch, so both views keep their
        // layout state.
        int memberLevel = UserPrefs.pickMemberLevel();
        if (memberLevel == 0) {    // 非会员
            tvUseableTime.setVisibility(View.INVISIBLE);
            ivMemberLevel.setVisibility(View.GONE);
        } else if (memberLevel == 1 || memberLevel == 2) {  // 普通会员 或 高级会员
            String activeTime = DateUtils.formatDate(UserPrefs.pickActiveTime());
            tvUseableTime.setText("服务时间至：" + activeTime);

            if (UserPrefs.pickIsInActiveTime() != 1) {
                tvUseableTime.setTextColor(getResources().getColor(R.color.txt_red));
            }

            ivMemberLevel.setVisibility(View.VISIBLE);
            if (memberLevel == 1) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
            } else if (memberLevel == 2) {
                ivMemberLevel.setVisibility(View.VISIBLE);
                ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
            } else {
                ivMemberLevel.setVisibility(View.GONE);
            }
        }

        // The limit is stored in MB; below 1024 it is shown as MB, for example 512 becomes
        // "512MB", and from 1024 up it is converted with mb2Gb and shown with a "GB" suffix.
        int limitCapacity = UserPrefs.pickLimitCapacity();
        if (limitCapacity < 1024) {
            tvTotalCapacity.setText(limitCapacity + "MB");
        } else {
            double gb = UnitUtils.mb2Gb(limitCapacity);
            tvTotalCapacity.setText(gb + "GB");
        }
    }

    private void reserved() {
    }

    // 显示恢复默认头像对话框
    private void showRestoreDefAvatarDialog() {
        // Confirming only sends the request; the avatar view and prefs are cleared later in
        // onRestoreDefAvatarSuc.
        CommonDialog commonDialog = new CommonDialog(activity, getString(R.string.confirm_restore_def_avatar));
        commonDialog.setTitle(getResources().getString(R.string.tip));
        commonDialog.setPositiveButton(R.string.confirm, dialog -> {
            dialog.dismiss();
            iUserInfoSettingPresenter.restoreDefAvatar();
        });

        commonDialog.show();
    }

    private void setListeners() {//设置点击事件
        ibBack.setOnClickListener(v -> {
            cleanupAndFinish();
        });


        // Both top entries are blocked while the account status is nonzero, before the title is
        // checked.
        lvTopItems.setOnItemClickListener((parent, view, position, id) -> {
            if (topItems == null) {
                return;
            }

            if (UserPrefs.pickAccountStatus() != 0) {
                // "此账号已被禁止发帖"
                showToastById(R.string.account_status_banned_to_post);
                return;
            }

            String title = topItems.get(position).getTitle();
            if (title.equals(ITEM_TITLE_EDIT_AVATAR)) {
                showAvatarOptionsDialog();
            } else if (title.equals(ITEM_TITLE_EDIT_NICK_NAME)) {
                Intent intent = new Intent(activity, EditNickNameActivity.class);
                startActivityForResult(intent, REQ_CODE_SETTING_NICK_NAME);
            }
        });

        // Only the safe-center entry checks the ban status; membership service opens regardless.
        lvCentItems.setOnItemClickListener((parent, view, position, id) -> {
            if (centItems == null) {
                return;
            }

            String title = centItems.get(position).getTitle();
            Intent intent;
            if (title.equals(ITEM_TITLE_SAFE_CENTER)) {
                if (UserPrefs.pickAccountStatus() != 0) {
                    // "此账号已被禁止发帖"
                    showToastById(R.string.account_status_banned_to_post);
                    return;
                }
                intent = new Intent(activity, SafeCenterActivity.class);
                startActivityForResult(intent, REQ_CODE_SAFE_CENTER);
            } else if (title.equals(ITEM_TITLE_MEMBERSHIP_SERVICE)) {
                intent = new Intent(activity, MembershipActivity.class);
                startActivityForResult(intent, REQ_CODE_MEMBERSHIP_SERVICE);
            }
        });

        // Opens the full-size viewer only when an original avatar URL exists; the thumbnail URL is
        // passed along as well and may be empty.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orgUrl = UserPrefs.pickUserAvatar();
                if (TextUtils.isEmpty(orgUrl)) {
                    return;
                }
                String avatarThumbUrl = UserPrefs.pickUserAvatarThumb();
                Intent intent = new Intent(activity, AvatarScanActivity.class);
                intent.putExtra("url", orgUrl);
                intent.putExtra("thumbUrl", avatarThumbUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.act_in, R.anim.act_out);
            }
        });
    }

    /**
     * 更新进度条
     * @param usedPercentage 已用容量百分比
     */
    private void animateProgressBar(final double usedPercentage) {
        // The bar counts in tenths of a percent: for 256 MB used of 1024 MB, usedPercentage is 25,
        // so the loop runs pbCount from 0 to 250 inclusive, 251 steps about 1 ms apart.
        pbCount = 0;
        pbCapacity.setMax(1000);

        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        // After onDestroy has shut down the executor, later calls return here, because execute on
        // a shut-down executor would throw RejectedExecutionException.
        if (executorService.isShutdown()) {
            return;
        }

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                while (pbCount <= usedPercentage * 10) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    updateCapacityProgress(pbCount);
                    ++pbCount;
                }
            }
        });
    }

    private void showAvatarOptionsDialog() {
        // The switch below maps click positions to this order: album at 0, camera at 1, and
        // restore default at 2, which is added only when an avatar URL is stored.
        List<String> menus = new ArrayList<>();
        menus.add(getResources().getString(R.string.pick_from_album));
        menus.add(getResources().getString(R.string.take_photo));

        if (!TextUtils.isEmpty(UserPrefs.pickUserAvatar())) {
            menus.add(getResources().getString(R.string.restore_def_avatar));
        }

        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitle("设置头像");
        // The dialog is dismissed before the chosen action runs, so a new screen or the confirm
        // dialog opens without it.
        commonDialog.setItems(menus, (parent, view, position, id) -> {
            commonDialog.dismiss();
            switch (position) {
                case 0://从相册中选择
                    pickImageFromAlbum();
                    break;

                case 1://拍照
                    checkCameraPermissionAndTakePhoto();
                    break;

                case 2://恢复默认头像
                    showRestoreDefAvatarDialog();
                    break;

            }

        });

        commonDialog.setNegativeButton(getResources().getString(R.string.cancel), dialog -> {
        });

        commonDialog.show();
    }


    // 刷新容量显示
    private final Handler capacityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Used size comes in bytes and the limit in MB, so the limit is converted to bytes
            // before the two are compared.
            long usedSize = CustomApp.getInstance().getCloudPicFilesLen();//当前已用容量 字节
            int limitCapacity = UserPrefs.pickLimitCapacity();//总容量  MB
            // Multiplies by 1048576 (1024 * 1024) to turn MB into bytes, for example 1024 MB gives
            // 1073741824 bytes.
            long totalSize = BigInteger.valueOf(limitCapacity).multiply(BigInteger.valueOf(1048576L)).longValue();

            // 总容量
            if (limitCapacity >= 1024) {
                // Same decimal GB text that refreshUserInfo set from UnitUtils.mb2Gb.
                tvTotalCapacity.setText(UnitUtils.mb2Gb(limitCapacity) + "GB");
            } else {
                tvTotalCapacity.setText(limitCapacity + "MB");
            }

            // 已使用容量和进度条。
            if (isMaintenance) {
                tvUsedCapacity.setText("---");
            } else {
                String usedCapacity = FileSizeUtils.formetFileSize(usedSize);
                tvUsedCapacity.setText(usedCapacity);

                // A limit of 0 would make totalSize 0, so the percentage falls back to 0 instead
                // of dividing by zero.
                double percentage = totalSize > 0 ? usedSize / (totalSize * 1.0) * 100 : 0;
                animateProgressBar(percentage);
            }
        }
    };


    private void initData() {
        // Loaded before refreshUserInfo, whose nickname fallback uses it.
        phoneNum = UserPrefs.pickUserPhoneNum();
        refreshUserInfo();

        topItems = new ArrayList<>();

        // Type 1 items have a right arrow icon; the avatar item is type 2 and plain.
        SettingItem settingItem = new SettingItemWithRightIcon(R.drawable.arrow, true);
        settingItem.setSettingItemType(1);
        settingItem.setTitle(ITEM_TITLE_EDIT_NICK_NAME);
        topItems.add(settingItem);

        settingItem = new PlainSettingItem();
        settingItem.setTitle(ITEM_TITLE_EDIT_AVATAR);
        settingItem.setSettingItemType(2);
        topItems.add(settingItem);

        topAdapter = new SettingItemAdapter(this, topItems);
        lvTopItems.setAdapter(topAdapter);

        centItems = new ArrayList<>();

        settingItem = new SettingItemWithRightIcon(R.drawable.arrow, true);
        settingItem.setSettingItemType(1);
        settingItem.setTitle(ITEM_TITLE_MEMBERSHIP_SERVICE);
        centItems.add(settingItem);

        settingItem = new SettingItemWithRightIcon(R.drawable.arrow, true);
        settingItem.setSettingItemType(1);
        settingItem.setTitle(ITEM_TITLE_SAFE_CENTER);
        centItems.add(settingItem);

        centAdapter = new SettingItemAdapter(this, centItems);
        lvCentItems.setAdapter(centAdapter);

        // Runs after both adapters are set, because each list's height is computed from its
        // adapter's children.
        ListViewUtils.setListViewHeightBasedOnChildren(lvTopItems);
        ListViewUtils.setListViewHeightBasedOnChildren(lvCentItems);


        // Delays the capacity fill by 200 ms; the same message is sent again after a membership
        // purchase because the limit can change.
        capacityHandler.sendEmptyMessageDelayed(0, 200);
        iUserInfoSettingPresenter = new UserInfoSettingPresenter(this);
    }



    //检查权限，然后调用相机拍摄
    private void checkCameraPermissionAndTakePhoto() {
        // Below Android M, permissions are granted at install time, so the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(UserCenterActivity.this, PermissionUtils.cameraPermissions)) {
                launchCamera();
            } else {
                requestCameraPermission();
            }
        } else {
            launchCamera();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be inflated before setupViews binds views, and views must
        // exist before initData fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_user_center);
        activity = this;
        // Registration here is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setupViews();
        initData();
    }

    /**
     * Runs on the main thread, so it can set the name view directly; it repeats refreshUserInfo's
     * nickname-or-masked-phone rule with the new number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneNumEvent(ChangePhoneNumEvent event) {
        phoneNum = UserPrefs.pickUserPhoneNum();
        String nickName = UserPrefs.pickNickName();

        if (TextUtils.isEmpty(nickName)){
            nickName = PhoneUtils.encryptPhoneNum(phoneNum);
        }
        tvUserAcc.setText(nickName);
    }

    // 停止进度条更新线程池
    @Override
    public void onDestroy() {
        // shutdown lets a running progress animation finish but rejects new ones;
        // animateProgressBar checks isShutdown before submitting.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (executorService != null) {
            executorService.shutdown();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through cleanupAndFinish, so pending capacity messages are removed, the same
        // as with the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cleanupAndFinish();
            return true;
        }

        // Only back is consumed here, and it finishes; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Fields such as imageUri, cropImageFile and the item lists are not saved to the bundle;
        // on restore, the activity is passed to restartActivity instead.
        restartActivity(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照或图片选择回调
        if (requestCode == REQ_CODE_SETTING_NICK_NAME) {//设置昵称
            if (resultCode == RESULT_OK) {
                // The nickname editor returns the new name in the "nickName" extra; the event lets
                // other screens update their copy.
                String nickName = data.getStringExtra("nickName");
                tvUserAcc.setText(nickName);
                EventBus.getDefault().post(new ChangeNickNameEvent(nickName));
            }
        } else if (requestCode == REQ_CODE_SAFE_CENTER) {//安全中心
            if (resultCode == RESULT_OK) {
                // A RESULT_OK from the safe center is treated as a logout: the logout status is
                // saved, the logout and go-to-login events are posted, and this page closes.
                UserSession.getInstance().saveLogoutStatus(true);
                EventBus.getDefault().post(new LogoutSucEvent());
                EventBus.getDefault().post(new GotoLoginPageEvent());
                finish();
            }
        }else if (requestCode == REQ_CODE_TAKE_PHOTO) {//拍照获取头像
            if (resultCode == RESULT_OK) {
                // Uses the stored imageUri because the camera wrote the photo to the EXTRA_OUTPUT
                // location.
                cropImage(imageUri);
            }
        }else if (requestCode == REQ_CODE_CHOOSE_IMG) {// 选择相册照片获取头像
            if (resultCode == RESULT_OK) {
                cropImage(data.getData());
            }
        }else if (requestCode == 20007) {//  请求相机权限返回
            // The settings screen returns no meaningful resultCode, so the permission itself is
            // checked again instead.
            if (PermissionUtils.hasCameraPermission(activity)) {
                launchCamera();
            }
        }else if (requestCode == UCrop.REQUEST_CROP) {//返回头像
            if (resultCode == RESULT_OK) {
                // The loading indicator is dismissed in onUploadAvatarSuc or onUploadAvatarFail.
                showLoadingWithResId(R.string.uploading);
                iUserInfoSettingPresenter.uploadAvatar(cropImageFile);
            }
        } else if (requestCode == REQ_CODE_MEMBERSHIP_SERVICE) {
            if (resultCode == RESULT_OK) {
                String activeTime = DateUtils.formatDate(UserPrefs.pickActiveTime());
                tvUseableTime.setText("服务时间至：" + activeTime);
                // Resets the date color to white, undoing the red used for an inactive period in
                // refreshUserInfo.
                tvUseableTime.setTextColor(getResources().getColor(R.color.white));

                capacityHandler.sendEmptyMessageDelayed(0, 200);

                int memberLevel = UserPrefs.pickMemberLevel();
                if (memberLevel == 1 || memberLevel == 2) {  // 普通会员 或 高级会员

                    ivMemberLevel.setVisibility(View.VISIBLE);
                    if (memberLevel == 1) {
                        ivMemberLevel.setVisibility(View.VISIBLE);
                        ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
                    } else if (memberLevel == 2) {
                        ivMemberLevel.setVisibility(View.VISIBLE);
                        ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
                    } else {
                        ivMemberLevel.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, UserCenterActivity.this);
    }

    @Override
    public void onSaveNickNameSuc(BaseRespon resp) {

    }

    @Override
    public void onSaveNickNameFail(String errorMsg) {

    }


    @Override
    public void onUploadAvatarSuc(UploadAvatarResp resp) {
        dismissLoading();

        // A retCode of 0 means success; any other code shows the server's message and leaves the
        // stored avatar unchanged.
        if (resp.getRetCode() == 0) {
            String avatarUrl = resp.getAvatarUrl();
            String avatarThumbUrl = resp.getAvatarThumbUrl();

            UserPrefs.saveUserAvatar(avatarUrl);
            UserPrefs.saveUserAvatarThumb(avatarThumbUrl);

            // Shows the thumbnail when the server returns one, else the full image, matching
            // refreshUserInfo's preference.
            if (TextUtils.isEmpty(avatarThumbUrl)) {
                ImageLoader.loadAvatar(activity, ivAvatar, avatarUrl);
            } else {
                ImageLoader.loadAvatar(activity, ivAvatar, avatarThumbUrl);
            }

            // Other screens showing the avatar update from this event.
            EventBus.getDefault().post(new UploadAvatarEvent(avatarUrl, avatarThumbUrl));
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onUploadAvatarFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onRestoreDefAvatarSuc(BaseRespon resp) {

        if (resp.getRetCode() == 0) {
            ivAvatar.setImageResource(R.drawable.def_avatar);
            // Storing null makes TextUtils.isEmpty true, so later refreshes show the default
            // drawable and the options dialog drops the restore entry.
            UserPrefs.saveUserAvatar(null);
            UserPrefs.saveUserAvatarThumb(null);
            EventBus.getDefault().post(new RestoreDefAvatarEvent());
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onRestoreDefAvatarFail(String errorMsg) {
        showToast(errorMsg);
    }
}
