/*
 * Runs a settings screen that shows the current user's name and avatar above two grouped lists of
 * setting rows and a logout row. onCreate sets the layout, then initUi styles the bars, looks up
 * views, attaches listeners and sets row selectors, and then initData fills the header, builds
 * both lists and decides whether the logout row is shown. The order matters because initData and
 * setListeners both use the view fields that initViews assigns. Logging out goes through a
 * confirmation dialog. The toolbar back button and the hardware Back key both leave through
 * closeActivity.
 */
package com.mx.brivotor.moudle.norrano.view.activity;

import account.LoginManager;

import adapter.SettingItemAdapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

import db.RecordManager;

import event.LogoutEvent;

import helper.AvatarLoader;
import helper.FontSizeHelper;

import java.util.ArrayList;
import java.util.List;

import model.DetailSettingItem;
import model.PlainSettingItem;
import model.SettingItem;

import org.greenrobot.eventbus.EventBus;

import prefs.UserPrefs;

import ui.TipDialog;

import util.ListViewUtils;
import util.PhoneUtils;

import widget.ToastUtil;

public class NorraNoSettingsActivity extends BaseActivity {
    /**
     * Holds this activity, assigned in onCreate, so that anonymous callbacks such as the dialog
     * listener can pass it as a Context.
     */
    private NorraNoSettingsActivity activity;

    private ImageButton ibBack;
    private TextView tvUserName;
    private AvatarImageView ivAvatar;
    private ListView lvFstItems;
    private ListView lvSecItems;
    private RelativeLayout rlLogout;

    /**
     * Row models for the first list. The adapter is built over this same list, and the click
     * listener indexes into it by position.
     */
    private List<SettingItem> fstItems;
    private SettingItemAdapter fstAdapter;
    private final String ITEM_TITLE_RENAME = "重命名";
    private final String ITEM_TITLE_PUBLISH_LIMITS = "发布权限";
    /**
     * Row models for the second list, used the same way as fstItems.
     */
    private List<SettingItem> secItems;
    private SettingItemAdapter secAdapter;
    private final String ITEM_TITLE_INVITE = "邀请好友";
    private final String ITEM_TITLE_DELETE = "删除共享相册";
    private final String ITEM_TITLE_EXIT = "退出共享相册";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_album_settings);
        activity = this;
        // initUi must run before initData, because initViews assigns tvUserName, ivAvatar, the
        // list views and rlLogout, and initData writes to all of them; reversing the calls would
        // throw a NullPointerException.
        initUi();
        initData();
    }

    private void closeActivity() {
        // Passing null removes every pending message and runnable for this handler, so none of
        // them run after the activity finishes.
        handlerClearCacheTip.removeCallbacksAndMessages(null);
        finish();
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        ivAvatar = (AvatarImageView) findViewById(R.id.aiv_avatar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        lvFstItems = (ListView) findViewById(R.id.lv_items_fst_grp);
        lvSecItems = (ListView) findViewById(R.id.lv_items_sec_grp);
        rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
    }

    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "没有安装应用市场");
        }
    }

    private void initFstItems() {
        fstItems = new ArrayList<>();
        // The first row is a plain row with type 2 and only a title; the second is a detail row
        // with type 0, an icon and a subtitle.
        SettingItem degPortraitItem = new PlainSettingItem();
        degPortraitItem.setSettingItemType(2);
        degPortraitItem.setTitle(ITEM_TITLE_RENAME);
        fstItems.add(degPortraitItem);
        DetailSettingItem fontSizeItem = new DetailSettingItem();
        fontSizeItem.setSettingItemType(0);
        fontSizeItem.setIcResId(R.drawable.ic_setting_font_size);
        fontSizeItem.setTitle(ITEM_TITLE_PUBLISH_LIMITS);
        FontSizeHelper.getFontSizeScaleLevel();
        fontSizeItem.setSub("sub");
        fstItems.add(fontSizeItem);
        fstAdapter = new SettingItemAdapter(this, fstItems);
        lvFstItems.setAdapter(fstAdapter);
        // Must come after setAdapter, because the list height is computed from the rows that the
        // adapter supplies.
        ListViewUtils.setListViewHeightBasedOnChildren(lvFstItems);
    }

    private void initSecItems() {
        // Starts with no rows, so the height computed below reflects an empty adapter.
        secItems = new ArrayList<>();
        secAdapter = new SettingItemAdapter(this, secItems);
        lvSecItems.setAdapter(secAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(lvSecItems);
    }

    private void initData() {
        String nickName = UserPrefs.pickNickName();
        if (TextUtils.isEmpty(nickName)) {
            // A null or empty nickname falls back to the stored phone number passed through
            // PhoneUtils.encryptPhoneNum.
            nickName = PhoneUtils.encryptPhoneNum(UserPrefs.pickUserPhoneNum());
        }
        tvUserName.setText(nickName);
        String imgUrl = UserPrefs.pickUserAvatar();
        // A null or empty avatar URL shows the bundled default drawable; any other value is handed
        // to AvatarLoader.
        if (TextUtils.isEmpty(imgUrl)) {
            ivAvatar.setImageResource(R.drawable.def_avatar);
        } else {
            AvatarLoader.loadAvatar(activity, ivAvatar, imgUrl);
        }
        initFstItems();
        initSecItems();
        // The logout row is visible only while LoginManager reports a logged-in state; otherwise
        // it is GONE and takes no space.
        if (LoginManager.getInstance().isLoginedStatus()) {
            rlLogout.setVisibility(View.VISIBLE);
        } else {
            rlLogout.setVisibility(View.GONE);
        }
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
        initViews();
        setListeners();
        // Ripple selectors are applied only on API 21 and later; older devices keep the lists'
        // default selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvFstItems.setSelector(R.drawable.ripple_bg_white);
            lvSecItems.setSelector(R.drawable.ripple_bg_white);
        }
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        lvFstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fstItems.get(position).getTitle();
            }
        });
        lvSecItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secItems.get(position).getTitle();
            }
        });
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    private void showLogoutDialog() {
        String tip = getString(R.string.logout_acc_tip);
        // The dialog's positive button dismisses it, saves a logged-out status, hides the logout
        // row, clears all records through RecordManager and then posts a LogoutEvent on the
        // default EventBus so that subscribers can react.
        Dialog dialog = new TipDialog(activity, tip)
                .setTitle(getString(R.string.logout))
                .setPositiveButton(R.string.exit, new TipDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        LoginManager.getInstance().saveLogoutStatus(false);
                        rlLogout.setVisibility(View.GONE);
                        RecordManager.getInstance(activity).clearAllRec();
                        EventBus.getDefault().post(new LogoutEvent());
                    }
                });
        // With cancelable set, the Back key dismisses the dialog without running any of the logout
        // steps.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * A Handler with no overrides, bound to the Looper of the thread that constructs the activity;
     * closeActivity clears its queue before finishing.
     */
    Handler handlerClearCacheTip = new Handler() {
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
        }
        // Only Back is reported as handled, and it goes through closeActivity so the handler is
        // cleared before finishing; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
