/*
 * Drives a login screen with two swappable forms, account plus password and phone plus SMS code,
 * and a WeChat authorization path, all gated on the agreement checkbox. Taps validate input
 * locally, show a loading state and hand off to a LoginContract presenter; results come back
 * through the LoginCallback methods, which post LoginSucEvent and finish on return code 0, or
 * otherwise offer registration or show the server message. WeChat login is a chain: startWxLogin
 * sends the auth request, onResume consumes ConfigHolder.wxAuthCode only while isWxLoginClick is
 * set, and the WxApiClient callbacks fetch the token, then the user info, then call loginByWeixin.
 * Registration and phone binding return through onActivityResult, keyed by the two request codes.
 */
package com.mx.brivotor.module.account.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.events.LoginSucEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.GetVerCodeResp;
import com.mx.brivotor.net.bean.resp.LoginResp;
import com.mx.brivotor.widget.DrawableLeftBottomEditText;
import com.mx.brivotor.wxapi.model.WeixinUserInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import codes.ResultCodes;
import weixin.ConfigHolder;
import app.dialog.CommonDialog;
import user.account.LoginContract;
import user.account.LoginPresenter;
import app.account.callback.LoginCallback;
import app.prefs2.UserPrefs;
import app.ui2.ToastUtil;
import app.util.PhoneUtils;
import app.util.ScreenUtils;
import app.media.util.AccountNameValidator;
import app.media.util.AlbumNameInputFilter;
import app.media.util.PasswordValidator;
import app.weixin.WxApi;
import app.weixin.WxApiClient;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements LoginCallback, WxApiClient.WxApiListener {

    private ImageButton ibBack;
    private LinearLayout llLoginWayPwd;
    private LinearLayout llLoginWaySms;
    private TextView tvForgotPwd;
    private Button btnRegAccount;
    private Button btnLogin;
    private LinearLayout llLogining;
    private Button btnLoginWay;
    private DrawableLeftBottomEditText etAcc;
    private DrawableLeftBottomEditText etPwd;
    private ImageButton ibClear;
    private ImageButton ibEye;
    private EditText etPhoneNum;
    private Button btnGetVerCode;
    private EditText etVerCode;
    private CheckBox chkRule;
    private TextView tvProtocol;
    private TextView tvPrivacy;
    private ImageView ivWeixinLogin;
    private LinearLayout llRule;

    /**
     * Holds this instance as the Context for the anonymous listeners, the dp conversion and the
     * animation loading.
     */
    private Activity activity;

    //密码是否可见
    private boolean isPwdCanSee = false;

    //验证码倒计时
    private CountDownTimer verCodeCountDownTimer;

    //登录接口
    private LoginContract iLoginPresenter;

    /**
     * Spinner that takes the place of btnGetVerCode while a code request is in flight; the
     * code-result callbacks swap the button back to VISIBLE and this to INVISIBLE.
     */
    private ProgressBar pbGetVerCode;

    //微信api、微信登录接口
    private IWXAPI wxApi;
    /**
     * Presenter for the WeChat token and user-info requests; its results return to this activity
     * through the WxApiListener methods.
     */
    private WxApi iWxApiPresenter;
    /**
     * Set only when startWxLogin actually sends an auth request, so onResume consumes a pending
     * ConfigHolder.wxAuthCode only for a login this screen started; it is cleared after use and in
     * onDestroy.
     */
    private boolean isWxLoginClick = false;

    /**
     * Request codes are told apart in onActivityResult; this one is for the phone-binding screen
     * opened when WeChat login returns CODE_WEIXIN_NOT_BOUND.
     */
    private final int REQ_CODE_WEIXIN_BIND = 10001;
    /**
     * Used by both the register button and the register dialog, so either route lands in the same
     * onActivityResult branch.
     */
    private final int REQ_CODE_REG = 10002;

    /**
     * Built on the first attempt with the agreement unchecked and reused for each later shake.
     */
    private TranslateAnimation animRuleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be assigned before setupViews, which passes activity to ScreenUtils.dp2px and,
        // through the listeners, to the animation and intent calls.
        activity = this;
        // Listeners and filters are set up first; initData only builds the presenters and
        // registers with WeChat and touches no views.
        setupViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取到用户上一次登录的账号
        String lastAccount = UserPrefs.pickLastLoginAccount();
        // Fields are refilled on every resume, including the return from registration or the
        // reset-password page, and overwrite what the user typed whenever the stored value is
        // non-empty.
        if (!TextUtils.isEmpty(lastAccount)) {
            etAcc.setText(lastAccount);
            //让光标显示末尾
            etAcc.setSelection(etAcc.getText().length());
        }

        //获取到用户上一次登录的密码
        String lastPwd = UserPrefs.pickUserLoginOriginalPwd();
        // The saved password is restored only together with a saved account, so a password never
        // appears under an empty account field.
        if (!TextUtils.isEmpty(lastAccount) && !TextUtils.isEmpty(lastPwd)) {
            etPwd.setText(lastPwd);
            //让光标显示末尾
            etPwd.setSelection(etPwd.getText().length());
        }

        //获取到用户上一次登录所使用的手机号码
        String lastPhoneNum = UserPrefs.pickUserPhoneNum();
        if (!TextUtils.isEmpty(lastPhoneNum)) {
            etPhoneNum.setText(lastPhoneNum);
            //让光标显示末尾
            etPhoneNum.setSelection(etPhoneNum.getText().length());
        }

        //如果是通过微信登录方式
        if (isWxLoginClick && ConfigHolder.wxAuthCode != null) {
            // Runs on return from the WeChat app. The loading dialog stays up through the token,
            // user-info and server login steps, and each failure callback dismisses it. The flag
            // and the code are cleared right after, so a later resume does not submit the same
            // authorization code again.
            showLoadingWithResId(R.string.logining);
            iWxApiPresenter.reqWxTokenOpenId(ConfigHolder.wxAuthCode);
            isWxLoginClick = false;
            ConfigHolder.wxAuthCode = null;
        }
    }

    private void initData() {
        // Both presenters take this activity as their callback target, so the LoginCallback and
        // WxApiListener methods below receive their results.
        iLoginPresenter = new LoginPresenter(this);
        iWxApiPresenter = new WxApiClient(this);
        //初始化微信api
        initWxApi();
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

        //进入页面时默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The filters, drawables and visibility changes below all dereference these fields, so
        // binding must come first.
        bindViews();
        bindListeners();

        //密码输入框输入限制
        AlbumNameInputFilter.setPwdEditTextInhibitInputSpace(etPwd);
        AlbumNameInputFilter.setUserNameEditTextInhibitInputSpeChat(etAcc);

        // The eye button is always shown. The clear button starts INVISIBLE, and the etPwd watcher
        // then toggles it between VISIBLE and GONE as text appears and disappears.
        ibEye.setVisibility(View.VISIBLE);
        ibClear.setVisibility(View.INVISIBLE);

        // A single size from ScreenUtils.dp2px serves as both the width and the height of the two
        // field icons.
        int dp18 = ScreenUtils.dp2px(activity, 18);

        Drawable drawableUser = getResources().getDrawable(R.drawable.ic_acc);
        // setCompoundDrawables draws using the drawable's own bounds, so setBounds is required;
        // with empty bounds the icon would not show.
        drawableUser.setBounds(0, 0, dp18, dp18);
        etAcc.setCompoundDrawables(drawableUser, null, null, null);

        Drawable drawablePwd = getResources().getDrawable(R.drawable.ic_pwd);
        drawablePwd.setBounds(0, 0, dp18, dp18);
        etPwd.setCompoundDrawables(drawablePwd, null, null, null);

        //布局延伸到状态栏，并使用浅色状态栏（深色图标）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 and later, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists. Content
            // is laid out behind the status bar and the status icons are dark.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The screen starts in SMS mode. btnLoginWay's label always names the mode a tap switches
        // to, so here it reads the account-password label; the click handler relies on that text
        // to decide the direction.
        llLoginWayPwd.setVisibility(View.GONE);
        llLoginWaySms.setVisibility(View.VISIBLE);
        btnLoginWay.setText(R.string.login_way_acc_pwd);

        //隐藏登录中布局
        llLogining.setVisibility(View.INVISIBLE);

        //默认不勾选协议复选框
        chkRule.setChecked(false);
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        //忘记密码
        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResetPwdPage();
            }
        });

        //注册账号
        btnRegAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoneRegPage();
            }
        });

        //登陆
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the submit path from whichever form is visible; if neither were visible
                // the tap would do nothing.
                if (llLoginWayPwd.getVisibility() == View.VISIBLE) {
                    submitPwdLogin();
                } else if (llLoginWaySms.getVisibility() == View.VISIBLE) {
                    submitSmsLogin();
                }
            }
        });

        //切换登陆方式按钮
        btnLoginWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direction comes from comparing the current label with the two string
                // resources, so the label must stay equal to one of them. Example: at start the
                // label is login_way_acc_pwd, so the tap calls switchToPwdLogin and relabels the
                // button to login_way_sms.
                String strBtnText = btnLoginWay.getText().toString();

                String strLoginWaySms = getString(R.string.login_way_sms);
                final String strLoginWayAccPwd = getString(R.string.login_way_acc_pwd);

                if (strBtnText.equals(strLoginWaySms)) {
                    //切换为验证码登陆
                    switchToSmsLogin();
                    btnLoginWay.setText(strLoginWayAccPwd);
                } else if (strBtnText.equals(strLoginWayAccPwd)) {
                    //切换为账号密码登陆
                    switchToPwdLogin();
                    btnLoginWay.setText(strLoginWaySms);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button appears once the password has any character. It is set GONE
                // when the field becomes empty, including when the clear button itself empties it.
                if (s.toString().length() > 0) {
                    if (ibClear.getVisibility() != View.VISIBLE) {
                        ibClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    ibClear.setVisibility(View.GONE);
                }
            }
        });
        // Auto-submits SMS login: any edit that leaves six or more characters calls
        // submitSmsLogin, but only when the agreement is checked and a phone number is present.
        // Typing therefore never triggers the agreement shake, though a phone shorter than 11
        // characters still produces a toast.
        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果没有勾选协议，不处理
                if (!chkRule.isChecked()) {
                    return;
                }
                //手机号为空，不处理
                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    return;
                }
                //如果输入6位了，就直接触发短信登录逻辑
                if (s.toString().length() >= 6) {
                    submitSmsLogin();
                }
            }
        });

        //密码清除
        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPwd.setText("");
            }
        });

        //密码眼睛
        ibEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPwdCanSee tracks the current mode. HideReturnsTransformationMethod shows the
                // text plainly and PasswordTransformationMethod masks it, and the icon is swapped
                // to match.
                if (!isPwdCanSee) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ibEye.setImageResource(R.drawable.eye_show_pwd);
                    isPwdCanSee = true;
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ibEye.setImageResource(R.drawable.eye_hide_pwd);
                    isPwdCanSee = false;
                }
            }
        });

        //获取验证码
        btnGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVerCode();
            }
        });

        //微信登录
        ivWeixinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWxLogin();
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open WebActivity with the page address passed in the "url"
                // extra.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.vendor.example/user_protocol_android.html");
                activity.startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.vendor.example/privacy_policy_android.html");
                activity.startActivity(intent);
            }
        });

        // Checking the box has no side effect; its state is read only when a login, code request
        // or WeChat login is attempted.
        chkRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        //点击协议区域时切换复选框的勾选状态
        llRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the whole agreement row toggle the checkbox, not just the box itself.
                if (chkRule.isChecked()) {
                    chkRule.setChecked(false);
                } else {
                    chkRule.setChecked(true);
                }
            }
        });
    }

    private void initWxApi() {
        // The factory and registerApp get the same app id string; the false argument turns off the
        // SDK's signature check. wxApi must exist before any tap on the WeChat icon, because
        // startWxLogin dereferences it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    private void bindViews() {
        // Each id must exist in activity_login; otherwise findViewById returns null and the later
        // setup calls would throw.
        ibBack = findViewById(R.id.ib_back);
        llLoginWayPwd = findViewById(R.id.ll_login_way_pwd);
        llLoginWaySms = findViewById(R.id.ll_login_way_sms);
        tvForgotPwd = findViewById(R.id.tv_forgot_pwd);
        btnRegAccount = findViewById(R.id.btn_reg);
        btnLogin = findViewById(R.id.btn_login);
        llLogining = findViewById(R.id.ll_logining);
        btnLoginWay = findViewById(R.id.btn_login_way);
        etAcc = findViewById(R.id.et_acc);
        etPwd = findViewById(R.id.et_user_pwd);
        ibEye = findViewById(R.id.ib_eye);
        ibClear = findViewById(R.id.ib_clear);

        etPhoneNum = findViewById(R.id.et_phone_num);
        btnGetVerCode = findViewById(R.id.btn_get_code);
        pbGetVerCode = findViewById(R.id.pb_get_ver_code);

        etVerCode = findViewById(R.id.et_code);
        chkRule = findViewById(R.id.chk_rule);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvPrivacy = findViewById(R.id.tv_privacy);
        ivWeixinLogin = findViewById(R.id.iv_weixin);

        llRule = findViewById(R.id.ll_rule);
    }

    //回退、返回功能：关闭当前页面
    private void closePage() {
        // Used by both the back button and the hardware back key.
        finish();
    }

    //打开忘记密码页面
    private void openResetPwdPage() {
        // Started without a result, so nothing in onActivityResult handles this page; onResume
        // refills the fields on return.
        startActivity(new Intent(this, ResetLoginPwdInputPhoneNumActivity.class));
    }

    //注册账号
    private void openPhoneRegPage() {
        // Started for a result so that a finished registration switches this screen to password
        // mode.
        startActivityForResult(new Intent(this, PhoneRegActivity.class), REQ_CODE_REG);
    }

    //切换为手机验证码登录方式
    private void switchToSmsLogin() {
        // Visibility changes first, and setAnimation only attaches the animations, which run on
        // each view's next draw. The left variants slide both forms leftwards; switchToPwdLogin
        // uses the right variants, so the two methods mirror each other.
        llLoginWayPwd.setVisibility(View.GONE);
        llLoginWaySms.setVisibility(View.VISIBLE);

        Animation enterAnim = AnimationUtils.loadAnimation(activity, R.anim.home_flag_enter_to_left);
        Animation exitAnim = AnimationUtils.loadAnimation(activity, R.anim.home_flag_exit_to_left);

        llLoginWaySms.setAnimation(enterAnim);
        llLoginWayPwd.setAnimation(exitAnim);
    }

    //切换为密码登录方式
    private void switchToPwdLogin() {
        // Also called from onActivityResult after registration, where it animates just as it does
        // on a button tap.
        llLoginWayPwd.setVisibility(View.VISIBLE);
        llLoginWaySms.setVisibility(View.GONE);

        Animation enterAnim = AnimationUtils.loadAnimation(activity, R.anim.home_flag_enter_to_right);
        Animation exitAnim = AnimationUtils.loadAnimation(activity, R.anim.home_flag_exit_to_right);

        llLoginWayPwd.setAnimation(exitAnim);
        llLoginWaySms.setAnimation(enterAnim);
    }

    //账号密码登录
    private void submitPwdLogin() {
        // The checks run in a fixed order: empty account, empty password, account format, password
        // format, then agreement. The two validators signal failure by returning false, and this
        // method adds no message of its own for them. Only when every check passes is loading
        // shown and loginByPwd sent.
        final String strAcc = etAcc.getText().toString();
        final String strPwd = etPwd.getText().toString();

        if (TextUtils.isEmpty(strAcc)) {
            showToastById(R.string.please_input_phone_num_or_user_name);
            return;
        }

        if (TextUtils.isEmpty(strPwd)) {
            showToastById(R.string.please_input_pwd);
            return;
        }

        //校验账号格式
        if (!AccountNameValidator.isValidated(activity, strAcc)) {
            return;
        }

        //校验密码格式
        if (!PasswordValidator.isValidated(activity, strPwd)) {
            return;
        }

        //如果账号密码格式没问题，再去判断是否勾选协议
        if (!chkRule.isChecked()) {
            // Because the agreement is checked last here, a format error is reported before any
            // shake.
            shakeRuleLayout();
            return;
        }

        // The loading dialog stays until onPwdLoginSuc or onPwdLoginFail dismisses it.
        showLoadingWithResId(R.string.logining);

        iLoginPresenter.loginByPwd(strAcc, strPwd);
    }

    //短信登录
    private void submitSmsLogin() {
        // The phone is checked only for being empty and then for being shorter than 11 characters,
        // with no format check as requestVerCode does. Example: a 10-digit entry gets the
        // complete-phone-number toast, while 11 digits pass on to the code checks.
        final String strPhoneNum = etPhoneNum.getText().toString();
        if (strPhoneNum.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }
        if (strPhoneNum.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }

        final String strVerCode = etVerCode.getText().toString();
        if (strVerCode.length() == 0) {
            showToastById(R.string.please_input_verification_code);
            return;
        }
        // The code must be at least 6 characters long, which matches the auto-submit threshold in
        // the etVerCode watcher.
        if (strVerCode.length() < 6) {
            showToastById(R.string.please_complete_verification_code);
            return;
        }

        if (!chkRule.isChecked()) {
            shakeRuleLayout();
            return;
        }

        showLoadingWithResId(R.string.logining);
        // The result arrives in onVerCodeLoginSuc or onVerCodeLoginFail.
        iLoginPresenter.loginByVerificationCode(strPhoneNum, strVerCode);
    }

    /**
     * 获取验证码
     */
    private void requestVerCode() {
        //判断勾选协议
        if (!chkRule.isChecked()) {
            // The agreement is checked before any phone check, so an unchecked box shakes even
            // when the phone field is empty.
            shakeRuleLayout();
            return;
        }
        final String strPhoneNum = etPhoneNum.getText().toString();
        if (strPhoneNum.length() == 0) {
            showToastById(R.string.please_input_phone_num);
            return;
        }
        if (strPhoneNum.length() < 11) {
            showToastById(R.string.please_complete_phone_num);
            return;
        }
        // After the length checks, PhoneUtils.checkPhoneNumFormat applies its own rule; failing it
        // gives the phone_num_is_err toast and no request is sent.
        if (!PhoneUtils.checkPhoneNumFormat(strPhoneNum)) {
            showToastById(R.string.phone_num_is_err);
            return;
        }
        //获取验证码按钮隐藏
        btnGetVerCode.setVisibility(View.INVISIBLE);
        //显示进度条
        pbGetVerCode.setVisibility(View.VISIBLE);
        //请求发送验证码
        iLoginPresenter.sendVerificationCode(strPhoneNum);
    }

    /**
     * 登录成功或失败后恢复按钮样式
     */
    private void resetLoginButton() {
        // Called by both the password and the SMS result callbacks, on success and on failure; the
        // WeChat callbacks do not call it.
        btnLogin.setVisibility(View.VISIBLE);
        btnLogin.setEnabled(true);

        llLogining.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to closePage; returning true stops the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPwdLoginSuc(LoginResp body) {
        dismissLoading();
        resetLoginButton();

        // Return code 0 means success: LoginSucEvent is posted on the default EventBus for any
        // subscribers, then this page finishes. CODE_SECOND or CODE_THIRD restore the get-code
        // button and offer registration, and any other code shows the server's message.
        final Integer retCode = body.getRetCode();
        if (retCode == 0) {
            //登录成功
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginSucEvent());
            finish();
        } else if (retCode == ResultCodes.CODE_SECOND || retCode == ResultCodes.CODE_THIRD) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);

            showRegisterDialog();
        } else {
            //为用户展示出从后台接口传过来的错误语句
            showToast(body.getRetMsg());
        }
    }

    @Override
    public void onPwdLoginFail(String cause) {
        dismissLoading();

        // Failure text from the presenter goes through ToastUtil rather than the showToast used in
        // the other callbacks.
        ToastUtil.show(activity, cause);

        //恢复登录按钮的默认状态
        resetLoginButton();
    }

    @Override
    public void onGetLoginVerCodeSuc(GetVerCodeResp body) {
        // Only return code 0 starts the countdown; every branch puts the button back and hides the
        // spinner that requestVerCode showed.
        final Integer retCode = body.getRetCode();
        if (retCode == 0) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);

            //禁止再点击
            btnGetVerCode.setEnabled(false);
            // The button stays disabled and grey for the countdown; onFinish re-enables it and
            // restores the white text and the original label.
            btnGetVerCode.setTextColor(getResources().getColor(R.color.txt_gray));

            //重新启动计时器
            if (verCodeCountDownTimer != null) {
                // Cancelling any existing timer first keeps a single timer writing to the button.
                verCodeCountDownTimer.cancel();
                verCodeCountDownTimer = null;
            }

            // Runs 60000 ms in total with a tick every 1000 ms. onTick shows the whole seconds
            // left by integer division; for example, 45300 ms remaining displays 45s.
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

            // Focus moves to the code field, whose watcher auto-submits once six characters are
            // typed.
            etVerCode.requestFocus();
        } else if (retCode == ResultCodes.CODE_SECOND || retCode == ResultCodes.CODE_THIRD) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);

            showRegisterDialog();
        } else {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);

            //为用户展示出从后台接口传过来的错误语句
            showToast(body.getRetMsg());
        }
    }

    @Override
    public void onGetLoginVerCodeFail(String cause) {
        // The button comes back without any countdown, so the user can retry at once.
        btnGetVerCode.setVisibility(View.VISIBLE);
        pbGetVerCode.setVisibility(View.INVISIBLE);

        showToast(cause);
    }

    @Override
    public void onVerCodeLoginSuc(LoginResp body) {
        // Return codes are handled exactly as in onPwdLoginSuc.
        dismissLoading();
        resetLoginButton();

        final Integer retCode = body.getRetCode();
        if (retCode == 0) {
            //登录成功
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginSucEvent());
            finish();
        } else if (retCode == ResultCodes.CODE_SECOND || retCode == ResultCodes.CODE_THIRD) {
            btnGetVerCode.setVisibility(View.VISIBLE);
            pbGetVerCode.setVisibility(View.INVISIBLE);

            showRegisterDialog();
        } else {
            //为用户展示出从后台接口传过来的错误语句
            showToast(body.getRetMsg());
        }
    }

    @Override
    public void onVerCodeLoginFail(String cause) {
        dismissLoading();

        ToastUtil.show(activity, cause);

        //恢复登录按钮的默认状态
        resetLoginButton();
    }

    /**
     * 发起微信登录授权
     */
    private void startWxLogin() {
        //判断勾选协议
        if (!chkRule.isChecked()) {
            shakeRuleLayout();
            return;
        }

        // The agreement is checked first and WeChat installation second. The flag is set only
        // after both pass, so onResume ignores an auth code when no request was sent.
        if (!wxApi.isWXAppInstalled()) {
            showToast("手机未安装微信");
            return;
        }

        isWxLoginClick = true;

        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what allows the later reqWxUserInfo step; state is a fixed
        // label sent with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";

        //向微信请求授权
        wxApi.sendReq(req);
    }

    /**
     * 微信登录请求失败
     */
    @Override
    public void onWeixinLoginFail(String cause) {
        // Ends the WeChat chain's loading dialog when the server login fails.
        dismissLoading();
        showToast(cause);
    }

    /**
     * 微信登录结果：登录成功则关闭页面，需要绑定手机号则跳转到绑定界面
     */
    @Override
    public void onWeixinLoginSuc(LoginResp body, String unionId) {
        dismissLoading();

        // Code 0 finishes as with the other logins. CODE_WEIXIN_NOT_BOUND opens the binding screen
        // with the unionId, and its OK result triggers a second loginByWeixin in onActivityResult;
        // any other code shows the server message. The loading dialog is dismissed first in every
        // case.
        final Integer retCode = body.getRetCode();
        if (retCode == 0) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginSucEvent());
            finish();
        } else if (retCode == ResultCodes.CODE_WEIXIN_NOT_BOUND) {
            //意味着需要跳转到绑定三方账号的界面
            //并且需要携带上微信授权阶段的unionId
            Intent intent = new Intent(this, ThirdAppBindPhoneNumActivity.class);
            intent.putExtra("unionId", unionId);
            startActivityForResult(intent, REQ_CODE_WEIXIN_BIND);
        } else {
            showToast(body.getRetMsg());
        }
    }

    /**
     * 获取到微信的授权TOKEN和openId后去请求微信用户信息
     */
    @Override
    public void onReqWxTokenOpenIdSuc(final String accessToken, final String openId) {
        //返回的线程不是UI线程所以需要切回UI线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Second step of the chain: the token and openId go straight into the user-info
                // request while the loading dialog stays up.
                iWxApiPresenter.reqWxUserInfo(accessToken, openId);
            }
        });
    }

    @Override
    public void onReqWxTokenOpenIdFail(final String cause) {
        //失败同样在非UI线程返回
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure at this step ends the chain, so the dialog shown in onResume is
                // dismissed here.
                dismissLoading();

                showToast(cause);
            }
        });
    }

    @Override
    public void onReqWxUserInfoSuc(final WeixinUserInfoBean userInfo) {
        // Third step: only the unionid from the user info is sent to the server login, whose
        // result comes to onWeixinLoginSuc or onWeixinLoginFail.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //有了微信登录的用户信息，就可以向web服务器请求登录了
                iLoginPresenter.loginByWeixin(userInfo.getUnionid());
            }
        });
    }

    @Override
    public void onReqWxUserInfoFail(final String cause) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure here also ends the chain and closes the loading dialog.
                dismissLoading();

                showToast(cause);
            }
        });
    }

    //提示注册账号的对话框
    private void showRegisterDialog() {
        // Shown for CODE_SECOND or CODE_THIRD from code requests and logins. The positive button
        // dismisses the dialog and opens PhoneRegActivity for a result, with the phone field's
        // text in the "phone_num" extra when it is non-empty.
        CommonDialog commonDialog = new CommonDialog(
                activity,
                getResources().getString(R.string.reg_acc_tip));
        commonDialog.setTitle(getResources().getString(R.string.register));
        commonDialog.setPositiveButton(R.string.register, new CommonDialog.PositiveListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();

                Intent intent = new Intent(LoginActivity.this, PhoneRegActivity.class);
                String phoneNum = etPhoneNum.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {
                    intent.putExtra("phone_num", phoneNum);
                }
                startActivityForResult(intent, REQ_CODE_REG);
            }
        });
        commonDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the flag stops a pending WeChat code from being used, and cancelling the timer
        // keeps onTick and onFinish from touching this screen's views after it is destroyed.
        isWxLoginClick = false;

        if (verCodeCountDownTimer != null) {
            verCodeCountDownTimer.cancel();
            verCodeCountDownTimer = null;
        }
    }

    /**
     * 未勾选协议时提示并抖动协议区域
     */
    private void shakeRuleLayout() {
        // The toast is shown on every attempt, even while a previous shake is still running.
        showToastById(R.string.please_check_read);

        if (animRuleLayout == null) {
            // Shifts the row from -8 to +8 pixels in 100 ms; REVERSE with 12 repeats gives 13
            // passes, about 1.3 s of back-and-forth.
            animRuleLayout = new TranslateAnimation(-8, 8, 0, 0);
            animRuleLayout.setInterpolator(new OvershootInterpolator());
            animRuleLayout.setDuration(100);
            animRuleLayout.setRepeatCount(12);
            animRuleLayout.setRepeatMode(Animation.REVERSE);
            llRule.setAnimation(animRuleLayout);
        }

        // startAnimation restarts the cached animation each time, so repeated attempts replay the
        // shake.
        llRule.startAnimation(animRuleLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //微信账号绑定手机号界面返回
        if (requestCode == REQ_CODE_WEIXIN_BIND) {
            //如果已经绑定了手机号
            if (resultCode == RESULT_OK && data != null) {
                // The binding screen must return the unionId in its result; login is retried with
                // it and goes back through onWeixinLoginSuc.
                String unionId = data.getStringExtra("unionId");

                showLoadingWithResId(R.string.logining);
                iLoginPresenter.loginByWeixin(unionId);
            }
        } else if (requestCode == REQ_CODE_REG) {
            //注册完成返回
            if (resultCode == RESULT_OK) {
                //将button的样式进行切换
                String strLoginWaySms = getString(R.string.login_way_sms);

                // Switches to the password form and sets the label to the SMS option, which keeps
                // btnLoginWay naming the other mode. onResume runs after this and refills the
                // fields from UserPrefs.
                switchToPwdLogin();

                btnLoginWay.setText(strLoginWaySms);
            }
        }
    }
}
