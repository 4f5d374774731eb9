/*
 * Shows a menu of GIF tools as a grid of five entries, each of which starts the picker for a video
 * or a single GIF and handles the reply in onActivityResult. A picked GIF goes on to
 * GifEditActivity with its path, plus an "editMode" extra of 1 for crop, 2 for frame split and 3
 * for rotate, and no extra for plain editing. A picked video takes two steps: its path is kept in
 * videoFilePath while VideoTrimmerActivity chooses a time range, and the trimmer's reply starts
 * the conversion in VideoToGifDialog. The dialog's action listener checks login and membership
 * state and may open the membership or login screen.
 */
package com.mx.brivotor.moudle.gif.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bf.GifMenuItem;

import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.mall.view.MembershipActivity;
import com.mx.brivotor.moudle.mediapicker.view.PicturesPickActivity;
import com.qy.video.features.trim.VideoTrimmerActivity;

import java.util.ArrayList;
import java.util.List;

import df.VideoToGifDialog;
import ef.GifMenuAdapter;
import org.greenrobot.eventbus.EventBus;
import ie.UserInfoManager;
import re.ActiveTimeManager;

import uh.ScreenUtils;
import uh.UriUtils;

public class GifMainActivity extends BaseActivity {

    // ================= 请求码定义 =================
    public final int REQ_CODE_SWITCH_TO_GIF_CHOOSE_VIDEO = 10001;
    public final int REQ_CODE_SWITCH_TO_GIF = 10002;
    public final int REQ_CODE_GIF_EDIT = 10003;
    public final int REQ_CODE_CROP = 10004;
    public final int REQ_CODE_FRAME_SPLIT = 10005;
    public final int REQ_CODE_ROTATE = 10006;

    // ================= 成员变量（按用途分组，经典写法） =================
    public GifMainActivity activity;

    // 控件
    public ImageButton ibBack;
    public RecyclerView rvItems;

    // 数据
    public String videoFilePath;
    public List<GifMenuItem> items;
    public GifMenuAdapter adapter;

    // ================= 生命周期 =================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_main);
        activity = this;

        setupUi();

        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_SWITCH_TO_GIF_CHOOSE_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // Expects a RESULT_OK reply to always carry an intent with the picked URI.
                Uri uri = data.getData();

                videoFilePath = UriUtils.getPathFromUri(activity, uri);

                // A URI that cannot be turned into a file path ends the video flow with no
                // message.
                if (TextUtils.isEmpty(videoFilePath)) {
                    return;
                }

                // 选择视频时间段
                VideoTrimmerActivity.callOnlySelectTime(activity,
                        videoFilePath,
                        REQ_CODE_SWITCH_TO_GIF);
            }
        }
        else if (requestCode == REQ_CODE_SWITCH_TO_GIF) {
            if (resultCode == Activity.RESULT_OK) {
                // Defaults apply when the trimmer leaves an extra out: 10 fps, qulity 2, and an
                // end time of 0, which createGifFromVideo rejects.
                long startTime = data.getLongExtra("start-time", 0);
                long endTime = data.getLongExtra("end-time", 0);
                int frameRate = data.getIntExtra("fps", 10);
                int qulity = data.getIntExtra("qulity", 2);
                createGifFromVideo(startTime, endTime, frameRate, qulity);

            }
        }
        else if (requestCode == REQ_CODE_GIF_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                // No "editMode" extra is added in this branch, unlike the crop, frame split and
                // rotate branches below.
                String gifFilePath = UriUtils.getPathFromUri(activity, uri);

                Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", gifFilePath);
                startActivity(intent);
            }
        }
        else if (requestCode == REQ_CODE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                String gifFilePath = UriUtils.getPathFromUri(activity, uri);

                Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", gifFilePath);
                intent.putExtra("editMode", 1);
                startActivity(intent);
            }
        }
        else if (requestCode == REQ_CODE_FRAME_SPLIT) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                String gifFilePath = UriUtils.getPathFromUri(activity, uri);

                Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", gifFilePath);
                intent.putExtra("editMode", 2);
                startActivity(intent);
            }
        }
        else if (requestCode == REQ_CODE_ROTATE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();

                String gifFilePath = UriUtils.getPathFromUri(activity, uri);

                Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", gifFilePath);
                intent.putExtra("editMode", 3);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                exitActivity();
                break;
            }

            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back is consumed and closes the screen; other keys go to the superclass.
        return true;
    }

    // 初始化数据
    private void initData() {
        // The order here must match the position switch below, where entries 0 to 4 are video to
        // GIF, edit, crop, frame split and rotate; inserting an item shifts every later handler.
        items = new ArrayList<>();

        // 视频转GIF
        GifMenuItem item1 = new GifMenuItem(R.drawable.ic_menu_play, getString(R.string.video_to_gif));
        items.add(item1);

        // GIF编辑
        GifMenuItem item2 = new GifMenuItem(R.drawable.ic_menu_edit, getString(R.string.gif_edit));
        items.add(item2);

        // GIF裁剪
        GifMenuItem item3 = new GifMenuItem(R.drawable.ic_menu_crop, getString(R.string.gif_crop));
        items.add(item3);

        // 拆帧
        GifMenuItem item4 = new GifMenuItem(R.drawable.ic_menu_frame, getString(R.string.gif_frame_split));
        items.add(item4);

        // 旋转
        GifMenuItem item5 = new GifMenuItem(R.drawable.ic_menu_rotate_gif, getString(R.string.gif_rotate));
        items.add(item5);

        adapter = new GifMenuAdapter(activity, items);
        adapter.setOnItemClickListener(new GifMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position outside 0 to 4 matches no case and does nothing.
                switch (position) {
                    case 0:
                        onVideoToGifClicked();
                        break;
                    case 1:
                        onGifEditClicked();
                        break;
                    case 2:
                        onCropClicked();
                        break;
                    case 3:
                        onFrameSplitClicked();
                        break;
                    case 4:
                        onRotateClicked();
                        break;
                }
            }
        });

        rvItems.setAdapter(adapter);
    }

    // 视频转GIF
    private void onVideoToGifClicked() {
        launchVideoPicker();
    }

    // 编辑GIF
    private void onGifEditClicked() {
        launchGifEditPicker();
    }

    // 裁剪GIF
    private void onCropClicked() {
        launchCropPicker();
    }

    // 对GIF拆帧处理
    private void onFrameSplitClicked() {
        launchFrameSplitPicker();
    }

    // 旋转GIF
    private void onRotateClicked() {
        launchRotatePicker();
    }

    // ================= UI 初始化与监听 =================
    private void setupUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        initViews();

        bindListeners();

        // Screens that ScreenUtils measures at 4.0 inches wide or more get five columns and
        // smaller ones get four, so on wider screens all five entries fit in one row.
        double inch = ScreenUtils.getScreenWidthInch(this);
        int spanCount = 4;
        if (inch >= 4.0) {
            spanCount = 5;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        rvItems.setLayoutManager(gridLayoutManager);
    }

    // 初始化IDs
    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        rvItems = (RecyclerView) findViewById(R.id.rv_items);
    }

    // 绑定监听事件
    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GifMainActivity.this.exitActivity();
            }
        });
    }

    private void exitActivity() {
        finish();
    }

    private void launchVideoPicker() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        // Only the MIME type is set for videos; the GIF launchers below also pass
        // EXTRA_ALLOW_MULTIPLE as false.
        intent.setType("video/*");
        startActivityForResult(intent, REQ_CODE_SWITCH_TO_GIF_CHOOSE_VIDEO);
    }

    /**
     * The four GIF launchers differ only in request code, and that code decides which editMode
     * onActivityResult sends on.
     */
    private void launchGifEditPicker() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_GIF_EDIT);
    }

    private void launchCropPicker() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_CROP);
    }

    private void launchFrameSplitPicker() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_FRAME_SPLIT);
    }

    private void launchRotatePicker() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_ROTATE);
    }

    // 将视频转成Gif
    private void createGifFromVideo(long startMs, long endMs, int frameRate, int qulity) {
        // Only a zero end time is rejected, which also covers a missing "end-time" extra; for
        // example, a start of 2000 and an end of 5000 go on to the dialog unchanged.
        if (endMs == 0) {
            showMessage(R.string.img_parse_fail);
            return;
        }

        // 生成等待对话框
        VideoToGifDialog dlg = new VideoToGifDialog(activity, new VideoToGifDialog.OnActionClickListener() {
            @Override
            public void onClick() {
                // When logged in, level 0 always opens the membership screen, levels 1 and 2 open
                // it only when isInActiveTime is false, and any other level does nothing; when not
                // logged in, gotoLoginPage runs instead.
                if (ActiveTimeManager.getInstance().isLoginedStatus()) {
                    // 已成功登录
                    int memberLevel = UserInfoManager.pickMemberLevel();
                    if (memberLevel == 0) {
                        // 跳转会员界面
                        gotoBuyMembershipPage();
                    }
                    else if (memberLevel == 1 || memberLevel == 2) {
                        if (!ActiveTimeManager.getInstance().isInActiveTime()) {
                            gotoBuyMembershipPage();
                        }
                    }

                }
                else {
                    // 未登录,跳转登录界面
                    activity.gotoLoginPage();
                }

            }
        });
        // The dialog is shown first, and then createGif runs on videoFilePath, the path kept from
        // the picker step.
        dlg.showDlg();

        dlg.createGif(videoFilePath, startMs, endMs, frameRate, qulity);
    }

    public void gotoBuyMembershipPage() {
        // Opens the membership screen while this menu stays open, unlike gotoLoginPage, which
        // closes it.
        Intent intent = new Intent(activity, MembershipActivity.class);
        activity.startActivity(intent);
    }

    public void gotoLoginPage() {
        // 发送事件,跳转登录界面
        GotoLoginPageEvent event = new GotoLoginPageEvent();
        // This activity does not open the login screen itself; it only posts the event for
        // EventBus subscribers and then finishes.
        EventBus.getDefault().post(event);

        // 关闭当前Activity
        finish();
    }

}
