/*
 * Shows a vertical list of apps for sharing picture files. The list comes from the one CustomApp
 * holds, and the chosen app and the paths go to ShareFileHelper. onCreate sets the layout, then
 * initToolbarAndLayout looks up the views and sets the layout manager. Only after that does
 * initData read the paths and attach the adapter, so the views must exist before initData runs. A
 * tap shares and finishes the screen, and onDestroy then clears the CustomApp list.
 */
package com.mx.brivotor.moudle.shareapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import shareinfo.ShareAppInfo;
import shareadapter.ShareAppAdapter;
import sharehelper.ShareFileHelper;
import decoration.AppListItemDecoration;

/**
 * Lists apps to share one or more picture files with. The app list is read from CustomApp and
 * cleared again in onDestroy once the screen finishes.
 */
public class ShareAppListActivity extends BaseActivity {

    /**
     * Points at this screen; it is set in onCreate before the helpers that hand it to the adapter,
     * the decoration and the share calls.
     */
    public ShareAppListActivity activity;
    /**
     * Paths to share: the "file_path_list" extra if present, otherwise a one-item list built from
     * the "path" extra.
     */
    public List<String> picFilePathList;
    public ShareAppAdapter adapter;

    public ImageButton ibBack;
    public RecyclerView rvAppList;

    /**
     * An empty "path" counts as missing. With no list and a path of "", the list stays null, the
     * data error toast shows and the screen finishes before any adapter is built.
     */
    private void initData() {
        picFilePathList = getIntent().getStringArrayListExtra("file_path_list");
        if (null == picFilePathList) {
            String filePath = getIntent().getStringExtra("path");
            if (!TextUtils.isEmpty(filePath)) {
                picFilePathList = new ArrayList<>();
                picFilePathList.add(filePath);
            }
        }

        if (null == picFilePathList || picFilePathList.isEmpty()) {
            showToastById(R.string.data_err);
            finish();
            return;
        }

        // The click listener captures appList, so the positions it receives index the same list
        // the adapter shows.
        final List<ShareAppInfo> appList = CustomApp.getInstance().getMoreShareAppList();
        adapter = new ShareAppAdapter(activity, appList);
        rvAppList.setAdapter(adapter);
        rvAppList.addItemDecoration(new AppListItemDecoration(activity));
        adapter.setOnItemClickListener(new ShareAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String packageName = appList.get(position).getPackageName();
                String launcherName = appList.get(position).getLauncherName();
                // One path goes through the single-file call, two or more through the list call;
                // the check above keeps the list from being empty here.
                if (picFilePathList.size() == 1) {
                    ShareFileHelper.sharePicFile(activity, packageName, launcherName, picFilePathList.get(0));
                } else {
                    ShareFileHelper.sharePicFileList(activity, packageName, launcherName, picFilePathList);
                }
                finish();
            }
        });
    }

    private void finishActivity() {
        finish();
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        rvAppList = (RecyclerView) findViewById(R.id.rv_items);
    }

    private void initToolbarAndLayout() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.20f)
                .autoNavigationBarDarkModeEnable(true, 0.20f)
                .navigationBarColor(R.color.white)
                .init();
        initViews();
        bindBackListener();
        rvAppList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void bindBackListener() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * Swallows repeats of a held Menu key; the first press still goes through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app_list);
        activity = this;
        initToolbarAndLayout();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared list is cleared when the screen finishes, so the next opening needs the list
        // set again before this screen starts. A screen rebuilt after a rotation reads it again.
        if (isFinishing()) {
            CustomApp.getInstance().setMoreShareAppList(null);
        }
    }

    /**
     * Returns true for every key, so the base class never handles key-downs here; only Back acts,
     * by finishing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return true;
    }
}
