/*
 * Shows a non-cancelable privacy consent dialog with two linked agreement titles and
 * agree/disagree buttons. One shared instance holds the current Activity, the built Dialog and two
 * optional listeners. Callers use getInstance, then buildDlg, then show. Both buttons dismiss the
 * dialog before notifying their listener.
 */
package app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.webbrowser.WebActivity;

import span.ClickableLinkSpan;
import span.LinkClickListener;

public class PrivacyPolicyDialog {

    /**
     * A single eagerly created instance is shared by every caller. Listeners set through it stay
     * in place across later getInstance calls.
     */
    private static PrivacyPolicyDialog instance = new PrivacyPolicyDialog();
    private Activity activity;
    private Dialog dlg;
    private OnAgreeButtonClickListener onAgreeButtonClickListener;
    private OnDisagreeButtonClickListener onDisagreeButtonClickListener;

    private PrivacyPolicyDialog() {
    }

    public static PrivacyPolicyDialog getInstance(Activity activity) {
        // Each call replaces the Activity used for inflating, resources, starting WebActivity and
        // sizing. The link handlers read this field when clicked, so they use the latest Activity.
        instance.activity = activity;
        return instance;
    }

    /**
     * This must run before show or dismiss, because dlg stays null until the end of this method.
     * Each call builds a new Dialog and replaces the previous reference.
     */
    public void buildDlg(int positiveBtnTxtResId) {
        View dlgView = LayoutInflater.from(activity).inflate(R.layout.dlg_privacy_policy, null);
        TextView tvContent = dlgView.findViewById(R.id.tv_content);
        //设置协议链接
        SpannableString str = new SpannableString(activity.getResources().getString(R.string.privacy_policy_tip_shortcut));
        // The spans use fixed character ranges [6,12) and [13,19), each six characters wide, to
        // match the link titles. The resource text must place those titles at exactly these
        // offsets. setSpan throws if the text is shorter than 19 characters.
        str.setSpan(new ClickableLinkSpan(activity, "《服务协议》", new LinkClickListener() {
            @Override
            public void onClick(View view, String content) {
                // Each link opens WebActivity with its page address in the "url" extra.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.vendor.example/user_protocol_android.html");
                activity.startActivity(intent);
            }
        }), 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new ClickableLinkSpan(activity, "《隐私政策》", new LinkClickListener() {
            @Override
            public void onClick(View view, String content) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.vendor.example/privacy_policy_android.html");
                activity.startActivity(intent);
            }
        }), 13, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(str);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());//设置可滑动，否则点击无效
        tvContent.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));//点击效果背景色设置为透明
        TextView tvDisagree = dlgView.findViewById(R.id.tv_disagree);
        TextView tvAgree = dlgView.findViewById(R.id.tv_agree);
        // When the value is zero or negative, the agree button keeps the text from the layout.
        if (positiveBtnTxtResId > 0) {
            tvAgree.setText(positiveBtnTxtResId);
        }
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listeners are optional; the dialog closes even when none is set.
                if (onDisagreeButtonClickListener != null) {
                    onDisagreeButtonClickListener.onButtonClick();
                }
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onAgreeButtonClickListener != null) {
                    onAgreeButtonClickListener.onButtonClick();
                }
            }
        });
        dlg = new Dialog(activity, R.style.dialog);
        dlg.setContentView(dlgView);
    }

    public void dismiss() {
        dlg.dismiss();
    }

    /**
     * 点击同意按钮监听事件
     */
    public interface OnAgreeButtonClickListener {
        void onButtonClick();
    }

    /**
     * 点击不同意按钮监听事件
     */
    public interface OnDisagreeButtonClickListener {
        void onButtonClick();
    }

    /**
     * 点击同意按钮监听
     *
     * @param onAgreeButtonClickListener 接口
     */
    public void setOnAgreeButtonClickListener(OnAgreeButtonClickListener onAgreeButtonClickListener) {
        this.onAgreeButtonClickListener = onAgreeButtonClickListener;
    }

    /**
     * 点击不同意按钮监听
     *
     * @param onDisagreeButtonClickListener 接口
     */
    public void setOnDisagreeButtonClickListener(OnDisagreeButtonClickListener onDisagreeButtonClickListener) {
        this.onDisagreeButtonClickListener = onDisagreeButtonClickListener;
    }

    /**
     * 显示弹框
     */
    public void show() {
        dlg.show();
        // Because the dialog cannot be canceled, the back key and outside taps do nothing, and
        // only the two buttons close it.
        dlg.setCancelable(false);
        //调整dialog背景大小
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // The dialog takes 90% of the screen width, for example 972 px on a 1080 px display. The
        // int cast truncates any fraction.
        params.width = (int) (metrics.widthPixels * 0.9);
        dlg.getWindow().setAttributes(params);
    }
}
