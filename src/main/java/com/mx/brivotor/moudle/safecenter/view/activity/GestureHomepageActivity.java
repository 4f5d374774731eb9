/*
 * Settings screen for a gesture lock, showing a two-row list through SettingItemAdapter: a switch
 * that enables the gesture password and an arrow row that resets it. Turning the switch on starts
 * SetGestureFirstStepActivity for a result, and onActivityResult then sets the switch from the
 * result code and refreshes the list. Tapping the reset row opens InputQusAnswerActivity. onCreate
 * must run setupViews before initData, because initData attaches the adapter to lvItems, which
 * findViews fills. The back button and the back key both finish the screen.
 */
package com.mx.brivotor.moudle.safecenter.view.activity;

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
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import settingadapter.SettingItemAdapter;
import settingitem.ArrowSettingItem;
import settingitem.SettingItem;
import settingitem.SwitchSettingItem;

public class GestureHomepageActivity extends BaseActivity {

    /**
     * Self reference set in onCreate. getHostActivity returns it as the Intent context, and the
     * row click handler starts activities through it.
     */
    public GestureHomepageActivity activity;

    /**
     * These titles act as keys: the row click handler picks its branch by comparing item titles to
     * these strings, so renaming a row changes which branch runs.
     */
    public final String ITEM_TITLE_GES_PWD = "手势密码";
    public final String ITEM_TITLE_RESET_GES_PWD = "重置手势密码";

    /**
     * Tags the gesture-setup launch so onActivityResult can recognise its result.
     */
    public final int REQ_CODE_SET_GESTURE_LOCK = 10001;
    public ImageButton ibBack;
    public ListView lvItems;
    public List<SettingItem> items;
    public SettingItemAdapter adapter;

    private void initData() {
        // Row order is a contract. Index 0 must be the SwitchSettingItem, because the checked
        // listener tests position 0 and onActivityResult casts items.get(0).
        items = new ArrayList<>();

        // 加入手势密码列表项
        SwitchSettingItem switchSettingItem = new SwitchSettingItem();
        switchSettingItem.setIcResId(R.drawable.ic_gesture_pwd);
        switchSettingItem.setSettingItemType(4);
        switchSettingItem.setTitle(ITEM_TITLE_GES_PWD);
        items.add(switchSettingItem);

        // 加入重置手势密码列表项
        SettingItem arrowSettingItem = new ArrowSettingItem(R.drawable.arrow, true);
        arrowSettingItem.setSettingItemType(1);
        arrowSettingItem.setIcResId(R.drawable.gesture_press);
        arrowSettingItem.setTitle(ITEM_TITLE_RESET_GES_PWD);
        items.add(arrowSettingItem);

        // The adapter is built from this same list, so list positions match row positions.
        adapter = new SettingItemAdapter(this, items);
        lvItems.setAdapter(adapter);

        adapter.setOnCheckedChangeListener(new SettingItemAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
                // Only switching on starts setup; switching off triggers nothing in this listener.
                if(position == 0 && isChecked) {
                    Intent i = new Intent(getHostActivity(GestureHomepageActivity.this), SetGestureFirstStepActivity.class);
                    startActivityForResult(i, REQ_CODE_SET_GESTURE_LOCK);
                }
            }
        });
    }

    /**
     * Returns the live list held by the activity, not a copy.
     */
    public static List<SettingItem> getItems(GestureHomepageActivity activity) {
        return activity.items;
    }

    public static GestureHomepageActivity getHostActivity(GestureHomepageActivity activity) {
        return activity.activity;
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        lvItems = findViewById(R.id.lv_items);
    }

    /**
     * Define and initialize the components.
     */

    private void setupViews() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        findViews();
        bindListeners();
        // Ripple drawables exist from Lollipop on, so older devices keep the default selector.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvItems.setSelector(R.drawable.ripple_bg_white);
        }

    }

    public static void handleBackClick(GestureHomepageActivity activity){
        activity.closeActivity();
    }

    /**
     * Bind listeners for views.
     */
    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackClick(GestureHomepageActivity.this);
            }
        });
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击了哪一项就启动哪一个活动
                SettingItem item = getItems(GestureHomepageActivity.this).get(position);
                String title = item.getTitle();
                // The switch row does nothing on a row click; its changes arrive through the
                // checked listener.
                if(title.equals(ITEM_TITLE_GES_PWD)) { // 手势密码
                } else if(title.equals(ITEM_TITLE_RESET_GES_PWD)) { // 重置手势密码
                    Intent i = new Intent(getHostActivity(GestureHomepageActivity.this), InputQusAnswerActivity.class);
                    // Uses the activity field, which onCreate sets before any listener can fire.
                    activity.startActivity(i);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CODE_SET_GESTURE_LOCK) {
            // The cast relies on index 0 being the switch row added first in initData.
            SwitchSettingItem switchSettingItem = (SwitchSettingItem) items.get(0);
            // Any result other than RESULT_OK turns the switch back off. For example, backing out
            // of setup returns RESULT_CANCELED, so the switch is unchecked.
            if(resultCode==RESULT_OK)
                switchSettingItem.setChecked(true);
            else
                switchSettingItem.setChecked(false);
            // Redraws the list so the row shows the new checked state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_home);
        // Must be set before setupViews and initData, since the listeners and getHostActivity read
        // it.
        activity = this;
        setupViews();
        initData();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Consumes the back key so only closeActivity runs.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            closeActivity();
            return true;
        }
        // Only back is consumed here; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }
}
