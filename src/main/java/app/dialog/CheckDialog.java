/*
 * A Dialog whose title and check box text are fixed in the constructor. One click handler serves
 * both buttons. The dialog stays open on outside touches, while the back key still cancels it
 * because cancelable is left at its default.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mx.brivotor.R;

/**
 * A question with one check box under it (for example "also delete the files"). Cancel closes the
 * dialog; confirm hands the box's state to the listener, which closes the dialog itself.
 */
public class CheckDialog extends Dialog implements View.OnClickListener {
    private final String title;
    private final String content;
    private CheckBox chkOption;
    private OnCheckPositiveListener onPositiveListener;

    public CheckDialog(Activity activity, String title, String content) {
        super(activity, R.style.dialog);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_check);
        // Only outside touches are blocked; setCancelable is not changed, so back still closes the
        // dialog without any callback.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        chkOption = findViewById(R.id.chk_option);
        chkOption.setText(content);
        findViewById(R.id.tv_negative).setOnClickListener(this);
        findViewById(R.id.tv_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Confirm with a listener leaves the dialog open until the listener dismisses it. Confirm
        // without a listener falls to the else branch and just closes, like cancel.
        if (view.getId() == R.id.tv_positive && onPositiveListener != null) {
            onPositiveListener.onClick(this, chkOption.isChecked());
        } else {
            dismiss();
        }
    }

    /**
     * Returns this for chaining; it can be set after show, since onClick reads it at click time.
     */
    public CheckDialog setOnPositiveListener(OnCheckPositiveListener onPositiveListener) {
        this.onPositiveListener = onPositiveListener;
        return this;
    }

    public interface OnCheckPositiveListener {
        void onClick(DialogInterface dialog, boolean checked);
    }
}
