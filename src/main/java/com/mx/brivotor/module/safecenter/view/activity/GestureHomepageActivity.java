/*
 * Settings screen for the gesture password, shown as a two-row ListView. One row is a switch
 * seeded from the cached on/off flag, and the other opens the reset flow. Turning the switch on
 * starts SetGestureFirstStepActivity for a result, and onActivityResult decides the final state.
 * On RESULT_OK it checks the item, saves true to the cache and opens SetSecureQusActivity; any
 * other result unchecks it. Turning the switch off updates the item and cache at once. Clicking
 * the reset row opens InputQusAnswerActivity.
 */
package com.mx.brivotor.module.safecenter.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.module.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import settings.CheckableSettingItem;
import settings.SettingItem;
import settings.SettingItemWithRightIcon;
import app.settings.SettingItemAdapter;

public class GestureHomepageActivity extends BaseActivity
{
    private GestureHomepageActivity activity;
    /**
     * Index 0 is the CheckableSettingItem built in initData; onCheckedChanged and onActivityResult
     * rely on that position and cast it.
     */
    private List<SettingItem> items;
    private SettingItemAdapter adapter;


    // 列表项
    private final String ITEM_TITLE_GES_PWD = "手势密码";
    /**
     * The titles double as keys: ItemOnClickListener compares clicked titles against these
     * constants, so editing the text changes nothing as long as both sides use the constant.
     */
    private final String ITEM_TITLE_RESET_GES_PWD = "重置手势密码";

    // 控件列表
    private ImageButton ibBack;
    private ListView lvItems;

    // 请求码
    private final int REQ_CODE_SET_GESTURE_LOCK = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_home);
        activity = this;

        // setupViews must run before initData, because initData calls lvItems.setAdapter and
        // lvItems is only assigned in findViews.
        setupViews();

        initData();
    }

    private void initData()
    {
        // 列表项
        items = new ArrayList<>();
        int rightIcResId = R.drawable.arrow;

        // 第一个列表项：手势密码
        SettingItem item = new CheckableSettingItem();
        ((CheckableSettingItem) item).setChecked(CacheInfoTool.pickIsOpenGesturePwd());
        item.setIcResId(R.drawable.ic_gesture_pwd);
        item.setSettingItemType(4);
        item.setTitle(ITEM_TITLE_GES_PWD);
        items.add(item);

        // 第二个列表项：重置手势密码
        item = new SettingItemWithRightIcon(rightIcResId,true);
        item.setSettingItemType(1);
        item.setIcResId(R.drawable.gesture_press);
        item.setTitle(ITEM_TITLE_RESET_GES_PWD);
        items.add(item);

        // 适配器
        adapter = new SettingItemAdapter(this, items);
        lvItems.setAdapter(adapter);

        // 设置CheckedChange监听
        adapter.setOnCheckedChangeListener(new SettingItemAdapter.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked)
            {
                // Switching position 0 on starts setup; switching it off turns the lock off.
                if (position == 0)
                {
                    // 打开了手势密码
                    if (isChecked)
                    {
                        // 设置手势密码
                        Intent intent = new Intent(activity,SetGestureFirstStepActivity.class);
                        // The cache is not written here. If setup is cancelled, onActivityResult
                        // unchecks item 0 and refreshes the list, so the switch drops back to off.
                        startActivityForResult(intent,REQ_CODE_SET_GESTURE_LOCK);
                    }
                    else
                    {
                        ((CheckableSettingItem) items.get(0)).setChecked(false);
                        // Both the item and the cache are updated immediately, so a later list
                        // refresh shows the same state that was saved.
                        CacheInfoTool.saveIsOpenGesturePwd(false);
                    }
                }
            }
        });
    }

    // 列表项监听器
    private class ItemOnClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Branches on the title rather than the position. A click on the switch row does
            // nothing here, since toggling is handled by onCheckedChanged.
            String title = items.get(position).getTitle();

            if (title.equals(ITEM_TITLE_GES_PWD))
            {

            }
            else if(title.equals(ITEM_TITLE_RESET_GES_PWD))    // 重置手势密码
            {
                Intent intent = new Intent(activity,InputQusAnswerActivity.class);
                startActivity(intent);
            }
        }
    }

    // 初始化控件
    private void setupViews()
    {
        // 设置状态栏
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.white)
                .init();

        findViews();

        // Listeners
        setListeners();

        // 列表项的点击效果，仅在 Android 5.0 及以上设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The ripple selector needs API 21 or higher, so older devices keep the default list
            // selector.
            lvItems.setSelector(R.drawable.ripple_bg_white);
        }
    }

    private void findViews()
    {
        ibBack = findViewById(R.id.ib_back);
        // Both views must be found before setListeners, which attaches listeners to each.
        lvItems = findViewById(R.id.lv_items);
    }

    // 设置监听器
    private void setListeners()
    {
        // 返回按钮
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static onBackClick so the button and the hardware back key
                // share closeActivity.
                onBackClick(GestureHomepageActivity.this);
            }
        });

        // 列表项
        lvItems.setOnItemClickListener(new ItemOnClickListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gesture-setup request is handled here; any other request code just goes to
        // super.
        if (requestCode == REQ_CODE_SET_GESTURE_LOCK)   // 设置手势锁
        {
            // Safe to cast because index 0 is always the CheckableSettingItem created in initData.
            CheckableSettingItem checkableItem = (CheckableSettingItem) items.get(0);

            // 设置成功
            if (resultCode == RESULT_OK)
            {
                checkableItem.setChecked(true);
                // This is the only place the cache flag becomes true, and it happens only after
                // setup reported RESULT_OK.
                CacheInfoTool.saveIsOpenGesturePwd(true);

                // 设置密保问题，忘记手势密码时凭它重置
                startActivity(new Intent(activity, SetSecureQusActivity.class));
            }
            else
            {
                // 取消设置，亦或者设置失败
                checkableItem.setChecked(false);
            }

            // Runs in both branches so the switch shows the item's new state, for example turning
            // back off after a cancelled setup.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 拦截物理按钮点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 点击了返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true consumes the back key so only closeActivity handles it.
            closeActivity();
            return true;
        }

        // Only back is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public static void onBackClick(GestureHomepageActivity activity)
    {
        activity.closeActivity();
    }

    private void closeActivity()
    {
        finish();
    }
}
