/*
 * Shows a modal dialog with a clickable policy notice and two buttons, and reports the user's
 * choice through optional agree and disagree callbacks. One shared instance is rebound to the
 * caller's activity by getInstance. buildDlg then inflates the layout, wires the links and buttons
 * and creates the dialog, after which show and dismiss act on it. Calling show or dismiss before
 * buildDlg fails because the dialog field is still null. Listeners set on the shared instance stay
 * in place across later getInstance calls.
 */
package app.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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

public class PrivacyDialog {

    public interface AgreeListener {
        void onButtonClick();
    }

    public interface DisagreeListener {
        void onButtonClick();
    }

    private AgreeListener onAgreeButtonClickListener;
    private DisagreeListener onDisagreeButtonClickListener;

    /**
     * Created eagerly, so every caller gets this same object and shares its activity, dialog and
     * listeners.
     */
    private static PrivacyDialog instance = new PrivacyDialog();
    private Activity activity;
    private Dialog dlg;

    private PrivacyDialog() {
    }

    public static PrivacyDialog getInstance(Activity activity) {
        instance.activity = activity;
        return instance;
    }

    public void buildDlg() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_start_app_privacy_policy, null);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        SpannableString spanStr = new SpannableString(activity.getResources().getString(R.string.privacy_policy_tip_msg_1));
        // character ranges of the two links inside the tip message
        spanStr.setSpan(new ClickableLinkSpan(activity, "《服务协议》", new LinkClickListener() {
            @Override
            public void onClick(View widget, String text) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.app-vendor.example/user_protocol_android.html");
                activity.startActivity(intent);
            }
        }), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The end index is exclusive, so 11 to 17 marks six characters, the length of the label
        // passed with it. The first span likewise covers characters 4 through 9.
        spanStr.setSpan(new ClickableLinkSpan(activity, "《隐私政策》", new LinkClickListener() {
            @Override
            public void onClick(View widget, String text) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "http://www.app-vendor.example/privacy_policy_android.html");
                activity.startActivity(intent);
            }
        }), 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setText(spanStr);
        // Without LinkMovementMethod the TextView does not route taps to the clickable spans, and
        // the links would not respond.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the view from painting a colored background over a link
        // while it is pressed.
        contentTv.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        TextView exitTv = (TextView) view.findViewById(R.id.tv_exit);
        TextView agreeTv = (TextView) view.findViewById(R.id.tv_agree);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the callback finds it already
                // dismissed. With no listener set, the button only closes the dialog.
                dismiss();
                if (null != PrivacyDialog.this.onDisagreeButtonClickListener) {
                    PrivacyDialog.this.onDisagreeButtonClickListener.onButtonClick();
                }
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != PrivacyDialog.this.onAgreeButtonClickListener) {
                    PrivacyDialog.this.onAgreeButtonClickListener.onButtonClick();
                }
            }
        });
        dlg = new Dialog(activity, R.style.dialog);
        dlg.setContentView(view);
    }

    public void dismiss() {
        dlg.dismiss();
    }

    public void setOnAgreeButtonClickListener(AgreeListener listener) {
        this.onAgreeButtonClickListener = listener;
    }

    public void setOnDisagreeButtonClickListener(DisagreeListener listener) {
        this.onDisagreeButtonClickListener = listener;
    }

    public void show() {
        dlg.show();
        // With cancel turned off, back presses and outside taps leave the dialog open, so only the
        // two buttons close it.
        dlg.setCancelable(false);

        DisplayMetrics disPlayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(disPlayMetrics);
        WindowManager.LayoutParams attributes = dlg.getWindow().getAttributes();
        // The width is 90 percent of the display width, truncated to int. For example, a display
        // 1080 pixels wide gives 972.
        attributes.width = (int) (disPlayMetrics.widthPixels * 0.9);

        dlg.getWindow().setAttributes(attributes);
    }
}
