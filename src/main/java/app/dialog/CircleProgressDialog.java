/*
 * Shows a modal circular progress bar whose maximum is set when it is shown and whose value
 * callers push in afterwards; the bar view is looked up only once, when the dialog is first
 * created.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.mx.brivotor.R;

public class CircleProgressDialog extends Dialog {
    private Activity activity;
    private CircleProgressBar cpb;

    public CircleProgressDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    private void findViews() {
        cpb = findViewById(R.id.cpb);
    }

    private void init() {
        findViews();
        setup();
    }

    private void setup() {

    }

    public int getMax() {
        return cpb.getMax();
    }

    public void notifyProgressUpdate(int progress) {
        this.cpb.setProgress(progress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_progress_circle);

        init();
    }

    /**
     * show() runs onCreate on first display, which looks up the bar, so max can only be applied
     * after it; calling getMax or notifyProgressUpdate before the first show would find no bar.
     */
    public void showDlg(int max) {
        show();
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        this.cpb.setMax(max);
    }

}
