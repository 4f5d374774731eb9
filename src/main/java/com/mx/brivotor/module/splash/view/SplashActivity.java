/*
 * Startup screen that, on first launch, gets privacy consent, then checks storage permission,
 * scans local pictures and videos, and opens MainActivity with the result. onCreate either shows
 * PrivacyDialog, whose agree button leads to checkPermissions and whose disagree button exits, or
 * calls checkPermissions directly. checkPermissions either starts the loader, whose callback
 * stores the scan in fileScanCompletedEvent and sends WHAT_SKIP_TO_HOMEPAGE, or sends that message
 * after 500 ms without scanning. The handler clears the first-launch flag and calls
 * navigateToMain, which posts the event as sticky, starts MainActivity and finishes. Pending
 * handler messages are dropped on exit and on destroy.
 */
package com.mx.brivotor.module.splash.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import app.localpic.LocalPicLoadListener;
import app.localpic.LocalPicLoader;
import pub.devrel.easypermissions.EasyPermissions;
import app.privacy.PrivacyDialog;
import app.util.PermissionUtils;
import app.config2.AppConfigProxy;
import app.config2.AppConfigSource;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.events.FileScanCompletedEvent;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;
import com.mx.brivotor.module.main.view.MainActivity;
import media.LocalMediaSummary;
import picture.album.PicDayGroup;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    //region 变量
    //活动
    private Activity activity;

    //直接发送给主页的数据实体
    private FileScanCompletedEvent fileScanCompletedEvent;

    //请求码：引导界面
    private final int REQ_CODE_GUIDE = 10003;

    //消息码：跳转至主页
    private final int WHAT_SKIP_TO_HOMEPAGE = 2;

    //是否第一次启动应用
    private boolean isFirstLaunch = false;

    //读取图片信息加载器编号
    private final int LOADER_ID = 1111;
    //endregion

    //region 接口
    //接口对象
    private AppConfigSource iAppConfigPresenter;
    //endregion

    //region 界面
    //版本号
    private TextView tvVersionName;

    //logo
    private ImageView ivLogo;
    //endregion

    //region 处理器
    private final Handler skipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A delayed navigation message can arrive after cancelAndExit or a finish, and this
            // guard stops it from opening the main screen then.
            if (SplashActivity.this.isFinishing()) return;

            switch (msg.what) {
                // 跳往主页
                case WHAT_SKIP_TO_HOMEPAGE: {
                    // This is the only place the first-launch flag is cleared, so leaving before
                    // this message runs shows the privacy dialog again on the next launch.
                    CacheInfoTool.saveIsFirstLaunch(false);//不是第一次启动了
                    navigateToMain();//跳往主页
                    break;
                }
            }
        }
    };
    //endregion

    //region 初始化
    //绑定视图
    private void bindViews() {
        //版本号
        tvVersionName = (TextView) findViewById(R.id.tv_version);

        //logo
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    //扫描本地图片视频文件
    private void loadFileScan() {
        //加载图片信息
        getLoaderManager().initLoader(LOADER_ID, null, new LocalPicLoader(new LocalPicLoadListener() {
            @Override
            public void onDataLoadCompleted(List<FileItem> inSystemAlbumPicVideoFileItemList,
                                            List<FileItem> outOfSystemAlbumPicVideoFileItemList, List<FileItem> allVideoFileItemList,
                                            LocalMediaSummary systemAlbumPicInitBean, List<FileItem> screenShotsFileList, List<FileItem> gifFileList,
                                            List<FileItem> locationPicCacheFileList, List<LocalBridaVanDir> moreAlbumDirs) {

                //直接发送给主页的数据实体
                fileScanCompletedEvent = new FileScanCompletedEvent(inSystemAlbumPicVideoFileItemList,
                        outOfSystemAlbumPicVideoFileItemList, allVideoFileItemList, systemAlbumPicInitBean,
                        screenShotsFileList, gifFileList, locationPicCacheFileList, moreAlbumDirs);

                //发送跳转主页消息
                skipHandler.sendEmptyMessage(WHAT_SKIP_TO_HOMEPAGE);

                // Destroying the loader means a later initLoader with the same id starts a new
                // scan instead of reusing this finished one.
                getLoaderManager().destroyLoader(LOADER_ID);//加载器销毁
            }
        }));
    }

    //初始化界面
    private void initView() {
        //沉浸状态栏
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        //绑定视图
        bindViews();

        //占位符初始化
        placeholderInit();

        //指定应用版本号
        tvVersionName.setText("V1.3.0");
    }
    //endregion

    //region 编码约定
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        //不是任务栈根部且由启动器再次打开时直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                // Returning skips the dialog, permission check and scan, so this duplicate
                // instance does nothing before it closes.
                return;
            }
        }

        activity = this;//指定活动

        //初始化界面
        initView();

        //是否是第一次启动应用
        isFirstLaunch = CacheInfoTool.pickIsFirstLaunch();

        // The dialog shows only while the stored first-launch flag is still true; later launches
        // go straight to the permission check.
        if (isFirstLaunch) {
            final PrivacyDialog dialog = PrivacyDialog.getInstance(activity);
            //构建隐私确认对话框
            dialog.buildDlg();
            //同意隐私协议按钮被点击
            dialog.setOnAgreeButtonClickListener(new PrivacyDialog.AgreeListener() {
                @Override
                public void onButtonClick() {
                    // Consent is saved before the permission check runs, so it is recorded even if
                    // the user leaves during the scan.
                    CacheInfoTool.saveIsPrivacyAgree(true);//用户同意了隐私政策声明
                    handleAgree(SplashActivity.this);//处理同意
                }
            });

            //不同意隐私协议按钮被点击
            dialog.setOnDisagreeButtonClickListener(new PrivacyDialog.DisagreeListener() {
                @Override
                public void onButtonClick() {
                    handleDisagree(SplashActivity.this);//处理不同意
                }
            });

            //显示对话框
            dialog.show();
        } else {
            checkPermissions();//检测系统权限情况
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops any pending delayed navigation so the handler has nothing queued once the activity
        // is gone.
        skipHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getRepeatCount() > 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME: {
                // Back and Home both drop pending navigation and finish, and the event is still
                // passed to super below.
                cancelAndExit();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_GUIDE: {
                // Only OK and CANCELED are handled; any other result code for this request leaves
                // the screen as it is.
                if (resultCode == Activity.RESULT_OK) {
                    navigateToMain();//跳转主页
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    cancelAndExit();//取消操作并退出
                }

                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (perms != null) {
            // A scan starts only when both storage permissions are in the granted list; if only
            // one is there, this callback starts nothing.
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadFileScan();//加载文件扫描
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //延时发送跳转主页消息
        skipHandler.sendEmptyMessageDelayed(WHAT_SKIP_TO_HOMEPAGE, 500);
    }
    //endregion

    //region 方法
    //处理同意
    public static void handleAgree(SplashActivity activity) {
        // Static entry used by the dialog's agree listener to reach the private permission check.
        activity.checkPermissions();//检测系统权限情况
    }

    //处理不同意
    public static void handleDisagree(SplashActivity activity) {
        activity.cancelAndExit();//取消操作并退出
    }

    //检测系统权限情况
    private void checkPermissions() {
        // 检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //若拥有所需存储权限
            if (EasyPermissions.hasPermissions(this, PermissionUtils.storagePermissions)) {
                loadFileScan();//加载文件扫描
            } else {
                // Permissions are not requested here; without them the screen moves on after 500
                // ms with empty scan data.
                skipHandler.sendEmptyMessageDelayed(WHAT_SKIP_TO_HOMEPAGE, 500);
            }
        } else {
            loadFileScan();//加载文件扫描
        }
    }

    //取消操作并退出
    private void cancelAndExit() {
        // Clearing messages before finish keeps a queued WHAT_SKIP_TO_HOMEPAGE from firing
        // afterwards.
        skipHandler.removeCallbacksAndMessages(null);
        finish();
    }

    //跳转至主界面
    private void navigateToMain() {
        //activity 正在结束
        if (isFinishing()) {
            // navigateToMain is reached from the handler and from onActivityResult, so this stops
            // a second or late call from starting MainActivity again.
            return;
        }

        //初始化三方库
        CustomApp.getInstance().initThirdPartyLibs();

        // 创建应用配置接口对象
        iAppConfigPresenter = new AppConfigProxy();

        // 查询应用配置信息
        iAppConfigPresenter.queryConfigInfo();

        //若直接发送给主页的数据为空
        if (fileScanCompletedEvent == null) {
            // When no scan result exists, as after a denial or missing permission, empty lists and
            // a summary of zeros are built so MainActivity always receives an event.
            List<FileItem> inSystemAlbumPicVideoFileItemList = new ArrayList<>();
            List<FileItem> outOfSystemAlbumPicVideoFileItemList = new ArrayList<>();
            List<FileItem> allVideoFileItemList = new ArrayList<>();
            LocalMediaSummary systemAlbumPicInitBean = new LocalMediaSummary(new ArrayList<PicDayGroup>(), 0, 0);
            List<FileItem> screenShotsFileList = new ArrayList<>();
            List<FileItem> gifFileList = new ArrayList<>();
            List<FileItem> locationPicCacheFileList = new ArrayList<>();
            List<LocalBridaVanDir> moreAlbumDirs = new ArrayList<>();

            //直接发送给主页的数据实体
            fileScanCompletedEvent = new FileScanCompletedEvent(inSystemAlbumPicVideoFileItemList,
                    outOfSystemAlbumPicVideoFileItemList, allVideoFileItemList, systemAlbumPicInitBean,
                    screenShotsFileList, gifFileList, locationPicCacheFileList, moreAlbumDirs);
        }

        // Sticky posting keeps the event after posting, so MainActivity still receives it when it
        // subscribes after it starts.
        EventBus.getDefault().postSticky(fileScanCompletedEvent);//属于粘性事件

        //移除待处理消息
        skipHandler.removeCallbacksAndMessages(null);

        //进入首页
        startActivity(new Intent(activity, MainActivity.class));
        // The fade transition set next applies to this start and finish pair.
        finish();//结束活动

        //过渡动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    //endregion

    //region 占位符
    //占位符初始化
    private void placeholderInit() {

    }

    //占位符销毁
    private void placeholderCleanup() {

    }
    //endregion
}
