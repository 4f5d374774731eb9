/*
 * One shared instance holds at most one Dialog and its text view. show dismisses whatever is open
 * and builds a new Dialog on the given activity. setText changes the text of the dialog on screen,
 * and dismiss closes it and drops both references, so a later setText does nothing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mx.brivotor.R;

/**
 * 加载中的对话框，整个应用同一时间只有一个
 */
public class LoadingDialog {
    private static LoadingDialog instance;
    private Dialog dialog;
    private TextView tvText;

    public static synchronized LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    private LoadingDialog() {
    }

    /**
     * 先关掉正在显示的，再在 activity 上显示新的；activity 正在结束时不显示
     */
    public void show(Activity activity, String text, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The old dialog, which may belong to another activity, is closed first so that two
        // loading dialogs never stack.
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_loading, null);
        tvText = view.findViewById(R.id.tv_loading_text);
        tvText.setText(text);
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Touches outside never close it; the back key closes it only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void show(Activity activity, int strResId, boolean cancelable) {
        // The null check comes before getString, which needs the activity.
        if (activity == null) {
            return;
        }
        show(activity, activity.getString(strResId), cancelable);
    }

    /**
     * 更新正在显示的文字
     */
    public void setText(String text) {
        // After dismiss, tvText is null and the call does nothing.
        if (tvText != null) {
            tvText.setText(text);
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window of the activity is already gone
            e.printStackTrace();
        }
        // Both references are cleared even when dismiss threw, so the instance does not keep views
        // of an activity that is gone.
        dialog = null;
        tvText = null;
    }
}
