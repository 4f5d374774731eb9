/*
 * Lists the apps the picture paths can be shared to and hands the paths to the app the user taps.
 * The app list comes from CustomApp's "more share app list", and the paths come from the launching
 * intent. onCreate runs initView to bind the views and set the layout manager, then initData to
 * read the paths and attach the adapter. A tap passes the chosen item's package and launcher names
 * to ShareUtils and finishes the screen. When the screen finishes, onDestroy clears the shared app
 * list.
 */
package com.mx.brivotor.module.shareapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareUtils;
import app.ui2.DividerDecoration;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import app.share.model.ShareAppItem;
import share.ui.ShareAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareAppListActivity extends BaseActivity {
    //region 变量
    //活动
    private ShareAppListActivity activity;

    //适配器
    private ShareAppAdapter adapter;

    //图片文件路径列表
    private List<String> picFilePathList;
    //endregion

    //region 界面
    //返回图标
    private ImageButton ibBack;

    //应用列表
    private RecyclerView rvAppList;
    //endregion

    //region 初始化
    //绑定视图
    private void bindViews() {
        //返回图标
        ibBack = (ImageButton) findViewById(R.id.ib_back);

        //应用列表
        rvAppList = (RecyclerView) findViewById(R.id.rv_items);
    }

    //初始化界面
    private void initView() {
        //沉浸状态栏
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        //绑定视图
        bindViews();

        //绑定监听
        bindListeners();

        //列表布局管理
        rvAppList.setLayoutManager(new LinearLayoutManager(this));
    }

    //绑定监听
    private void bindListeners() {
        //监听返回图标被点击
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity(ShareAppListActivity.this);//关闭界面
            }
        });
    }

    //加载数据
    private void initData() {
        //获取图片文件路径集合意图数据
        picFilePathList = getIntent().getStringArrayListExtra("file_path_list");
        // The "file_path_list" extra wins; the single "path" extra is read only when that extra is
        // absent. A present but empty list does not fall back and ends in the error branch below.
        if (picFilePathList == null) {
            String picFilePath = getIntent().getStringExtra("path");

            // A null or empty single path leaves picFilePathList null, which the next check treats
            // as nothing to share.
            if (!TextUtils.isEmpty(picFilePath)) {
                picFilePathList = new ArrayList<>();
                picFilePathList.add(picFilePath);
            }
        }

        //没有分享内容时
        if (picFilePathList == null || picFilePathList.isEmpty()) {
            showToastById(R.string.data_err);//显示数据错误
            finish();//结束活动
            // finish() does not stop this method, so the return keeps the adapter from being built
            // for a screen that is closing.
            return;
        }

        //获取更多分享应用列表
        final List<ShareAppItem> appList = CustomApp.getInstance().getMoreShareAppList();

        //创建应用适配器
        adapter = new ShareAppAdapter(activity, appList);
        rvAppList.setAdapter(adapter);//指定适配器
        rvAppList.addItemDecoration(new DividerDecoration(activity));//为RecyclerView设置线条

        //适配器监听
        adapter.setOnItemClickListener(new ShareAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes appList, the same list given to the adapter, so rows and
                // items line up one to one.
                String packageName = appList.get(position).getPackageName();
                String launcherName = appList.get(position).getLauncherName();

                // The size is at least 1 here because of the earlier check: exactly one path takes
                // the single-file call, and two or more take the list call.
                if (picFilePathList.size() == 1) {
                    ShareUtils.sharePicFile(activity, packageName, launcherName, picFilePathList.get(0));//分享单张文件
                } else {
                    ShareUtils.sharePicFileList(activity, packageName, launcherName, picFilePathList);//分享多个文件
                }

                // The screen closes after either branch hands off the share.
                finish();//结束活动
            }
        });
    }
    //endregion

    //region 编码约定
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app_list);
        activity = this;//指定活动

        initView();//初始化界面

        // Must follow initView, because the adapter and divider are set on rvAppList, which is
        // bound there.
        initData();//初始化数据
    }

    @Override
    public void onDestroy() {
        // The shared list is cleared when the screen finishes, so it has to be set again before
        // this screen is next opened. A screen rebuilt after a rotation reads it again.
        super.onDestroy();

        //清空更多分享应用列表
        if (isFinishing()) {
            CustomApp.getInstance().setMoreShareAppList(null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A held Menu key sends repeats, and those are swallowed; its first press and every other
        // key go on as usual.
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
            case KeyEvent.KEYCODE_BACK: {
                exit();
                break;
            }
        }

        // Returning true for every key code means no key-down reaches the default handling; only
        // Back does anything, by finishing through exit().
        return true;
    }

    private void exit() {
        finish();
    }
    //endregion

    //region 方法

    //关闭当前界面
    public static void closeActivity(ShareAppListActivity activity) {
        activity.exit();
    }

    //获取图片文件路径集合
    public static List getPicFilePathList(ShareAppListActivity activity) {
        // Returns the activity's own list, not a copy. It is null before initData runs, or when
        // neither extra was given.
        return activity.picFilePathList;
    }

    //获取活动
    public static ShareAppListActivity getActivity(ShareAppListActivity activity) {
        // Returns the field set in onCreate, so it is null if called before then.
        return activity.activity;
    }
    //endregion
}
