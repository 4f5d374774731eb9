/*
 * Runs the membership purchase screen. The user picks a tier on a two-page pager and one of eight
 * durations, sees a price and saving worked out from a server-supplied package price list, then
 * pays through Alipay or WeChat. onCreate binds views and listeners, reads the stored user
 * profile, then asks the presenter for prices; the price callback stores the list and server time
 * and redraws the price and new expiry. Paying creates an order through the presenter and hands it
 * to the chosen payment SDK. When the payment side reports success, the server is told the trade
 * number, and a confirmed purchase is saved to UserInfoManager, posted on EventBus and closes the
 * page with RESULT_OK.
 */
package com.mx.brivotor.moudle.mall.view;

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
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.moudle.webbrowser.WebActivity;
import com.mx.brivotor.net.bean.resp.QueryPkgInfoResp;
import com.mx.brivotor.net.bean.resp.pay.OrderInfoResp;
import com.mx.brivotor.net.bean.resp.pay.UserBuyPackageRespon;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import userinfo.UserInfoManager;
import imageloader.AvatarLoader;
import dialog.MembershipSuccessDialog;
import utils.PayAppUtils;
import utils.TimeUtils;
import utils.FileSizeUtils;
import utils.PhoneNumMasker;
import payresult.AliPayAuthResult;
import payresult.AliPayResult;
import presenter.MembershipPresenter;
import presenter.MembershipPresenterContract;
import membership.GeneralMemberFragment;
import membership.SeniorMemberFragment;
import membership.MembershipView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MembershipView callbacks the presenter calls back into. The public fields below
 * carry selection state between the listeners, the price calculation and order creation.
 */
public class MembershipActivity extends BaseActivity implements MembershipView {

    public ViewPager2 vpCard;
    public PagerSlidingTabStrip tabs;
    public GeneralMemberFragment generalMemberFrgmt;
    public SeniorMemberFragment seniorMemberFrgmt;
    /**
     * Created in setupViews. It supplies the two tier pages and the tab titles.
     */
    public MembershipPagerAdapter pagerAdapter;

    /**
     * Check marks for the eight duration rows. Each selectMonthN method shows its own mark and
     * hides the other seven.
     */
    public ImageView ivChkFlagMonth1;
    public ImageView ivChkFlagMonth3;
    public ImageView ivChkFlagMonth6;
    public ImageView ivChkFlagMonth12;
    public ImageView ivChkFlagMonth24;
    public ImageView ivChkFlagMonth36;
    public ImageView ivChkFlagMonth60;
    public ImageView ivChkFlagMonth120;

    /**
     * Set to this in onCreate before EventBus registration. Anonymous listeners, the Alipay thread
     * and the dialogs use it as the Context.
     */
    public MembershipActivity activity;

    /**
     * All views below are assigned in bindViews, which must run after setContentView.
     */
    public ImageButton ibBack;
    public ImageView ivWxPayChk;
    public ImageView ivAliPayChk;
    public AvatarImageView aivAvatar;
    public TextView tvUserAcc;
    public ImageView ivLevelFlag;

    public RelativeLayout rlWxPay;
    public RelativeLayout rlAliPay;
    public RelativeLayout rlMonth1;
    public RelativeLayout rlMonth3;
    public RelativeLayout rlMonth6;
    public RelativeLayout rlMonth12;
    public RelativeLayout rlMonth24;
    public RelativeLayout rlMonth36;
    public RelativeLayout rlMonth60;
    public RelativeLayout rlMonth120;

    public TextView tvRmb;
    public Button btnPay;
    public TextView tvActiveTime;
    public CheckBox chkRule;
    public TextView tvDiscountRmb;
    public LinearLayout llDiscountInfo;

    /**
     * Price of the chosen package, shown in tvRmb and sent with the order. It is parsed from
     * pkgList as an integer and, for tier-2 upgrades, raised by getUpgradeDiscount.
     */
    public double money = 0;
    /**
     * Saving shown for spans of 12 months or more: the one-month price times the months, minus
     * money. A value of zero or less hides the discount row.
     */
    public double discountAmount = 0;
    /**
     * One-month prices per tier, filled by loadPrices. While either is 0, onPageSelected skips
     * updatePrice.
     */
    public int oneMonthPriceGenMem = 0;
    public int oneMonthPriceSeniorMem = 0;

    /**
     * Selected duration in months. Only 1, 3, 6, 12, 24, 36, 60 and 120 match a branch in
     * updatePrice; initData and the price callback default it to 12.
     */
    public int checkedMonthTimespan;
    /**
     * Tier chosen on the pager: 1 for page 0 and 2 for page 1. memberShipLevel is separate and
     * holds the tier the user already has.
     */
    public int checkedMembershipLevel;

    /**
     * Storage warning row. While it is visible, onPayClicked refuses to create an order.
     */
    public RelativeLayout rlCapacityTip;
    public TextView tvCapacityTip;

    /**
     * Values for payType; selectWeixinPay and selectAliPay switch between them.
     */
    public final int PAY_TYPE_WEIXIN = 0;
    public final int PAY_TYPE_ALI = 1;
    public int payType = PAY_TYPE_WEIXIN;

    /**
     * Package price strings from the server. Each entry is found by a prefix, and its price is the
     * text after its last underscore.
     */
    public List<String> pkgList;

    /**
     * Stored membership expiry. With isInActiveTime 1 it is the base for extensions, and it is one
     * end of the upgrade day count.
     */
    public String activeTime;
    public int isInActiveTime;
    /**
     * Tier read from UserInfoManager in initData. The values 0, 1 and 2 have branches below.
     */
    public int memberShipLevel;
    /**
     * Expiry that the selected duration would give; it is passed to the order calls. It stays null
     * until updateActiveTimeText can compute it.
     */
    public String curSelItemActiveTime = null;
    /**
     * Time reported with the price response. Until it arrives, the expiry line stays hidden.
     */
    public String serverTime;

    public MembershipPresenterContract iMembershipPresenter;
    /**
     * Amount charged per remaining day of a current tier-1 term when buying tier 2.
     */
    public final double DAY_COST_YUAN = 0.20;
    public TextView tvMembershipProtocol;
    public TextView tvPayRec;
    /**
     * Trade number of the latest WeChat order. The WeChat result arrives later through
     * onWxPayEvent, which reads it from here.
     */
    public String weixinTradeNo;

    /**
     * Shared by the back button and the back key.
     */
    private void closePage() {
        finish();
    }

    /**
     * Computes the expiry that the given number of months would give and writes it to
     * tvActiveTime.
     */
    private void updateActiveTimeText(int memoth) {
        // Without server time there is no start date, so the line is hidden and
        // curSelItemActiveTime is left unchanged.
        if (TextUtils.isEmpty(serverTime)) {
            tvActiveTime.setVisibility(View.GONE);
            return;
        }

        // Users with tier 0 always count from server time.
        if (memberShipLevel == 0) {
            curSelItemActiveTime = TimeUtils.afterMonthTime(serverTime, memoth);
        } else if (memberShipLevel == 1 || memberShipLevel == 2) {
            // A member with no stored expiry gets no expiry line.
            if (TextUtils.isEmpty(activeTime)) {
                tvActiveTime.setVisibility(View.GONE);
                return;
            }
            // With 0 the new term counts from server time; with 1 the months are added onto
            // activeTime, so they stack on the current expiry.
            if (isInActiveTime == 0) {
                curSelItemActiveTime = TimeUtils.afterMonthTime(serverTime, memoth);
            } else if (isInActiveTime == 1) {
                curSelItemActiveTime = TimeUtils.afterMonthTime(activeTime, memoth);
            }
        }
        // If memberShipLevel or isInActiveTime has a value no branch handles, curSelItemActiveTime
        // keeps its earlier value and that is what is shown.
        tvActiveTime.setText("至：" + TimeUtils.formatDate(curSelItemActiveTime));
    }

    /**
     * Looks up the package price for the chosen tier and span, adds any upgrade charge, computes
     * the saving and writes both to the views. It needs pkgList loaded and both checked fields set
     * before it is called.
     */
    private void updatePrice() {
        if (checkedMembershipLevel == 1) {
            // Spans under 12 months set the saving to 0, which hides the discount row.
            if (checkedMonthTimespan == 1) {
                money = parsePriceByPrefix("30_1_");
                discountAmount = 0;
            } else if (checkedMonthTimespan == 3) {
                money = parsePriceByPrefix("30_3_");
                discountAmount = 0;
            } else if (checkedMonthTimespan == 6) {
                money = parsePriceByPrefix("30_6_");
                discountAmount = 0;
            } else if (checkedMonthTimespan == 12) {
                money = parsePriceByPrefix("30_12_");
                // Saving against paying monthly. For example, a one-month price of 25 and a
                // 12-month price of 250 give 25*12 − 250 = 50.
                discountAmount = oneMonthPriceGenMem * 12 - money;
            } else if (checkedMonthTimespan == 24) {
                money = parsePriceByPrefix("30_24_");
                discountAmount = oneMonthPriceGenMem * 24 - money;
            } else if (checkedMonthTimespan == 36) {
                money = parsePriceByPrefix("30_36_");
                discountAmount = oneMonthPriceGenMem * 36 - money;
            } else if (checkedMonthTimespan == 60) {
                money = parsePriceByPrefix("30_60_");
                discountAmount = oneMonthPriceGenMem * 60 - money;
            } else if (checkedMonthTimespan == 120) {
                money = parsePriceByPrefix("30_120_");
                discountAmount = oneMonthPriceGenMem * 120 - money;
            }
            // Only the tier-1 branch checks cloud storage use. A shown tip then blocks payment in
            // onPayClicked.
            updateCapacityTip();
        } else if (checkedMembershipLevel == 2) {
            if (checkedMonthTimespan == 1) {
                money = parsePriceByPrefix("120_1_");
                // A current tier-1 member within the term (isInActiveTime 1) pays extra for the
                // remaining days when moving to tier 2. A zero charge is skipped.
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                discountAmount = 0;
            } else if (checkedMonthTimespan == 3) {
                money = parsePriceByPrefix("120_3_");
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                discountAmount = 0;
            } else if (checkedMonthTimespan == 6) {
                money = parsePriceByPrefix("120_6_");
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                discountAmount = 0;
            } else if (checkedMonthTimespan == 12) {
                money = parsePriceByPrefix("120_12_");
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                // The upgrade charge is already in money, so it lowers the shown saving. For
                // example, monthly 20, package 200 and charge 2 give money 202 and a saving of 240
                // − 202 = 38.
                discountAmount = oneMonthPriceSeniorMem * 12 - money;
            } else if (checkedMonthTimespan == 24) {
                money = parsePriceByPrefix("120_24_");
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                discountAmount = oneMonthPriceSeniorMem * 24 - money;
            } else if (checkedMonthTimespan == 36) {
                money = parsePriceByPrefix("120_36_");
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                discountAmount = oneMonthPriceSeniorMem * 36 - money;
            } else if (checkedMonthTimespan == 60) {
                money = parsePriceByPrefix("120_60_");
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                discountAmount = oneMonthPriceSeniorMem * 60 - money;
            } else if (checkedMonthTimespan == 120) {
                money = parsePriceByPrefix("120_120_");
                if (memberShipLevel == 1) {
                    if (isInActiveTime == 1) {
                        double dicountCaseUpgrade = getUpgradeDiscount();
                        if (dicountCaseUpgrade > 0) {
                            money += dicountCaseUpgrade;
                        }
                    }
                }

                discountAmount = oneMonthPriceSeniorMem * 120 - money;
            }
            // Tier 2 always hides the capacity tip, so storage use never blocks a tier-2 payment.
            rlCapacityTip.setVisibility(View.GONE);
        }
        // Whole amounts lose the trailing .0: 200.0 is shown as 200, while 202.5 stays as it is.
        String rmbStr = "" + money;
        if (rmbStr.endsWith(".0")) {
            rmbStr = rmbStr.substring(0, rmbStr.length() - 2);
        }
        tvRmb.setText(rmbStr);

        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when the
        // saving comes and goes.
        if (discountAmount <= 0) {
            llDiscountInfo.setVisibility(View.INVISIBLE);
        } else {
            llDiscountInfo.setVisibility(View.VISIBLE);
            // Rounding hides double subtraction error; for example, 37.99999999 becomes 38.0 and
            // is then shown as 38.
            discountAmount = roundToTwoDecimals(discountAmount);
            rmbStr = "" + discountAmount;
            if (rmbStr.endsWith(".0")) {
                rmbStr = rmbStr.substring(0, rmbStr.length() - 2);
            }
            tvDiscountRmb.setText(rmbStr);
        }
    }

    /**
     * Charges DAY_COST_YUAN for each day TimeUtils.getGapDayCount counts from serverTime to
     * activeTime. For 15 days, 0.20*15 can carry a floating tail that rounding trims to 3.0; a gap
     * of zero or less returns 0.
     */
    private double getUpgradeDiscount() {
        int days = TimeUtils.getGapDayCount(serverTime, activeTime);
        if (days > 0) {
            return roundToTwoDecimals(DAY_COST_YUAN * days);
        }
        return 0;
    }

    /**
     * Rounds half-up to two places. new BigDecimal(double) keeps the exact binary value, so 2.675,
     * stored slightly below that, becomes 2.67.
     */
    private double roundToTwoDecimals(double num) {
        BigDecimal bd = new BigDecimal(num);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); // 四舍五入
    }

    /**
     * Must run after setContentView. Every view field that a listener or callback touches is
     * assigned here.
     */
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
     * Order matters: views are bound before listeners attach, and listeners attach before
     * chkRule.setChecked so its listener can react.
     */
    private void setupViews() {
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        bindViews();
        bindListeners();

        // WeChat starts as the selected payment method.
        selectWeixinPay();

        vpCard.setUserInputEnabled(true);

        pagerAdapter = new MembershipPagerAdapter(this);
        vpCard.setAdapter(pagerAdapter);

        // The adapter reports two titles, so this branch is not taken and ViewPager2 keeps its
        // default offscreen limit.
        if (pagerAdapter.getItemCount() > 2) {
            vpCard.setOffscreenPageLimit(1);
        }

        // Links the tab strip to the pager using the adapter's titles, so tab taps and swipes stay
        // in step.
        tabs.setViewPager(pagerAdapter.getTitles(), vpCard);

        initTabs();

        // The terms box starts ticked. If this changes its state, the listener enables btnPay.
        chkRule.setChecked(true);

        // Matches page 0; onPageSelected swaps the flag once a page is selected.
        ivLevelFlag.setImageResource(R.drawable.flag_mem_gen);

        // Both rows stay hidden until prices and server time arrive.
        tvActiveTime.setVisibility(View.GONE);
        rlCapacityTip.setVisibility(View.GONE);
    }

    /**
     * Tells the server an Alipay payment finished. The presenter replies through
     * onNotifyAliPayPackageBuySucStatusSuc or Fail, each of which dismisses this loading view.
     */
    private void notifyAliPaySuspend(String tradeNo) {
        showLoading();
        iMembershipPresenter.notifyAliPayPackageBuySuc(tradeNo);
    }

    /**
     * Same as the Alipay version, but for WeChat. It is reached only through onWxPayEvent.
     */
    private void notifyWeixinPaySuspend(String tradeNo) {
        showLoading();
        iMembershipPresenter.notifyWeixinPayPackageBuySuc(tradeNo);
    }

    /**
     * Entry point for the pay button, which is enabled only while the terms box is ticked.
     */
    private void onPayClicked() {
        // A visible capacity tip blocks payment, and the tip pulses instead so the user notices
        // it.
        if (rlCapacityTip.getVisibility() == View.VISIBLE) {
            playCapacityTipAnimation();
            return;
        }
        if (payType == PAY_TYPE_WEIXIN) {
            createWeixinPayOrder();
        } else if (payType == PAY_TYPE_ALI) {
            createAliPayOrder();
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map and
     * tradeNo go back through mHandler to the main thread, where the Activity and that Handler
     * were created.
     */
    private void payWithAliPay(final String orderInfo, final String tradeNo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                Bundle bundle = new Bundle();
                // The trade number from order creation travels with the message because the server
                // is notified with it, not with anything in the result map.
                bundle.putString("tradeNo", tradeNo);
                msg.setData(bundle);

                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * orderInfo must be a JSON object holding the seven signed fields read below. A missing field
     * throws JSONException, which is only logged, so no payment starts. sendReq returns at once,
     * and the outcome comes back later as a WxPayEvent.
     */
    private void payWithWeixin(String orderInfo) {
        try {
            JSONObject json = new JSONObject(orderInfo);

            String appId = json.getString("appid");
            String partnerId = json.getString("partnerid");
            String prepayId = json.getString("prepayid");
            String packageValue = json.getString("package");
            String nonceStr = json.getString("noncestr");
            String timeStamp = json.getString("timestamp");
            String sign = json.getString("sign");

            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;

            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER");
            msgApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
            // A false return means the request never reached WeChat, so the user is told right
            // away.
            if (!msgApi.sendReq(request)) {
                showToastById(R.string.weixin_pay_fail_tip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every entry, keeps the last one that starts with prefix, and parses the text after its
     * last underscore. For example, prefix "30_12_" and entry "30_12_288" give 288; a tail that is
     * not an integer throws NumberFormatException.
     */
    private int parsePriceByPrefix(String prefix) {
        String item = null;
        for (String s : pkgList) {
            if (s.startsWith(prefix)) {
                item = s;
            }
        }
        int index = item.lastIndexOf("_");
        item = item.substring(index + 1);
        return Integer.parseInt(item);
    }

    /**
     * Compares the app-wide cloud file total in bytes with the fixed limit below. Over the limit,
     * it shows the tip with the formatted size; otherwise it hides the tip.
     */
    private void updateCapacityTip() {
        long usedLen = CustomApp.getInstance().getCloudPicFilesLen();
        if (usedLen > 32212254720L) {
            rlCapacityTip.setVisibility(View.VISIBLE);
            String usedCapStr = FileSizeUtils.formetFileSize(usedLen);
            String msg = getString(R.string.used_capacity_tip, usedCapStr);
            tvCapacityTip.setText(msg);
        } else {
            rlCapacityTip.setVisibility(View.GONE);
        }
    }

    /**
     * Fills both one-month prices from pkgList, then reprices only if both are positive. If
     * pkgList holds only empty strings, both prices stay 0 and the toast is shown.
     */
    private void loadPrices() {
        for (String s : pkgList) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            oneMonthPriceGenMem = parsePriceByPrefix("30_1_");
            oneMonthPriceSeniorMem = parsePriceByPrefix("120_1_");
        }

        if (oneMonthPriceGenMem <= 0 || oneMonthPriceSeniorMem <= 0) {
            showToast("网络请求失败，服务异常");
            return;
        }
        updatePrice();
    }

    /**
     * Like every selectMonthN method, it changes only the check marks and the expiry text. Callers
     * set checkedMonthTimespan and call updatePrice themselves.
     */
    private void selectMonth120() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.VISIBLE);
        updateActiveTimeText(120);
    }

    /**
     * Also called by initData and onQueryPkgInfoSuc to restore the default 12-month choice.
     */
    private void selectMonth12() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.VISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);
        updateActiveTimeText(12);
    }

    /**
     * The month count passed on here must match the value the row listener stores in
     * checkedMonthTimespan.
     */
    private void selectMonth1() {
        ivChkFlagMonth1.setVisibility(View.VISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);
        updateActiveTimeText(1);
    }

    private void selectMonth24() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.VISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);
        updateActiveTimeText(24);
    }

    private void selectMonth36() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.VISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);
        updateActiveTimeText(36);
    }

    private void selectMonth3() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.VISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);
        updateActiveTimeText(3);
    }

    private void selectMonth60() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.INVISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.VISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);
        updateActiveTimeText(60);
    }

    private void selectMonth6() {
        ivChkFlagMonth1.setVisibility(View.INVISIBLE);
        ivChkFlagMonth3.setVisibility(View.INVISIBLE);
        ivChkFlagMonth6.setVisibility(View.VISIBLE);
        ivChkFlagMonth12.setVisibility(View.INVISIBLE);
        ivChkFlagMonth24.setVisibility(View.INVISIBLE);
        ivChkFlagMonth36.setVisibility(View.INVISIBLE);
        ivChkFlagMonth60.setVisibility(View.INVISIBLE);
        ivChkFlagMonth120.setVisibility(View.INVISIBLE);
        updateActiveTimeText(6);
    }

    /**
     * Only changes the check images and payType. Which SDK runs is decided when pay is clicked.
     */
    private void selectAliPay() {
        ivWxPayChk.setImageResource(R.drawable.checkbox_off);
        ivAliPayChk.setImageResource(R.drawable.checkbox_on_yellow);
        payType = PAY_TYPE_ALI;
    }

    /**
     * Needs setupViews to have run, because it writes to bound views and the pager. It creates the
     * presenter, so no presenter callback can arrive before this point.
     */
    private void initData() {

        String nickName = UserInfoManager.pickNickName();
        // With no nickname stored, the masked phone number is shown instead.
        if (TextUtils.isEmpty(nickName)) {
            String userAcc = UserInfoManager.pickUserPhoneNum();
            userAcc = PhoneNumMasker.encryptPhoneNum(userAcc);
            tvUserAcc.setText(userAcc);
        } else {
            tvUserAcc.setText(nickName);
        }

        // Uses the avatar thumbnail if there is one, then the full avatar, then the default
        // drawable.
        String thumbAvatar = UserInfoManager.pickUserAvatarThumb();
        if (TextUtils.isEmpty(thumbAvatar)) {
            thumbAvatar = UserInfoManager.pickUserAvatar();
        }
        if (TextUtils.isEmpty(thumbAvatar)) {
            aivAvatar.setImageResource(com.mx.brivotor.R.drawable.def_avatar);
        } else {
            AvatarLoader.loadAvatar(activity, aivAvatar, thumbAvatar);
        }

        // Tiers 0 and 1 open page 0 and tier 2 opens page 1. Any other value leaves
        // checkedMembershipLevel at 0, which matches no branch in updatePrice.
        memberShipLevel = UserInfoManager.pickMemberLevel();
        if (memberShipLevel == 0) {
            checkedMembershipLevel = 1;
            vpCard.setCurrentItem(0);
        } else if (memberShipLevel == 1) {
            checkedMembershipLevel = 1;
            vpCard.setCurrentItem(0);
        } else if (memberShipLevel == 2) {
            checkedMembershipLevel = 2;
            vpCard.setCurrentItem(1);
        }
        // Twelve months is preselected; the matching check mark is set by selectMonth12 at the
        // end.
        checkedMonthTimespan = 12;

        activeTime = UserInfoManager.pickActiveTime();
        isInActiveTime = UserInfoManager.pickIsInActiveTime();

        // The loading view stays until onQueryPkgInfoSuc or onQueryPkgInfoFail dismisses it.
        showLoading();
        iMembershipPresenter = new MembershipPresenter(this);
        iMembershipPresenter.queryPrice();

        // serverTime is still unset here, so this only sets the check mark and hides the expiry
        // line. The price callback repeats it once server time is known.
        selectMonth12();
    }

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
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

        // Returning false means the tab strip takes no drag events.
        tabs.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

        // Only onPageSelected acts. The chosen tier follows the page, and the flag image follows
        // the tier.
        tabs.setOnPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    checkedMembershipLevel = 1;
                    ivLevelFlag.setImageResource(com.mx.brivotor.R.drawable.flag_mem_gen);
                } else if (position == 1) {
                    checkedMembershipLevel = 2;
                    ivLevelFlag.setImageResource(com.mx.brivotor.R.drawable.flag_mem_senior);
                }
                // Before prices load there is nothing to compute, so switching pages only changes
                // the tier and the flag.
                if (oneMonthPriceGenMem <= 0 || oneMonthPriceSeniorMem <= 0) {
                    return;
                }
                updatePrice();
            }
        });

        // Each duration row marks itself, records its span, then reprices. updatePrice reads
        // checkedMonthTimespan, so the assignment must come before it.
        rlMonth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth1();
                checkedMonthTimespan = 1;
                updatePrice();
            }
        });
        rlMonth3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth3();
                checkedMonthTimespan = 3;
                updatePrice();
            }
        });
        rlMonth6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth6();
                checkedMonthTimespan = 6;
                updatePrice();
            }
        });
        rlMonth12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth12();
                checkedMonthTimespan = 12;
                updatePrice();
            }
        });
        rlMonth24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth24();
                checkedMonthTimespan = 24;
                updatePrice();
            }
        });
        rlMonth36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth36();
                checkedMonthTimespan = 36;
                updatePrice();
            }
        });
        rlMonth60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth60();
                checkedMonthTimespan = 60;
                updatePrice();
            }
        });
        rlMonth120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonth120();
                checkedMonthTimespan = 120;
                updatePrice();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayClicked();
            }
        });
        // Unticking the terms box disables the pay button, and ticking it enables it again.
        chkRule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnPay.setEnabled(isChecked);
            }
        });
        // Opens the membership terms page in WebActivity, passing its address under the "url"
        // extra.
        tvMembershipProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.app-vendor.example/user_membership_protocol.html");
                activity.startActivity(intent);
            }
        });
        // Opens the list of past payments.
        tvPayRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PayRecListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Converts the dp and sp sizes to pixels with the display metrics before handing them to the
     * tab strip.
     */
    private void initTabs() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm));
        tabs.setIndicatorColorResource(R.color.rmb_txt_color);
        tabs.setIndicatorinFollowerTv(false);
        tabs.setMsgToastPager(true);
        tabs.setTextColor(getResources().getColor(R.color.txt_black));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, dm));

        tabs.setSelectedTextColorResource(R.color.rmb_txt_color);
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setUnderlineColorResource(R.color.white);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
    }

    /**
     * Also called from setupViews, so WeChat is selected when the page opens.
     */
    private void selectWeixinPay() {
        ivWxPayChk.setImageResource(R.drawable.checkbox_on_yellow);
        ivAliPayChk.setImageResource(R.drawable.checkbox_off);
        payType = PAY_TYPE_WEIXIN;
    }

    /**
     * Fades between 0.4 and full opacity in 400 ms steps, played once and repeated five times with
     * the direction reversing each time, so the tip pulses for about 2.4 seconds.
     */
    private void playCapacityTipAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation anim = new AlphaAnimation(0.4f, 1.0f);
        anim.setDuration(400);
        anim.setRepeatCount(5);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setFillAfter(true);
        animationSet.addAnimation(anim);
        rlCapacityTip.startAnimation(animationSet);
    }

    /**
     * Stops with a toast when Alipay is not installed. Otherwise it sends the tier, expiry and
     * price to the presenter, which replies through onCreateAliPayOrderSuc or Fail.
     */
    private void createAliPayOrder() {
        if (!PayAppUtils.checkAliPayInstalled(activity)) {
            showToastById(R.string.un_install_zhifubao);
            return;
        }
        showLoading();
        iMembershipPresenter.createAliPayOrder(checkedMembershipLevel, curSelItemActiveTime, money);
    }

    /**
     * Same flow for WeChat; the reply arrives in onCreateWeixinPayOrderSuc or Fail.
     */
    private void createWeixinPayOrder() {
        if (!PayAppUtils.checkWeixinInstalled(activity)) {
            showToastById(R.string.un_install_weixin);
            return;
        }
        showLoading();
        iMembershipPresenter.createWeixinPayOrder(checkedMembershipLevel, curSelItemActiveTime, money);
    }

    /**
     * Message codes that mHandler switches on. payWithAliPay sends SDK_PAY_FLAG.
     */
    public final int SDK_PAY_FLAG = 1;
    public final int SDK_AUTH_FLAG = 2;

    /**
     * Created while the Activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map that payV2 returned on the background thread.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为"9000"则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Bundle data = msg.getData();
                        String tradeNo = data.getString("tradeNo");
                        // Only a success status leads to telling the server, using the trade
                        // number carried in the message data.
                        notifyAliPaySuspend(tradeNo);
                    } else {
                        // Any other status shows the not-paid toast, and no server call is made.
                        showToastById(R.string.un_pay);
                    }
                    break;
                // Reads the auth status and code from the map and shows the code in a success or
                // failure toast.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayAuthResult authResult = new AliPayAuthResult((Map<String, String>) msg.obj, true);

                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        showToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * No request codes are handled here; the call only passes through to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setContentView must come before the view lookups in setupViews. activity must be set before
     * EventBus registration and before listeners use it. setupViews must run before initData,
     * which writes to the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        activity = this;
        EventBus.getDefault().register(activity);
        setupViews();
        initData();
    }

    @Override
    public void onCreateAliPayOrderFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCreateAliPayOrderSuc(OrderInfoResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            String orderInfo = resp.getOrderInfo();
            String tradeNo = resp.getTradeNo();
            payWithAliPay(orderInfo, tradeNo);
        } else {
            showToast(resp.getRetMsg());
        }

    }

    @Override
    public void onCreateWeixinPayOrderFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onCreateWeixinPayOrderSuc(OrderInfoResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            String orderInfo = resp.getOrderInfo();
            weixinTradeNo = resp.getTradeNo();
            payWithWeixin(orderInfo);
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no EventBus event reaches this Activity
        // after it is destroyed.
        EventBus.getDefault().unregister(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return true;
    }

    @Override
    public void onNotifyAliPayPackageBuySucStatusFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onNotifyAliPayPackageBuySucStatusSuc(UserBuyPackageRespon userBuyPkgResp) {
        dismissLoading();
        if (userBuyPkgResp.getRetCode() == 0) {
            String activeTime = userBuyPkgResp.getActiveTime();
            int isInActiveTime = userBuyPkgResp.getIsInActiveTime();
            int memberLevel = userBuyPkgResp.getMemberLevel();
            int usedCapacity = userBuyPkgResp.getLimitCapacity();
            UserInfoManager.saveActiveTime(activeTime);
            UserInfoManager.saveIsInActiveTime(isInActiveTime);
            UserInfoManager.saveLimitCapacity(usedCapacity);
            UserInfoManager.saveMemberLevel(memberLevel);

            btnPay.setText(R.string.pay_success);
            EventBus.getDefault().post(new RefreshUserMembershipLevelEvent(memberLevel));

            final Dialog successDialog = new MembershipSuccessDialog(activity, memberLevel);
            successDialog.show();
            // The listener is set after show() but still fires, since the dismissal happens later.
            // Closing the dialog ends the page with RESULT_OK.
            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            showToast(userBuyPkgResp.getRetMsg());
        }
    }

    @Override
    public void onNotifyWeixinPayPackageBuySucStatusFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
    }

    @Override
    public void onNotifyWeixinPayPackageBuySucStatusSuc(UserBuyPackageRespon userBuyPkgResp) {
        dismissLoading();
        if (userBuyPkgResp.getRetCode() == 0) {
            String activeTime = userBuyPkgResp.getActiveTime();
            int isInActiveTime = userBuyPkgResp.getIsInActiveTime();
            int memberLevel = userBuyPkgResp.getMemberLevel();
            int usedCapacity = userBuyPkgResp.getLimitCapacity();
            UserInfoManager.saveActiveTime(activeTime);
            UserInfoManager.saveIsInActiveTime(isInActiveTime);
            UserInfoManager.saveLimitCapacity(usedCapacity);
            UserInfoManager.saveMemberLevel(memberLevel);

            btnPay.setText(R.string.pay_success);
            EventBus.getDefault().post(new RefreshUserMembershipLevelEvent(memberLevel));

            final Dialog successDialog = new MembershipSuccessDialog(activity, memberLevel);
            successDialog.show();
            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            showToast(userBuyPkgResp.getRetMsg());
        }
    }

    @Override
    public void onQueryPkgInfoFail(String errMsg) {
        dismissLoading();
        showToast(errMsg);
        finish();
    }

    @Override
    public void onQueryPkgInfoSuc(QueryPkgInfoResp resp) {
        dismissLoading();
        if (resp.getRetCode() == 0) {
            pkgList = resp.getPkgPriceList();
            // A null or empty list keeps the page open with a toast and leaves the prices unset.
            if (pkgList == null || pkgList.isEmpty()) {
                tvActiveTime.setVisibility(View.GONE);
                showToast("网络请求失败，服务异常");
                return;
            }
            tvActiveTime.setVisibility(View.VISIBLE);
            serverTime = resp.getServerTime();
            // serverTime is set before selectMonth12 runs, so the expiry can now be computed and
            // shown.
            loadPrices();

            checkedMonthTimespan = 12;
            selectMonth12();
        } else {
            tvActiveTime.setVisibility(View.GONE);
            showToast(resp.getRetMsg());
            finish();
        }
    }


    /**
     * Two pages, one per tier. createFragment stores the fragments in the Activity fields and
     * reuses them if a page is created again.
     */
    public class MembershipPagerAdapter extends FragmentStateAdapter {

        public String[] getTitles() {
            return titles;
        }

        public String titles[] = new String[]{"普通会员", "高级会员"};

        public MembershipPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            // Only positions 0 and 1 return a fragment. getItemCount reports two pages, so no
            // other position is requested.
            switch (position) {
                case 0:
                    if (generalMemberFrgmt == null) {
                        generalMemberFrgmt = new GeneralMemberFragment();
                    }
                    fragment = generalMemberFrgmt;
                    break;
                case 1:
                    if (seniorMemberFrgmt == null) {
                        seniorMemberFrgmt = new SeniorMemberFragment();
                    }
                    fragment = seniorMemberFrgmt;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayEvent event) {
        notifyWeixinPaySuspend(weixinTradeNo);
    }
}
