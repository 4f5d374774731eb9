/*
 * Lets a user pick a membership level and a number of months, shows the price, and pays through
 * WeChat Pay or Alipay, then reports the trade to the server and stores the new membership state.
 * onCreate builds the views, then initData reads the stored user state and asks
 * MembershipPresenter for the package list. onQueryPkgInfoSuc fills pkgList and serverTime, from
 * which updatePriceDisplay and updateActiveTime compute the price, discount and end date whenever
 * the tab or month choice changes. Paying runs a create-order request; its success callback starts
 * the payment app, whose result returns through mHandler for Alipay or an EventBus WxPayEvent for
 * WeChat. A success result calls the presenter's notify method, and its success callback saves the
 * result to UserPrefs, posts RefreshUserMembershipLevelEvent and closes the page with RESULT_OK
 * once the dialog is dismissed.
 */
package com.mx.brivotor.module.mall.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alipay.sdk.app.PayTask;
import com.longsh.longshlibrary.PagerSlidingTabStrip;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.RefreshUserMembershipLevelEvent;
import com.mx.brivotor.events.WxPayEvent;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.module.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.QueryPkgInfoResp;
import com.mx.brivotor.net.bean.resp.pay.OrderInfoResp;
import com.mx.brivotor.net.bean.resp.pay.UserBuyPackageRespon;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.dialog.MembershipDialog;
import app.image.ImageLoader;
import app.prefs2.UserPrefs;
import app.util.DateUtils;
import app.util.FileSizeUtils;
import app.util.PayAppChecker;
import app.util.PhoneUtils;

import membership.presenter.MembershipPresenter;
import membership.presenter.MembershipPresenterImpl;

import payment.PayApiImpl;

import payresult.AliAuthResult;
import payresult.AliPayResult;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import membership.GeneralMemberFragment;
import membership.SeniorMemberFragment;

/**
 * Passes itself to MembershipPresenterImpl, and the on... overrides below handle the results of
 * the presenter requests made here. Each of those callbacks first dismisses the loading view shown
 * before its request.
 */
public class MembershipActivity extends BaseActivity implements PayApiImpl.PayApiListener {

    private ImageButton ibBack;
    private AvatarImageView aivAvatar;
    private TextView tvUserAcc;
    private ImageView ivLevelFlag;
    private PagerSlidingTabStrip tabs;
    private ViewPager2 vpCard;
    private RelativeLayout rlMonth1;
    private ImageView ivChkFlagMonth1;
    private RelativeLayout rlMonth3;
    private ImageView ivChkFlagMonth3;
    private RelativeLayout rlMonth6;
    private ImageView ivChkFlagMonth6;
    private RelativeLayout rlMonth12;
    private ImageView ivChkFlagMonth12;
    private RelativeLayout rlMonth24;
    private ImageView ivChkFlagMonth24;
    private RelativeLayout rlMonth36;
    private ImageView ivChkFlagMonth36;
    private RelativeLayout rlMonth60;
    private ImageView ivChkFlagMonth60;
    private RelativeLayout rlMonth120;
    private ImageView ivChkFlagMonth120;

    private RelativeLayout rlWxPay;
    private ImageView ivWxPayChk;
    private RelativeLayout rlAliPay;
    private ImageView ivAliPayChk;

    private Button btnPay;
    private CheckBox chkRule;
    private TextView tvRmb;
    private LinearLayout llDiscountInfo;
    private TextView tvDiscountRmb;
    private TextView tvActiveTime;
    /**
     * Set to this at the start of onCreate, before initUi, so anonymous listeners, the Alipay
     * worker thread and dialogs can reach the activity.
     */
    private MembershipActivity activity;
    private GeneralMemberFragment generalMemberFrgmt;
    private SeniorMemberFragment seniorMemberFrgmt;
    private MembershipPagerAdapter pagerAdapter;
    private RelativeLayout rlCapacityTip;
    private TextView tvCapacityTip;
    private TextView tvMembershipProtocol;
    private TextView tvPayRec;

    /**
     * Amount charged for the current selection, set by updatePriceDisplay from pkgList plus any
     * upgrade surcharge, and sent unchanged with both kinds of order request.
     */
    private double money = 0;
    /**
     * Saving compared with paying the one-month price for every month; always 0 for 1, 3 and 6
     * months.
     */
    private double discountAmount = 0;// 优惠金额
    private MembershipPresenter iMembershipPresenter;
    /**
     * One-month prices for level 1 and level 2, parsed from the "30_1_" and "120_1_" items. Both
     * stay 0 until loadPrices runs, and onPageSelected treats a positive pair as the sign that
     * prices can be computed.
     */
    private int oneMonthPriceGenMem = 0;
    private int oneMonthPriceSeniorMem = 0;

    /**
     * payType holds one of these two values; submitPay reads it to choose the order request.
     */
    private final int PAY_TYPE_WEIXIN = 0;
    private final int PAY_TYPE_ALI = 1;
    private int payType = PAY_TYPE_WEIXIN;// 默认微信支付
    /**
     * Package strings from the server, each ending in "_" and an integer price; null until
     * onQueryPkgInfoSuc stores it.
     */
    private List<String> pkgList;
    /**
     * Trade number of the latest WeChat order, saved in onCreateWeixinPayOrderSuc and read by
     * onWxPayEvent, which takes only the result code from the event.
     */
    private String weixinTradeNo;

    private int checkedMembershipLevel;// 选中的是哪一个会员级别，1：普通会员；2：高级会员
    private int checkedMonthTimespan;// 选中的购买月数
    private String serverTime;// 当前开始计费时间
    private int memberShipLevel;// 当前用户的会员级别，0：非会员；1：普通会员；2：高级会员
    private String activeTime;// 用户已激活的会员截至时间
    private int isInActiveTime;// 是否正在激活时间以内,0：否； 1：是
    /**
     * End date for the current selection, computed by updateActiveTime and sent with each order;
     * stays null until serverTime is known.
     */
    private String curSelItemActiveTime = null;

    /**
     * Per-day rate used by getDayCostDiscount for the level-1 to level-2 upgrade surcharge.
     */
    private final double DAY_COST_YUAN = 0.2;//每天2毛钱费用

    /**
     * Message codes for mHandler; startAliPay sends SDK_PAY_FLAG.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int SDK_AUTH_FLAG = 2;

    /**
     * Built during field initialisation on the main thread, so the no-argument Handler binds to
     * the main Looper and handleMessage runs there. That lets the Alipay result from the worker
     * thread update views and start the server notification.
     */
    @SuppressLint("HandlerLeak") private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the Map returned by PayTask.payV2 in startAliPay.
                    @SuppressWarnings("unchecked") AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    @SuppressWarnings("unused") String resultInfo = aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();

                    // Only status "9000" counts as paid. The trade number comes from the message
                    // Bundle rather than the result map, so it is the one returned in
                    // onCreateAliPayOrderSuc.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Bundle data = msg.getData();
                        String aliTradeNo = data.getString("tradeNo");
                        handleAliPaySuccess(aliTradeNo);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        showToastById(R.string.un_pay);
                    }
                    break;

                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked") AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);

                    // Authorization counts as successful only when the status is "9000" and the
                    // result code is "200"; the auth code is shown in both cases.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        showToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Must run after setContentView and before initData, which moves vpCard and writes to the
     * views bound here.
     */
    private void initUi() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        // bindViews fills every view field used below, so it comes first. bindListeners runs
        // before chkRule.setChecked, so that change goes through the listener that enables btnPay.
        bindViews();
        bindListeners();
        // WeChat Pay starts selected, matching payType's initial value.
        selectWeixinPay();
        vpCard.setUserInputEnabled(true);
        pagerAdapter = new MembershipPagerAdapter(MembershipActivity.this);
        vpCard.setAdapter(pagerAdapter);
        if (pagerAdapter.getItemCount() > 2) {
            vpCard.setOffscreenPageLimit(1);
        }
        // The tab strip takes the same titles array that sets the adapter's item count, so tabs
        // and pages stay one-to-one.
        tabs.setViewPager(pagerAdapter.getTitles(), vpCard);

        // config tabs:
        initTabs();

        // The pay button stays enabled only while this box is checked.
        chkRule.setChecked(true);

        ivLevelFlag.setImageResource(R.drawable.flag_mem_gen);

        // The end date and capacity tip stay hidden until prices arrive; onQueryPkgInfoSuc shows
        // the date and updatePriceDisplay decides on the tip.
        tvActiveTime.setVisibility(View.GONE);
        rlCapacityTip.setVisibility(View.GONE);
    }

    /**
     * The loading view shown here is dismissed by onNotifyAliPayPackageBuySucStatusSuc or
     * onNotifyAliPayPackageBuySucStatusFail.
     */
    private void handleAliPaySuccess(String aliTradeNo) {
        showLoading();
        iMembershipPresenter.notifyAliPayPackageBuySuc(aliTradeNo);
    }

    /**
     * The loading view shown here is dismissed by the matching WeChat notify callback, success or
     * fail.
     */
    private void handleWeixinPaySuccess(String weixinTradeNo) {
        showLoading();
        iMembershipPresenter.notifyWeixinPayPackageBuySuc(weixinTradeNo);
    }

    /**
     * Called from btnPay, which is enabled only while chkRule is checked. A visible capacity tip
     * means checkCloudCapacity flagged a level-1 selection, so the tip is pulsed instead of
     * creating an order; switching to the level-2 tab hides the tip and lets payment go ahead.
     */
    private void submitPay() {
        if (rlCapacityTip.getVisibility() == View.VISIBLE) {
            // 显示全局动画
            showCapacityTipAnim();
            return;
        }
        if (payType == PAY_TYPE_WEIXIN) {
            // 调用微信支付
            createWeixinPayOrder();
        } else if (payType == PAY_TYPE_ALI) {
            // 调用支付宝支付
            createAliPayOrder();
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * and the trade number from the order reply go to mHandler, which handles them on the main
     * thread.
     */
    private void startAliPay(final String orderInfo, final String tradeNo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                Bundle data = new Bundle();
                data.putString("tradeNo", tradeNo);
                msg.setData(data);

                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the seven signed fields from the order JSON into a PayReq and hands it to the WeChat
     * API. A missing key throws JSONException, which is only printed, so no request is sent and
     * the user sees nothing. A false sendReq shows weixin_pay_fail_tip; a true return only means
     * the request was handed off, and the outcome arrives later as a WxPayEvent.
     */
    private void startWeixinPay(String orderInfo) {
        // 第一步：解析返回的json
        try {
            JSONObject obj = new JSONObject(orderInfo);
            String appId = obj.getString("appid");
            String partnerId = obj.getString("partnerid");
            String prepayId = obj.getString("prepayid");
            String packageV = obj.getString("package");
            String nonceStr = obj.getString("noncestr");
            String timeStamp = obj.getString("timestamp");
            String sign = obj.getString("sign");

            // 第二步：掉起微信支付框
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageV;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
            api.registerApp("YOUR_WEIXIN_APP_ID");
            boolean result = api.sendReq(payReq);
            if (!result) {
                showToastById(R.string.weixin_pay_fail_tip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans all items and keeps the last one that starts with prefix, then parses the digits after
     * its final underscore: an item ending in "_199" yields 199. The trailing underscore in each
     * prefix keeps "30_1_" from matching items that begin "30_12_". Expects pkgList to hold a
     * match whose tail is an integer; parseInt throws NumberFormatException otherwise.
     */
    private int getPriceByPrefix(String prefix) {
        String fit = null;
        for (String item : pkgList) {
            if (item.startsWith(prefix)) {
                fit = item;
            }
        }
        int lastUnderLineIndex = fit.lastIndexOf("_");
        int oneMonthPrice = Integer.parseInt(fit.substring(lastUnderLineIndex + 1));
        return oneMonthPrice;
    }

    /**
     * 32212254720 bytes is 30 × 1024³, matching the 30G in the comment. Only a strictly larger
     * total shows the tip, with the size formatted by FileSizeUtils.formetFileSize into the
     * used_capacity_tip text. Called only for level-1 selections.
     */
    private void checkCloudCapacity() {
        long allPicCloudFileLen = CustomApp.getInstance().getCloudPicFilesLen();
        if (allPicCloudFileLen > 32212254720L) {// 当使用的存储超过30G时，则提醒用户购买扩容空间
            rlCapacityTip.setVisibility(View.VISIBLE);
            String usedCapTip = getString(R.string.used_capacity_tip, FileSizeUtils.formetFileSize(allPicCloudFileLen));
            tvCapacityTip.setText(usedCapTip);
        } else {
            rlCapacityTip.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the two one-month prices that updatePriceDisplay needs for discounts and that
     * onPageSelected checks before repricing. If either stays 0 or below, no price is shown and an
     * error toast appears instead.
     */
    private void loadPrices() {
        for (String item : pkgList) {
            if (!TextUtils.isEmpty(item)) {
                oneMonthPriceGenMem = getPriceByPrefix("30_1_");
                oneMonthPriceSeniorMem = getPriceByPrefix("120_1_");
            }
        }
        if (oneMonthPriceGenMem > 0 && oneMonthPriceSeniorMem > 0) {
            updatePriceDisplay();
        } else {
            showToast("网络请求失败，服务异常");
        }
    }

    /**
     * Upgrade surcharge: the day count from serverTime to activeTime given by
     * DateUtils.getGapDayCount, times DAY_COST_YUAN, rounded to cents. For 3 days, 3 × 0.2 is
     * 0.6000000000000001 in double arithmetic and roundMoney turns it into 0.6; a count of zero or
     * less gives 0.
     */
    private double getDayCostDiscount() {
        double ret = 0;
        int discountDays = DateUtils.getGapDayCount(serverTime, activeTime);
        if (discountDays > 0) {
            ret = discountDays * DAY_COST_YUAN;
            ret = roundMoney(ret);
        }
        return ret;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, and half-up rounding to two decimals
     * works on that; converting back gives the nearest double to the rounded amount.
     */
    private double roundMoney(double val) {
        BigDecimal bd = new BigDecimal(val);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Sets money and discountAmount for the checked level and month span, then writes them to
     * tvRmb and the discount row. Level 1 reads "30_" items and level 2 reads "120_" items. For 12
     * months and longer the discount is span × one-month price minus money. A level-2 choice by a
     * level-1 member still inside the active period adds getDayCostDiscount to money before the
     * discount is taken, so the surcharge lowers the displayed saving.
     */
    private void updatePriceDisplay() {
        if (checkedMembershipLevel == 1) {
            if (checkedMonthTimespan == 1) {
                money = getPriceByPrefix("30_1_");
                discountAmount = 0;
            } else if (checkedMonthTimespan == 3) {
                money = getPriceByPrefix("30_3_");
                discountAmount = 0;
            } else if (checkedMonthTimespan == 6) {
                money = getPriceByPrefix("30_6_");
                discountAmount = 0;
            } else if (checkedMonthTimespan == 12) {
                money = getPriceByPrefix("30_12_");
                discountAmount = (oneMonthPriceGenMem * 12) - money;
            } else if (checkedMonthTimespan == 24) {
                money = getPriceByPrefix("30_24_");
                discountAmount = (oneMonthPriceGenMem * 24) - money;
            } else if (checkedMonthTimespan == 36) {
                money = getPriceByPrefix("30_36_");
                discountAmount = (oneMonthPriceGenMem * 36) - money;
            } else if (checkedMonthTimespan == 60) {
                money = getPriceByPrefix("30_60_");
                discountAmount = (oneMonthPriceGenMem * 60) - money;
            } else if (checkedMonthTimespan == 120) {
                money = getPriceByPrefix("30_120_");
                discountAmount = (oneMonthPriceGenMem * 120) - money;
            }

            // 检查存储空间使用情况
            checkCloudCapacity();
        } else if (checkedMembershipLevel == 2) {
            if (checkedMonthTimespan == 1) {
                money = getPriceByPrefix("120_1_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                discountAmount = 0;
            } else if (checkedMonthTimespan == 3) {
                money = getPriceByPrefix("120_3_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                discountAmount = 0;
            } else if (checkedMonthTimespan == 6) {
                money = getPriceByPrefix("120_6_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                discountAmount = 0;
            } else if (checkedMonthTimespan == 12) {
                money = getPriceByPrefix("120_12_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                // Worked example: one-month price 20, 12-month price 200 and a 10-day gap give
                // money 200 + 2.0 = 202 and discount 240 − 202 = 38.
                discountAmount = (oneMonthPriceSeniorMem * 12) - money;
            } else if (checkedMonthTimespan == 24) {
                money = getPriceByPrefix("120_24_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                discountAmount = (oneMonthPriceSeniorMem * 24) - money;
            } else if (checkedMonthTimespan == 36) {
                money = getPriceByPrefix("120_36_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                discountAmount = (oneMonthPriceSeniorMem * 36) - money;
            } else if (checkedMonthTimespan == 60) {
                money = getPriceByPrefix("120_60_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                discountAmount = (oneMonthPriceSeniorMem * 60) - money;
            } else if (checkedMonthTimespan == 120) {
                money = getPriceByPrefix("120_120_");
                if (memberShipLevel == 1 && isInActiveTime == 1) {
                    // 普通会员升级高级会员，补齐剩余天数的差价
                    double discountRmb = getDayCostDiscount();
                    if (discountRmb > 0) {
                        money += discountRmb;
                    }
                }
                discountAmount = (oneMonthPriceSeniorMem * 120) - money;
            }

            // 高级会员不需要检查存储空间使用情况
            rlCapacityTip.setVisibility(View.GONE);
        }

        // format the display of the amount
        String strRmb = money + "";
        // money is concatenated as a double, so a whole amount prints as "200.0"; dropping the
        // last two characters shows "200". Fractional amounts such as 202.5 are left as they are.
        if (strRmb.endsWith(".0")) {
            int newLastIndex = strRmb.length() - 2;
            strRmb = strRmb.substring(0, newLastIndex);
        }
        tvRmb.setText(strRmb);

        // INVISIBLE keeps the row's space in the layout while no discount applies. A positive
        // discount is rounded to cents, stored back, and trimmed of ".0" the same way as the
        // price.
        if (discountAmount <= 0) {
            llDiscountInfo.setVisibility(View.INVISIBLE);
        } else {
            llDiscountInfo.setVisibility(View.VISIBLE);
            discountAmount = roundMoney(discountAmount);
            String discountStrRmb = discountAmount + "";
            if (discountStrRmb.endsWith(".0")) {
                int newLastIndex = discountStrRmb.length() - 2;
                discountStrRmb = discountStrRmb.substring(0, newLastIndex);
            }
            tvDiscountRmb.setText(discountStrRmb);
        }
    }

    /**
     * Each showMonthNSelected method shows only its own check mark and recomputes the end date for
     * that span; the price is refreshed by the click listener after it sets checkedMonthTimespan.
     */
    private void showMonth1Selected() {
        ivChkFlagMonth1.setVisibility(View.VISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);

        updateActiveTime(1);
    }

    private void showMonth3Selected() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.VISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);

        updateActiveTime(3);
    }

    private void showMonth6Selected() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.VISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);

        updateActiveTime(6);
    }

    private void showMonth12Selected() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.VISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);

        updateActiveTime(12);
    }

    private void showMonth24Selected() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.VISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);

        updateActiveTime(24);
    }

    private void showMonth36Selected() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.VISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);

        updateActiveTime(36);
    }

    private void showMonth60Selected() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.VISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);

        updateActiveTime(60);
    }

    private void showMonth120Selected() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.VISIBLE);

        updateActiveTime(120);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Only changes the check images and payType; the pay method is read when btnPay is pressed.
     */
    private void selectWeixinPay() {
        ivWxPayChk.setImageResource(R.drawable.checkbox_on_yellow);
        ivAliPayChk.setImageResource(R.drawable.checkbox_off);
        payType = PAY_TYPE_WEIXIN;
    }

    private void selectAliPay() {
        ivWxPayChk.setImageResource(R.drawable.checkbox_off);
        ivAliPayChk.setImageResource(R.drawable.checkbox_on_yellow);
        payType = PAY_TYPE_ALI;
    }

    /**
     * Fills the user header from UserPrefs, picks the starting tab from the stored level, sets 12
     * months as the default span and starts the package query. The presenter is created here, so
     * no order or notify call can happen before initData runs.
     */
    private void initData() {
        String nickName = UserPrefs.pickNickName();
        // With no nickname, the stored phone number passed through PhoneUtils.encryptPhoneNum is
        // shown instead.
        if (TextUtils.isEmpty(nickName)) {
            String phoneNum = UserPrefs.pickUserPhoneNum();
            phoneNum = PhoneUtils.encryptPhoneNum(phoneNum);
            nickName = phoneNum;
        }
        tvUserAcc.setText(nickName);

        // The avatar falls back from the thumbnail to the full image, then to the bundled
        // def_avatar.
        String userAvatarThumb = UserPrefs.pickUserAvatarThumb();
        if (TextUtils.isEmpty(userAvatarThumb)) {
            userAvatarThumb = UserPrefs.pickUserAvatar();
        }
        if (TextUtils.isEmpty(userAvatarThumb)) {
            aivAvatar.setImageResource(R.drawable.def_avatar);
        } else {
            ImageLoader.loadAvatar(activity, aivAvatar, userAvatarThumb);
        }

        memberShipLevel = UserPrefs.pickMemberLevel();
        // Levels 0 and 1 start on the level-1 card, level 2 on the level-2 card. Any other stored
        // value leaves checkedMembershipLevel at 0, for which updatePriceDisplay changes neither
        // money nor discountAmount.
        if (memberShipLevel == 0) {
            checkedMembershipLevel = 1;
            vpCard.setCurrentItem(0);// 跳转到普通会员
        } else if (memberShipLevel == 1) {
            checkedMembershipLevel = 1;
            vpCard.setCurrentItem(0);// 跳转到普通会员
        } else if (memberShipLevel == 2) {
            checkedMembershipLevel = 2;
            vpCard.setCurrentItem(1);// 跳转到高级会员
        }
        checkedMonthTimespan = 12;// 默认选中12个月
        activeTime = UserPrefs.pickActiveTime();
        isInActiveTime = UserPrefs.pickIsInActiveTime();

        // 查询支持的套餐
        showLoading();
        iMembershipPresenter = new MembershipPresenterImpl(MembershipActivity.this);
        iMembershipPresenter.queryPrice();

        // If serverTime has not arrived yet, updateActiveTime hides the end date here;
        // onQueryPkgInfoSuc calls showMonth12Selected again once serverTime is set.
        showMonth12Selected();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        rlWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWeixinPay();
            }
        });
        rlAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAliPay();
            }
        });
        // Returning false declines every drag event on the tab strip.
        tabs.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

        tabs.setOnPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            // Page 0 is level 1 and page 1 is level 2, matching the adapter's order. Repricing
            // waits until both one-month prices are positive, which happens only after loadPrices
            // has parsed pkgList.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (position == 0) {
                    checkedMembershipLevel = 1;
                    ivLevelFlag.setImageResource(R.drawable.flag_mem_gen);
                } else if (position == 1) {
                    checkedMembershipLevel = 2;
                    ivLevelFlag.setImageResource(R.drawable.flag_mem_senior);
                }
                if (oneMonthPriceGenMem > 0 && oneMonthPriceSeniorMem > 0) {
                    updatePriceDisplay();
                }
            }
        });
        // Each month listener marks the row, sets checkedMonthTimespan and then reprices. The
        // field must be set before updatePriceDisplay, which reads it, while updateActiveTime
        // receives the span as an argument.
        rlMonth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth1Selected();
                checkedMonthTimespan = 1;
                updatePriceDisplay();
            }
        });
        rlMonth3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth3Selected();
                checkedMonthTimespan = 3;
                updatePriceDisplay();
            }
        });
        rlMonth6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth6Selected();
                checkedMonthTimespan = 6;
                updatePriceDisplay();
            }
        });
        rlMonth12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth12Selected();
                checkedMonthTimespan = 12;
                updatePriceDisplay();
            }
        });
        rlMonth24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth24Selected();
                checkedMonthTimespan = 24;
                updatePriceDisplay();
            }
        });
        rlMonth36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth36Selected();
                checkedMonthTimespan = 36;
                updatePriceDisplay();
            }
        });
        rlMonth60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth60Selected();
                checkedMonthTimespan = 60;
                updatePriceDisplay();
            }
        });
        rlMonth120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth120Selected();
                checkedMonthTimespan = 120;
                updatePriceDisplay();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPay();
            }
        });

        // Keeps btnPay enabled only while the rules box is checked.
        chkRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnPay.setEnabled(isChecked);
            }
        });

        // Opens the membership terms page in WebActivity, passing the address through the "url"
        // extra.
        tvMembershipProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.vendor.example/user_membership_protocol.html");
                activity.startActivity(intent);
            }
        });

        // Opens the payment record list.
        tvPayRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PayRecListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        aivAvatar = findViewById(R.id.aiv_avatar);
        tvUserAcc = findViewById(R.id.tv_user_acc);
        ivLevelFlag = findViewById(R.id.iv_level_flag);

        tabs = findViewById(R.id.tabs);
        vpCard = findViewById(R.id.vp_card);
        rlMonth1 = findViewById(R.id.rl_1_month);
        ivChkFlagMonth1 = findViewById(R.id.iv_1_month);
        rlMonth3 = findViewById(R.id.rl_3_month);
        ivChkFlagMonth3 = findViewById(R.id.iv_3_month);
        rlMonth6 = findViewById(R.id.rl_6_month);
        ivChkFlagMonth6 = findViewById(R.id.iv_6_month);
        rlMonth12 = findViewById(R.id.rl_12_month);
        ivChkFlagMonth12 = findViewById(R.id.iv_12_month);
        rlMonth24 = findViewById(R.id.rl_24_month);
        ivChkFlagMonth24 = findViewById(R.id.iv_24_month);
        rlMonth36 = findViewById(R.id.rl_36_month);
        ivChkFlagMonth36 = findViewById(R.id.iv_36_month);
        rlMonth60 = findViewById(R.id.rl_60_month);
        ivChkFlagMonth60 = findViewById(R.id.iv_60_month);
        rlMonth120 = findViewById(R.id.rl_120_month);
        ivChkFlagMonth120 = findViewById(R.id.iv_120_month);

        rlWxPay = findViewById(R.id.rl_pay_weixin);
        ivWxPayChk = findViewById(R.id.iv_weixin_pay_chk);
        rlAliPay = findViewById(R.id.rl_pay_ali);
        ivAliPayChk = findViewById(R.id.iv_ali_pay_chk);

        tvRmb = findViewById(R.id.tv_rmb);
        llDiscountInfo = findViewById(R.id.ll_discount_info);
        tvDiscountRmb = findViewById(R.id.tv_discount_rmb);
        btnPay = findViewById(R.id.btn_pay);
        chkRule = findViewById(R.id.chk_rule);
        tvActiveTime = findViewById(R.id.tv_active_time);
        rlCapacityTip = findViewById(R.id.rl_capacity_tip);
        tvCapacityTip = findViewById(R.id.tv_used_capacity_tip);
        tvMembershipProtocol = findViewById(R.id.tv_protocol);
        tvPayRec = findViewById(R.id.tv_pay_rec);
    }

    /**
     * Converts dp and sp to pixels with the current DisplayMetrics: at a density of 3.0 the 1.2 dp
     * indicator becomes 3.6 px. The 17 sp text size is cast to int, dropping any fraction.
     */
    private void initTabs() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // TypedValue.applyDimension()方法可以进行单位转换,
        // 第一个参数为转换的单位, 第二个为转换前的值, 第三个为DisplayMetrics
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm));// 设置指示符高度
        tabs.setIndicatorColorResource(R.color.rmb_txt_color);// 设置指示符颜色
        tabs.setIndicatorinFollowerTv(false);
        tabs.setMsgToastPager(true);
        tabs.setTextColor(getResources().getColor(R.color.txt_black));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, dm));
        tabs.setSelectedTextColorResource(R.color.rmb_txt_color);// 设置被选中的字体颜色
        // 设置下划线高度
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setUnderlineColorResource(R.color.white);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);// 是否等分测量
    }

    /**
     * Two pages, one per entry in titles, which also label the tab strip. createFragment keeps
     * each fragment in the activity's fields, so repeated calls for a position return the same
     * instance.
     */
    public class MembershipPagerAdapter extends FragmentStateAdapter {

        private String[] titles = {"普通会员", "高级会员"};

        public MembershipPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public String[] getTitles() {
            return titles;
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment frgmt = null;
            switch (position) {
                case 0:
                    if (null == generalMemberFrgmt) {
                        generalMemberFrgmt = new GeneralMemberFragment();
                    }
                    frgmt = generalMemberFrgmt;
                    break;
                case 1:
                    if (null == seniorMemberFrgmt) {
                        seniorMemberFrgmt = new SeniorMemberFragment();
                    }
                    frgmt = seniorMemberFrgmt;
                    break;
            }
            return frgmt;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks that WeChat is installed before showing loading, so a missing app costs no server
     * request. The order carries the checked level, the end date from updateActiveTime and money
     * as last set by updatePriceDisplay, including any upgrade surcharge.
     */
    private void createWeixinPayOrder() {
        boolean wxInstalled = PayAppChecker.checkWeixinInstalled(activity);
        if (!wxInstalled) {
            showToastById(R.string.un_install_weixin);
            return;
        }
        showLoading();
        iMembershipPresenter.createWeixinPayOrder(checkedMembershipLevel,
                curSelItemActiveTime,
                money);
    }

    /**
     * Same checks and arguments as createWeixinPayOrder, for Alipay.
     */
    private void createAliPayOrder() {
        boolean aliInstalled = PayAppChecker.checkAliPayInstalled(activity);
        if (!aliInstalled) {
            showToastById(R.string.un_install_zhifubao);
            return;
        }
        showLoading();
        iMembershipPresenter.createAliPayOrder(checkedMembershipLevel,
                curSelItemActiveTime,
                money);
    }

    /**
     * Registers with EventBus before building the UI so onWxPayEvent can receive results;
     * onDestroy unregisters. initUi must precede initData because initData writes to the views and
     * the pager that initUi sets up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        activity = this;
        // register the bus
        EventBus.getDefault().register(this);
        initUi();
        initData();
    }

    @Override
    public void onNotifyAliPayPackageBuySucStatusFail(String retMsg) {
        dismissLoading();
        showToast(retMsg);
    }

    /**
     * Runs after the Alipay trade was reported. A retCode of 0 stores the new end date, active
     * flag, capacity limit and level in UserPrefs, changes the button text, posts
     * RefreshUserMembershipLevelEvent and shows MembershipDialog; the page returns RESULT_OK and
     * finishes only when that dialog is dismissed. Any other code shows the server message and
     * leaves the page open.
     */
    @Override
    public void onNotifyAliPayPackageBuySucStatusSuc(UserBuyPackageRespon response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            // 保存更新后的会员状态
            String activeTime = response.getActiveTime();// 用户已激活的会员截至时间
            int isInActiveTime = response.getIsInActiveTime();// 是否正在激活时间以内,0：否；1：是
            int memberLevel = response.getMemberLevel();
            int limitCapacity = response.getLimitCapacity();
            UserPrefs.saveActiveTime(activeTime);
            UserPrefs.saveIsInActiveTime(isInActiveTime);
            UserPrefs.saveLimitCapacity(limitCapacity);
            UserPrefs.saveMemberLevel(memberLevel);
            btnPay.setText(R.string.pay_success);

            // 通知更新会员级别
            EventBus.getDefault().post(new RefreshUserMembershipLevelEvent(memberLevel));

            Dialog payAlertDialog = new MembershipDialog(activity, memberLevel);
            payAlertDialog.show();
            // 弹窗消失之后，才 finish 并返回结果到上一个页面
            payAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onNotifyWeixinPayPackageBuySucStatusFail(String retMsg) {
        dismissLoading();
        showToast(retMsg);
    }

    /**
     * Same handling as the Alipay version, for a reported WeChat trade.
     */
    @Override
    public void onNotifyWeixinPayPackageBuySucStatusSuc(UserBuyPackageRespon response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            // 保存更新后的会员状态
            String activeTime = response.getActiveTime();// 用户已激活的会员截至时间
            int isInActiveTime = response.getIsInActiveTime();// 是否正在激活时间以内,0：否；1：是
            int memberLevel = response.getMemberLevel();
            int limitCapacity = response.getLimitCapacity();
            UserPrefs.saveActiveTime(activeTime);
            UserPrefs.saveIsInActiveTime(isInActiveTime);
            UserPrefs.saveLimitCapacity(limitCapacity);
            UserPrefs.saveMemberLevel(memberLevel);
            btnPay.setText(R.string.pay_success);

            // 通知更新会员级别
            EventBus.getDefault().post(new RefreshUserMembershipLevelEvent(memberLevel));

            Dialog payAlertDialog = new MembershipDialog(activity, memberLevel);
            payAlertDialog.show();
            // 弹窗消失之后，才 finish 并返回结果到上一个页面
            payAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onCreateAliPayOrderFail(String retMsg) {
        dismissLoading();
        showToast(retMsg);
    }

    /**
     * On retCode 0 the order string starts the Alipay flow, and the trade number goes with it so
     * mHandler can report it after status "9000".
     */
    @Override
    public void onCreateAliPayOrderSuc(OrderInfoResp response) {
        dismissLoading();
        int retCode = response.getRetCode();
        if (retCode == 0) {
            // 第一步，调起支付
            String orderInfo = response.getOrderInfo();
            // 第二步，将订单编号暂时保存起来，如果支付宝返回支付成功，则将这个订单编号通知给服务器
            String aliTradeNo = response.getTradeNo();
            startAliPay(orderInfo, aliTradeNo);
        } else {
            showToast(response.getRetMsg());
        }
    }

    @Override
    public void onCreateWeixinPayOrderFail(String retMsg) {
        dismissLoading();
        showToast(retMsg);
    }

    /**
     * Stores the trade number in weixinTradeNo before starting WeChat, because onWxPayEvent
     * reports that field once the WeChat result arrives.
     */
    @Override
    public void onCreateWeixinPayOrderSuc(OrderInfoResp response) {
        dismissLoading();
        int retCode = response.getRetCode();
        if (retCode == 0) {
            String orderInfo = response.getOrderInfo();
            // 第二步，将订单编号暂时保存起来，如果微信返回支付成功，则将这个订单编号通知给服务器
            weixinTradeNo = response.getTradeNo();
            startWeixinPay(orderInfo);
        } else {
            showToast(response.getRetMsg());
        }
    }

    /**
     * Pairs with the register call in onCreate so the bus stops delivering WxPayEvent to a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister the bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back closes the page through closeActivity; the method returns true for every key, so each
     * key event counts as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return true;
    }

    /**
     * Without the package list nothing can be priced, so failure closes the page after the toast.
     */
    @Override
    public void onQueryPkgInfoFail(String retMsg) {
        dismissLoading();
        showToast(retMsg);
        finish();
    }

    /**
     * On retCode 0 with a non-empty list, stores pkgList and serverTime, prices the current
     * selection through loadPrices, and reselects 12 months so the end date is computed now that
     * serverTime is set. An empty list keeps the page open with an error; a nonzero retCode closes
     * it.
     */
    @Override
    public void onQueryPkgInfoSuc(QueryPkgInfoResp response) {
        dismissLoading();
        if (response.getRetCode() == 0) {
            pkgList = response.getPkgPriceList();
            if (pkgList != null && !pkgList.isEmpty()) {// 成功查询到了套餐
                tvActiveTime.setVisibility(View.VISIBLE);
                // 当前开始计费时间
                serverTime = response.getServerTime();

                loadPrices();

                checkedMonthTimespan = 12;// 默认选中12个月
                showMonth12Selected();
            } else {
                tvActiveTime.setVisibility(View.GONE);
                showToast("网络请求失败，服务异常");
            }
        } else {
            tvActiveTime.setVisibility(View.GONE);
            showToast(response.getRetMsg());
            finish();
        }
    }

    /**
     * 微信支付成功后，会调用这里
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayEvent wxPayEvent) {
        // Delivered on the main thread. Any errCode other than ERR_OK, cancel included, only shows
        // un_pay; success reports weixinTradeNo, the number saved when this order was created.
        if (wxPayEvent.getPayResp().errCode != BaseResp.ErrCode.ERR_OK) {// 取消或失败：未支付
            showToastById(R.string.un_pay);
            return;
        }
        handleWeixinPaySuccess(weixinTradeNo);
    }

    /**
     * Pulses the capacity tip between 0.4 and full opacity: 400 ms per pass, repeated 5 times in
     * REVERSE mode, so six passes or 2.4 seconds in all.
     */
    private void showCapacityTipAnim() {
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.4f, 1.0f);
        alphaAnim.setDuration(400);
        alphaAnim.setRepeatCount(5);
        alphaAnim.setRepeatMode(Animation.REVERSE);
        alphaAnim.setFillAfter(true);
        animSet.addAnimation(alphaAnim);
        rlCapacityTip.startAnimation(animSet);
    }

    /**
     * Computes the end date for selectedTimeSpan months and shows it after "至：". Non-members and
     * members outside their active period count from serverTime; members inside it count from
     * activeTime, so new months follow the time already paid. With no serverTime, or a member with
     * no activeTime, the line is hidden and curSelItemActiveTime keeps its old value; only
     * onQueryPkgInfoSuc makes the line visible again. A level outside 0 to 2 or an isInActiveTime
     * other than 0 or 1 skips the computation but still shows the previous value.
     */
    private void updateActiveTime(int selectedTimeSpan) {
        if (TextUtils.isEmpty(serverTime)) {// 当前时间为空，则不需要显示了
            tvActiveTime.setVisibility(View.GONE);
            return;
        }
        if (memberShipLevel == 0) {// 非会员
            curSelItemActiveTime = DateUtils.afterMonthTime(serverTime, selectedTimeSpan);
        } else if (memberShipLevel == 1
                || memberShipLevel == 2) {
            if (TextUtils.isEmpty(activeTime)) {// 如果用户的激活时间为空，则不需要显示了
                tvActiveTime.setVisibility(View.GONE);
                return;
            }
            if (isInActiveTime == 0) {// 不在激活时间以内
                curSelItemActiveTime = DateUtils.afterMonthTime(serverTime, selectedTimeSpan);
            } else if (isInActiveTime == 1) {// 在激活时间以内
                curSelItemActiveTime = DateUtils.afterMonthTime(activeTime, selectedTimeSpan);
            }
        }
        tvActiveTime.setText(("至：" + DateUtils.formatDate(curSelItemActiveTime)));
    }
}
