/*
 * Shows the GIF tool menu as a grid and starts the matching flow for each entry. Each of the five
 * entries opens PicturesPickActivity for a result under its own request code. onActivityResult
 * then routes by that code: a picked video goes through VideoTrimmerActivity and on to
 * GifMakingDialog2, while a picked GIF opens GifEditActivity with its path and, for three entries,
 * an editMode extra. The video flow spans two results, because the first stores videoFilePath and
 * the second needs it when the dialog builds the GIF.
 */
package com.mx.brivotor.module.gif.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import account.UserSession;

import app.prefs2.UserPrefs;

import app.util.ScreenUtils;
import app.util.UriUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.EditMenuAdapter;

import com.mx.brivotor.R;
import com.mx.brivotor.events.GotoLoginPageEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.mall.view.MembershipActivity;
import com.mx.brivotor.module.mediapicker.view.PicturesPickActivity;
import com.qy.video.features.trim.VideoTrimmerActivity;

import gif.ToolItem;

import gif.crop.GifMakingDialog2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GifMainActivity extends BaseActivity {
    private ImageButton ibBack;
    private String videoFilePath;
    private GifMainActivity activity;
    private RecyclerView rvItems;
    private EditMenuAdapter adapter;
    private List<ToolItem> items;

    /**
     * Distinct request codes let onActivityResult tell which picker or trimmer has returned.
     */
    private final int REQ_CODE_SWITCH_TO_GIF_CHOOSE_VIDEO  = 10001;
    private final int REQ_CODE_SWITCH_TO_GIF               = 10002;
    private final int REQ_CODE_GIF_EDIT                    = 10003;
    private final int REQ_CODE_CROP                        = 10004;
    private final int REQ_CODE_FRAME_SPLIT                 = 10005;
    private final int REQ_CODE_ROTATE                      = 10006;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gif_main);

        activity = this;
        setupViews();
        initData();
    }

    private void initData() {
        items = new ArrayList<>();
        // The order of this list must match the index switch below: position 0 is video to GIF,
        // followed by edit, crop, frame split and rotate.
        items.add(new ToolItem(R.drawable.ic_menu_play, this.getString(R.string.video_to_gif)));
        items.add(new ToolItem(R.drawable.ic_menu_edit, getString(R.string.gif_edit)));
        items.add(new ToolItem(R.drawable.ic_menu_crop, getString(R.string.gif_crop)));
        items.add(new ToolItem(R.drawable.ic_menu_frame, getString(R.string.gif_frame_split)));
        items.add(new ToolItem(R.drawable.ic_menu_rotate_gif, getString(R.string.gif_rotate)));
        adapter = new EditMenuAdapter(activity, items);
        adapter.setOnItemClickListener(new EditMenuAdapter.MenuItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Indices outside 0 to 4 are ignored.
                switch (index){
                    case 0:{
                        onVideoToGifClick(activity);
                    }break;
                    case 1:{
                        onEditClick(activity);
                    }break;
                    case 2:{
                        onCropClick(activity);
                    }break;
                    case 3:{
                        onFrameSplitClick(activity);
                    }break;
                    case 4:{
                        onRotateClick(activity);
                    }break;
                    default:
                }
            }
        });
        rvItems.setAdapter(adapter);
    }

    public static void onBackClick(GifMainActivity activity){
        activity.exitMainPage();
    }

    public static void onVideoToGifClick(GifMainActivity activity){
        activity.pickVideoForGif();
    }

    public static void onEditClick(GifMainActivity activity){
        activity.pickGifForEdit();
    }

    public static void onCropClick(GifMainActivity activity){
        activity.pickGifForCrop();
    }

    public static void onFrameSplitClick(GifMainActivity activity){
        activity.pickGifForFrameSplit();
    }

    public static void onRotateClick(GifMainActivity activity){
        activity.pickGifForRotate();
    }

    private void exitMainPage(){
        this.finish();
    }

    private void createGifFromVideo(long startTimeMs, long endTimeMs, int fps, int qulity){
        // An end time of 0, which is also the default when the extra is missing, is treated as a
        // failed parse: it shows a toast and no GIF is made.
        if(endTimeMs == 0){
            showToastById(R.string.img_parse_fail);
            return;
        }

        // Runs only when the dialog's watermark control is clicked. A user who is not logged in
        // goes to login. Level 0 goes to the membership purchase page, and levels 1 or 2 go there
        // only when isInActiveTime is false; any other level does nothing.
        final GifMakingDialog2 dlg = new GifMakingDialog2(activity, new GifMakingDialog2.ClearWatermarkListener() {
            @Override
            public void onClick() {
                if(!UserSession.getInstance().isLoginedStatus()){
                    gotoLoginPage();
                    return;
                }

                final int curMemberLevel = UserPrefs.pickMemberLevel();
                if(curMemberLevel == 0){
                    gotoBuyMembershipPage();
                }else if((curMemberLevel == 1 || curMemberLevel == 2) &&
                        !UserSession.getInstance().isInActiveTime() ){
                    gotoBuyMembershipPage();
                }
            }
        });

        // The dialog is shown before createGif starts, and videoFilePath comes from the earlier
        // video picker result.
        dlg.showDlg();
        dlg.createGif(videoFilePath, startTimeMs, endTimeMs, fps, qulity);
    }

    private void setupViews() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        bindViews();
        bindListeners();

        // Screens at least 4 inches wide get 5 columns, enough for all five entries in one row;
        // narrower screens get 4.
        int spanCount = ScreenUtils.getScreenWidthInch(this) >= 4 ? 5 : 4;
        GridLayoutManager lm = new GridLayoutManager(activity, spanCount);
        rvItems.setLayoutManager(lm);
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        rvItems = (RecyclerView) findViewById(R.id.rv_items);
    }

    private void pickVideoForGif() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("video/*");
        startActivityForResult(intent, REQ_CODE_SWITCH_TO_GIF_CHOOSE_VIDEO);
    }

    private void pickGifForEdit() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        // Single-pick GIF request; the four GIF pickers differ only in their request code.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_GIF_EDIT);
    }

    private void pickGifForCrop() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_CROP);
    }

    private void pickGifForFrameSplit() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_FRAME_SPLIT);
    }

    private void pickGifForRotate() {
        Intent intent = new Intent(activity, PicturesPickActivity.class);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, REQ_CODE_ROTATE);
    }

    public void gotoBuyMembershipPage(){
        Intent intent = new Intent(activity, MembershipActivity.class);
        startActivity(intent);
    }

    public void gotoLoginPage() {
        // Posts the event for whichever subscriber handles login, then closes this page.
        EventBus.getDefault().post(new GotoLoginPageEvent());
        finish();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CODE_SWITCH_TO_GIF_CHOOSE_VIDEO){
            if(resultCode == Activity.RESULT_OK){
                // If the picked video's path resolves empty, the flow stops; otherwise the trimmer
                // opens for time selection only and answers under REQ_CODE_SWITCH_TO_GIF.
                Uri uri = data.getData();
                videoFilePath = UriUtils.getPathFromUri(activity, uri);
                if(TextUtils.isEmpty(videoFilePath)){
                    return;
                }

                VideoTrimmerActivity.callOnlySelectTime(activity, videoFilePath, REQ_CODE_SWITCH_TO_GIF);
            }

        }else if(requestCode == REQ_CODE_SWITCH_TO_GIF){
            if(resultCode == Activity.RESULT_OK){
                // Defaults apply when the trimmer omits an extra: start 0, end 0 (which
                // createGifFromVideo rejects), fps 10 and qulity 2.
                final long startTimeMs = data.getLongExtra("start-time",   0);
                final long endTimeMs = data.getLongExtra("end-time",   0);
                final int fps                = data.getIntExtra("fps",   10);
                final int qulity                  = data.getIntExtra("qulity",   2);
                createGifFromVideo(startTimeMs, endTimeMs, fps, qulity);
            }

        }else if(requestCode == REQ_CODE_GIF_EDIT){
            if(resultCode == Activity.RESULT_OK){
                final Uri uri = data.getData();
                String path = UriUtils.getPathFromUri(activity, uri);
                final Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            }

        }else if(requestCode == REQ_CODE_CROP){
            if(resultCode == Activity.RESULT_OK){
                final Uri uri = data.getData();
                String path = UriUtils.getPathFromUri(activity, uri);
                // Crop, frame split and rotate all open GifEditActivity and differ only by
                // editMode 1, 2 or 3, while plain edit sends no editMode.
                final Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("editMode", 1);
                startActivity(intent);
            }

        } else if(requestCode == REQ_CODE_FRAME_SPLIT){
            if(resultCode == Activity.RESULT_OK){
                final Uri uri = data.getData();
                String path = UriUtils.getPathFromUri(activity, uri);
                final Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("editMode", 2);
                startActivity(intent);
            }

        } else if(requestCode == REQ_CODE_ROTATE){
            if(resultCode == Activity.RESULT_OK){
                final Uri uri = data.getData();
                String path = UriUtils.getPathFromUri(activity, uri);
                final Intent intent = new Intent(activity, GifEditActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("editMode", 3);
                startActivity(intent);
            }

        }
    }

    /**
     * Back is consumed here and only finishes this page. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:{
                exitMainPage();
            }break;

            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }
}
