/*
 * Runs phone-number registration: the user enters a number, asks for a verification code, enters
 * it, and must tick the agreement row before the code is checked. Click handlers call
 * requestVerCode and submitRegistration, which validate the input and pass the request to the
 * presenter. The presenter answers through the RegVerCodeCallback methods, which restore the UI,
 * show the server message on a non-zero retCode, or move on. A successful check opens the password
 * step for a result, and a RESULT_OK from that step is passed back to this screen's caller.
 */
package com.mx.brivotor.module.account.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.ChkVerCodeResp;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;

import app.account.callback.RegVerCodeCallback;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import user.account.RegContract;
import user.account.RegPresenter;
import app.util.PhoneUtils;

public class PhoneRegActivity extends BaseActivity implements RegVerCodeCallback{

    /**
     * Request code that links the password screen started in onCheckRegVerCodeSuc to the result
     * handled in onActivityResult.
     */
    private final int REQ_CODE_INPUT_USER_PWD = 10001;

    private ImageButton ibBack;
    private Button btnGetVerCode;
    private ProgressBar pbGetVerCode;
    private Button btnNextStep;
    private EditText etPhoneNum;
    private EditText etPhoneVerCode;
    private CheckBox chkRule;
    private TextView tvProtocol;
    private TextView tvPrivacy;
    private LinearLayout llRule;

    /**
     * Built by the first shakeRuleLayout call and reused afterwards.
     */
    private TranslateAnimation animRuleLayout;
    /**
     * Cancelled before a replacement is made and again in onDestroy, so only one countdown drives
     * the get-code button and none ticks after the screen is gone.
     */
    private CountDownTimer verCodeCountDownTimer;

    private RegContract iRegPresenter;
    private PhoneRegActivity activity;

    /**
     * Snapshot taken by submitRegistration; the success callback forwards these values rather than
     * reading the fields again, so edits made while the check is running are not sent on.
     */
    private String phoneNum;
    private String verCode;

    /**
     * Must run after bindViews, because a "phone_num" extra is written into the already-bound
     * number field.
     */
    private void initData() {
        if (getIntent().hasExtra("phone_num")) {
            etPhoneNum.setText(getIntent().getStringExtra("phone_num"));
        }
        iRegPresenter = new RegPresenter(this);
    }

    //是否放弃注册
    private void confirmExit() {
        if (etPhoneNum.isEnabled()) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(activity,"放弃注册？");
            commonDialog.setTitle(getResources().getString(R.string.tip));
            commonDialog.setPositiveButton(R.string.confirm, new CommonDialog.PositiveListener() {

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            commonDialog.show();
        }
    }

    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        btnGetVerCode = (Button) findViewById(R.id.btn_get_code);
        pbGetVerCode = (ProgressBar) findViewById(R.id.pb_get_ver_code);
        btnNextStep = (Button) findViewById(R.id.btn_next_step);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etPhoneVerCode = (EditText) findViewById(R.id.et_code);
        chkRule = (CheckBox) findViewById(R.id.chk_rule);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        llRule = (LinearLayout) findViewById(R.id.ll_rule);
    }

    /**
     * Views are bound before listeners are attached because setListeners dereferences every view
     * field; the agreement box starts unchecked on every visit.
     */
    private void setupView() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setListeners();
        chkRule.setChecked(false);
    }

    /**
     * Checks run in order and stop at the first failure: empty number, number under 11 characters,
     * empty code, code under 6 characters, then an unticked agreement, which shakes the row. For
     * example, a 7-character number stops at the second check even when the code is empty. Only
     * when all checks pass is the loading dialog shown; one of the two check callbacks dismisses
     * it.
     */
    private void submitRegistration() {
        phoneNum = etPhoneNum.getText().toString();
        verCode = etPhoneVerCode.getText().toString();

        if (phoneNum.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }

        if (phoneNum.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        if (verCode.length() == 0) {
            showToastById(R.string.please_input_verification_code);
            return;
        }

        if (verCode.length() < 6) {
            showToastById(R.string.please_complete_verification_code);
            return;
        }

        if (!chkRule.isChecked()) {
            shakeRuleLayout();
            return;
        }

        LoadingDialog.getInstance().show(this, R.string.checking_ver_code, true);
        //检验验证码
        iRegPresenter.checkVerCode(phoneNum, verCode);
    }

    /**
     * Unlike submitRegistration, the agreement is tested first, so an unticked box shakes the row
     * before the number is examined. The button is then swapped for the progress bar until either
     * get-code callback swaps it back.
     */
    private void requestVerCode() {
        if (!chkRule.isChecked()) {
            shakeRuleLayout();
            return;
        }

        String phone = etPhoneNum.getText().toString();

        if (!PhoneUtils.checkPhoneNumFormat(phone)) {
            showToastById(R.string.phone_num_is_err);
            return;
        }

        if (phone.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }

        if (phone.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        btnGetVerCode.setVisibility(View.INVISIBLE);
        pbGetVerCode.setVisibility(View.VISIBLE);
        iRegPresenter.sendVerificationCode(phone);
    }

    private void setListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        btnGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerCode();
            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegistration();
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.cloudapp.example/user_protocol_android.html");
                startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.cloudapp.example/privacy_policy_android.html");
                startActivity(intent);
            }
        });

        chkRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // A tap anywhere on the row toggles the box, so the whole row acts as the checkbox target.
        llRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkRule.isChecked()) {
                    chkRule.setChecked(false);
                } else {
                    chkRule.setChecked(true);
                }
            }
        });

        //输入验证码
        etPhoneVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Submits automatically once the code reaches 6 characters, but only when the box is
            // ticked and a number is present, so typing never triggers the shake. Every later edit
            // that leaves 6 or more characters submits again, and submitRegistration still repeats
            // all of its checks.
            @Override
            public void afterTextChanged(Editable s) {
                if (!chkRule.isChecked()) {
                    return;
                }

                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    return;
                }

                if (s.toString().length() >= 6) {
                    submitRegistration();
                }
            }
        });
    }

    /**
     * 使RuleLayout抖动
     */
    private void shakeRuleLayout() {
        showToastById(R.string.please_check_read);
        // The row moves between -8 and 8 pixels horizontally for 100 ms per pass. With 12 reverse
        // repeats that makes 13 passes, about 1.3 s in total, and startAnimation restarts it on
        // every call.
        if (animRuleLayout == null) {
            animRuleLayout = new TranslateAnimation(-8f, 8f, 0, 0);
            animRuleLayout.setInterpolator(new OvershootInterpolator());
            animRuleLayout.setDuration(100);
            animRuleLayout.setRepeatCount(12);
            animRuleLayout.setRepeatMode(Animation.REVERSE);
            llRule.setAnimation(animRuleLayout);
        }
        llRule.startAnimation(animRuleLayout);
    }

    /**
     * Only a RESULT_OK from the password step closes this screen, and it passes RESULT_OK on so
     * the caller sees registration as complete; any other result leaves this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_INPUT_USER_PWD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Dismisses the loading dialog shown by submitRegistration; the inputs stay as typed so the
     * user can retry.
     */
    @Override
    public void onCheckRegVerCodeFail(String errMsg) {
        LoadingDialog.getInstance().dismiss();
        showToast(errMsg);
    }

    /**
     * A retCode of 0 means the code was accepted. The password screen receives the number and code
     * captured at submit time and is started for a result so that onActivityResult can close this
     * screen.
     */
    @Override
    public void onCheckRegVerCodeSuc(ChkVerCodeResp resp) {
        LoadingDialog.getInstance().dismiss();
        if (resp.getRetCode() == 0) {
            Intent intent = new Intent(activity, RegInputLoginPwdActivity.class);
            intent.putExtra("phone_num", phoneNum);
            intent.putExtra("ver_code", verCode);
            startActivityForResult(intent, REQ_CODE_INPUT_USER_PWD);
        } else {
            showToast(resp.getRetMsg());
        }
    }

    /**
     * The layout must be set before setupView looks up views, and initData runs last because it
     * fills a bound view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_reg_by_phone);
        activity = this;
        setupView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    /**
     * Shows the get-code button again, which requestVerCode had hidden, so another request can be
     * made.
     */
    @Override
    public void onGetRegVerCodeFail(String errMsg) {
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);
        showToast(errMsg);
    }

    /**
     * On retCode 0 the button is shown disabled and grey, and any earlier countdown is cancelled.
     * A 60 s timer that ticks every second then labels the button with whole seconds left: for
     * example, 42300 ms left shows "42s". onFinish re-enables the button. A non-zero retCode only
     * restores the button and shows retMsg, so no countdown starts.
     */
    @Override
    public void onGetRegVerCodeSuc(GetVerCodeResp resp) {
        if (resp.getRetCode() == 0) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            btnGetVerCode.setEnabled(false);
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));

            if (verCodeCountDownTimer != null) {
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }

            verCodeCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnGetVerCode.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    btnGetVerCode.setEnabled(true);
                    btnGetVerCode.setTextColor(getResources().getColor(R.color.white));
                    btnGetVerCode.setText(getString(R.string.get_verification_code));
                }
            };
            verCodeCountDownTimer.start();
            etPhoneVerCode.requestFocus();
        } else {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through confirmExit and is consumed; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
