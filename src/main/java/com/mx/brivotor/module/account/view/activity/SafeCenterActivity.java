/*
 * Builds a three-row settings list, and each row opens another screen for a result. An OK result
 * from the reset-password or close-account screen finishes this screen with RESULT_OK, passing the
 * outcome back to its caller. An OK result from the change-phone screen re-reads the number from
 * UserPrefs, updates the second row's subtitle and posts a ChangePhoneNumEvent. onCreate must run
 * initUi before initData, because initData needs the ListView that findViews looks up.
 */
package com.mx.brivotor.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.ChangePhoneNumEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;

import app.settings.SettingItemAdapter;
import org.greenrobot.eventbus.EventBus;
import app.prefs2.UserPrefs;
import settings.SettingItem;
import settings.SettingItemWithRightIcon;
import settings.SettingSubItem;
import app.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class SafeCenterActivity extends BaseActivity {
    /**
     * Titles double as dispatch keys: the click listener finds the tapped row by comparing its
     * title with these constants, so the three values must stay distinct and match what initData
     * sets.
     */
    private final String ITEM_TITLE_RESET_LOGIN_PWD = "重置登录密码";
    private final String ITEM_TITLE_CHANGE_BIND_PHONE_NUM = "修改绑定手机";
    private final String ITEM_CLOSE_ACCOUNT = "注销账号";
    /**
     * Each request code ties a launched screen to its branch in onActivityResult, so the three
     * values only need to differ from each other.
     */
    private final int REQ_CODE_RESET_PWD = 10001;
    private final int REQ_CODE_CHANGE_PHONE = 10002;
    private final int REQ_CODE_CLOSE_ACCOUNT = 10003;
    private SafeCenterActivity activity;
    private ImageButton ibBack;
    private ListView lvItems;
    private SettingItemAdapter adapter;
    private List<SettingItem> items;
    private String phoneNum;

    /**
     * Static entry point used by the toolbar listener; it ends the screen through closePage, the
     * same path the Back key takes.
     */
    public static void onBackClicked(SafeCenterActivity safeCenterActivity) {
        safeCenterActivity.closePage();
    }

    /**
     * Row order is relied on elsewhere: index 1 must be the SettingSubItem, because
     * onActivityResult casts items.get(1) to that type.
     */
    private void initData() {
        phoneNum = UserPrefs.pickUserPhoneNum();
        items = new ArrayList<>();
        SettingItemWithRightIcon item = new SettingItemWithRightIcon(R.drawable.arrow, true);
        item.setSettingItemType(1);
        item.setTitle(ITEM_TITLE_RESET_LOGIN_PWD);
        items.add(item);
        SettingSubItem subItem = new SettingSubItem();
        subItem.setSettingItemType(3);
        subItem.setTitle(ITEM_TITLE_CHANGE_BIND_PHONE_NUM);
        // The subtitle shows whatever PhoneUtils.encryptPhoneNum returns for the stored number;
        // the raw number stays only in the phoneNum field.
        subItem.setSub(PhoneUtils.encryptPhoneNum(phoneNum));
        items.add(subItem);
        item = new SettingItemWithRightIcon(R.drawable.arrow, true);
        item.setTitle(ITEM_CLOSE_ACCOUNT);
        item.setSettingItemType(1);
        items.add(item);
        // The adapter wraps this same list, so adapter positions match list indexes in the click
        // listener.
        adapter = new SettingItemAdapter(this, items);
        lvItems.setAdapter(adapter);
    }

    /**
     * Returns the raw list; the click listener casts each element back to SettingItem.
     */
    public static List getItems(SafeCenterActivity safeCenterActivity) {
        return safeCenterActivity.items;
    }

    public static SafeCenterActivity getActivity(SafeCenterActivity safeCenterActivity) {
        return safeCenterActivity.activity;
    }

    private void closePage() {
        finish();
    }

    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
        lvItems = findViewById(R.id.lv_items);
    }

    private void initUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        findViews();
        setListeners();
        // Uses a ripple drawable as the pressed-row highlight; this needs lvItems already found by
        // findViews above.
        lvItems.setSelector(R.drawable.ripple_bg_white);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafeCenterActivity.onBackClicked(SafeCenterActivity.this);
            }
        });

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the items list directly; a title matching none of the three
                // constants falls through every branch and nothing opens.
                String itemTitle = ((SettingItem) SafeCenterActivity.getItems(SafeCenterActivity.this).get(position)).getTitle();
                Intent intent;
                if (itemTitle.equals(ITEM_CLOSE_ACCOUNT)) {
                    intent = new Intent(SafeCenterActivity.getActivity(SafeCenterActivity.this), CloseAccExplainActivity.class);
                    startActivityForResult(intent, REQ_CODE_CLOSE_ACCOUNT);
                }
                else if (itemTitle.equals(ITEM_TITLE_RESET_LOGIN_PWD)) {
                    intent = new Intent(SafeCenterActivity.getActivity(SafeCenterActivity.this), ResetLoginPwdInputPhoneNumActivity.class);
                    startActivityForResult(intent, REQ_CODE_RESET_PWD);
                }
                else if (itemTitle.equals(ITEM_TITLE_CHANGE_BIND_PHONE_NUM)) {
                    intent = new Intent(SafeCenterActivity.getActivity(SafeCenterActivity.this), RebindPhoneInputPwdActivity.class);
                    startActivityForResult(intent, REQ_CODE_CHANGE_PHONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; a cancelled or other result leaves this screen open
        // unchanged.
        if (requestCode == REQ_CODE_RESET_PWD) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        else if (requestCode == REQ_CODE_CHANGE_PHONE) {
            if (resultCode == RESULT_OK) {
                // The new number is read again from UserPrefs, not from the returned Intent, whose
                // data is ignored here.
                String newPhoneNum = UserPrefs.pickUserPhoneNum();
                String securePhoneNum = PhoneUtils.encryptPhoneNum(newPhoneNum);
                // The bound phone number entry is the second item in the list
                SettingSubItem item = (SettingSubItem) items.get(1);
                item.setSub(securePhoneNum);
                // Needed because the item was changed in place; without it the ListView keeps
                // drawing the old subtitle.
                adapter.notifyDataSetChanged();
                // Listeners receive the same transformed value that the row now shows, not the raw
                // number.
                EventBus.getDefault().post(new ChangePhoneNumEvent(securePhoneNum));
            }
        }
        else if (requestCode == REQ_CODE_CLOSE_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        // Set before initUi and initData so that Intents built in listeners have a Context field
        // to read.
        activity = this;
        initUi();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through closePage, so it behaves the same as the toolbar
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        // Only Back is handled here; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
