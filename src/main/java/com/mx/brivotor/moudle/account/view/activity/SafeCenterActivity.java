/*
 * Shows a security settings list with three rows (reset login password, change bound phone with
 * the number shown masked, close account) and opens the matching screen when a row is tapped.
 * initUi finds the views and sets listeners, then initData builds the rows and attaches the
 * adapter. Taps are routed by comparing the row's title with the title constants. When a child
 * screen returns, a successful password reset closes this screen with RESULT_OK. A successful
 * phone change refreshes the masked subtitle and posts ChangePhoneNumEvent.
 */
package com.mx.brivotor.moudle.account.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.ChangePhoneNumEvent;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import userinfo.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import settingitem.ArrowSettingItem;
import settingitem.SettingItem;
import settingitem.SettingItemWithSub;

import settingadapter.SettingItemAdapter;

import phoneutil.PhoneNumMasker;

public class SafeCenterActivity extends BaseActivity {
    public SafeCenterActivity activity;
    public ImageButton ibBack;
    public ListView lvItems;
    public List<SettingItem> items;
    public SettingItemAdapter adapter;
    /**
     * These titles are both the labels shown and the keys onItemClick matches against, so editing
     * one changes the label and the routing together.
     */
    public final String ITEM_TITLE_RESET_LOGIN_PWD = "重置登录密码";
    public final String ITEM_TITLE_CHANGE_BIND_PHONE_NUM = "修改绑定手机";
    public final String ITEM_CLOSE_ACCOUNT = "注销账号";
    public String phoneNum;

    public final int REQ_CODE_RESET_PWD = 10001;
    public final int REQ_CODE_CHANGE_PHONE = 10002;
    public final int REQ_CODE_CLOSE_ACCOUNT = 10003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        activity = this;
        // initUi must run first because initData calls lvItems.setAdapter, and lvItems is only
        // assigned in initViews inside initUi.
        initUi();
        initData();
    }

    private void initUi() {
        immersionBar.titleBar(R.id.toolbar).barColor(R.color.white).statusBarDarkFont(true)
                .autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f).navigationBarColor(R.color.white).init();
        initViews();
        setListeners();
        // The selector is set only on API 21 and up; older devices keep the ListView's default
        // selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvItems.setSelector(R.drawable.ripple_bg_white);
        }
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes items directly, which holds because the adapter was built
                // over this same list.
                String title = items.get(i).getTitle();

                if (title.equals(ITEM_CLOSE_ACCOUNT)) {
                    // Opens the close-account explanation screen with no request code, so no
                    // result is awaited here.
                    Intent intent = new Intent(activity, CloseAccExplainActivity.class);
                    startActivity(intent);
                } else if (title.equals(ITEM_TITLE_RESET_LOGIN_PWD)) {
                    Intent intent = new Intent(activity, ResetLoginPwdInputPhoneNumActivity.class);
                    startActivityForResult(intent, REQ_CODE_RESET_PWD);
                } else if (title.equals(ITEM_TITLE_CHANGE_BIND_PHONE_NUM)) {
                    Intent intent = new Intent(activity, RebindPhoneInputPwdActivity.class);
                    startActivityForResult(intent, REQ_CODE_CHANGE_PHONE);
                }
            }
        });
    }

    private void initData() {
        // Read once for the initial subtitle; after a phone change, onActivityResult reads
        // UserInfoManager again rather than this field.
        phoneNum = UserInfoManager.pickUserPhoneNum();
        items = new ArrayList<>();

        SettingItem settingItemWithArrow = new ArrowSettingItem(R.drawable.arrow, true);
        settingItemWithArrow.setSettingItemType(1);
        settingItemWithArrow.setTitle(ITEM_TITLE_RESET_LOGIN_PWD);
        items.add(settingItemWithArrow);

        // The order of the adds fixes the positions: reset password 0, change phone 1, close
        // account 2. onActivityResult casts items.get(1) to SettingItemWithSub, so this row must
        // stay second.
        SettingItemWithSub settingItemWithSub = new SettingItemWithSub();
        settingItemWithSub.setSettingItemType(3);
        settingItemWithSub.setTitle(ITEM_TITLE_CHANGE_BIND_PHONE_NUM);
        settingItemWithSub.setSub(PhoneNumMasker.encryptPhoneNum(phoneNum));
        items.add(settingItemWithSub);

        // The variable is reused for a new ArrowSettingItem; the first one stays in the list at
        // index 0.
        settingItemWithArrow = new ArrowSettingItem(R.drawable.arrow, true);
        settingItemWithArrow.setTitle(ITEM_CLOSE_ACCOUNT);
        settingItemWithArrow.setSettingItemType(1);
        items.add(settingItemWithArrow);

        adapter = new SettingItemAdapter(this, items);
        lvItems.setAdapter(adapter);
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        lvItems = (ListView) findViewById(R.id.lv_items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a successful reset, RESULT_OK is passed up to whoever opened this screen, and the
        // screen closes.
        if (requestCode == REQ_CODE_RESET_PWD) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQ_CODE_CHANGE_PHONE) {
            if (resultCode == RESULT_OK) {
                // The number is re-read from UserInfoManager because the phoneNum field still
                // holds the value from initData.
                String maskedPhoneNum = PhoneNumMasker.encryptPhoneNum(UserInfoManager.pickUserPhoneNum());
                SettingItemWithSub item = (SettingItemWithSub) (items.get(1));
                item.setSub(maskedPhoneNum);
                // The item was changed in place, so the adapter must be told to redraw it. The
                // event then passes the same masked number to any subscribers.
                adapter.notifyDataSetChanged();

                EventBus.getDefault().post(new ChangePhoneNumEvent(maskedPhoneNum));
            }
        } else if (requestCode == REQ_CODE_CLOSE_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        // Only back is consumed, through exit(); other key presses reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the toolbar back button and the hardware back key end up here.
     */
    private void exit() {
        finish();
    }
}
