/*
 * Builds a dialog from a layout and wires its two buttons. Cancel goes through Dialog.cancel, so
 * any OnCancelListener runs. Certain dismisses first and then notifies one optional listener. Each
 * show widens the window to 85% of the activity's display width.
 */
package privacy;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mx.brivotor.R;

/**
 * 存储权限说明弹窗：说明读取本机照片和视频的用途。确定交给监听者去申请权限，取消（按钮、返回键或点击外部）
 * 走对话框自己的 OnCancelListener。
 */
public class PrivacyDialog extends Dialog {

    /**
     * Single callback for the certain button; it runs after the dialog is already dismissed.
     */
    public interface CertainButtonClickListener {
        void onCertainButtonClick();
    }

    private final Activity activity;
    /**
     * Read at click time, so it may be set or replaced any time before the click; null means the
     * click only dismisses.
     */
    private CertainButtonClickListener onCertainButtonClickListener;

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_storage_permission, null);
        setContentView(view);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvCertain = view.findViewById(R.id.tv_certain);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        tvCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss rather than cancel, so the cancel listener does not fire on a
                // confirmation.
                dismiss();
                if (onCertainButtonClickListener != null) {
                    onCertainButtonClickListener.onCertainButtonClick();
                }
            }
        });
    }

    public void setOnCertainButtonClickListener(CertainButtonClickListener listener) {
        this.onCertainButtonClickListener = listener;
    }

    @Override
    public void show() {
        // The width is set after super.show, on the window the dialog has just put up, and the
        // cast truncates. For a 1000-pixel display the width becomes 850 pixels; the height is
        // left as the layout gives it.
        super.show();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (metrics.widthPixels * 0.85);
        getWindow().setAttributes(params);
    }
}
