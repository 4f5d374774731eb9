/*
 * Shows the message screen from the activity_msg layout with a styled toolbar and a back button.
 * onCreate sets the content view first, then runs setupViews, which styles the bars, looks up the
 * back button and binds its click. Tapping the back button and pressing the hardware back key both
 * end the screen through closeActivity. initData is called last and does nothing.
 */
package com.mx.brivotor.moudle.msg.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.mx.brivotor.R;
import com.mx.brivotor.moudle.base.activity.BaseActivity;

public class MsgActivity extends BaseActivity {


    /**
     * Holds this same instance; it is assigned in onCreate.
     */
    public MsgActivity activity;

    /**
     * Variables searched out from layout file.
     */

    public ImageButton ibBack;

    /**
     * Must run after setContentView, because findViewById returns null before the layout is set
     * and bindListeners would then fail on ibBack.
     */
    private void findViews() {
        ibBack = findViewById(R.id.ib_back);
    }

    /**
     * Define and initialize the components.
     */

    private void setupViews() {
        // Uses the inherited immersionBar to give white status and navigation bars, dark status
        // text and automatic dark-mode switching.
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        // findViews has to come before bindListeners, which dereferences ibBack.
        findViews();
        bindListeners();
    }

    /**
     * Static helper that the click listener calls to close the given instance.
     */
    public static void handleBackClick(MsgActivity activity) {
        activity.closeActivity();
    }

    /**
     * Bind listeners for views.
     */
    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackClick(MsgActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        activity = this;
        setupViews();
        initData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        // Only back is handled here, and it finishes the screen; every other key goes to the
        // default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }

    private void initData() {
    }

}
