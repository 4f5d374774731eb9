/*
 * Shows a version-update prompt through a single shared instance: each show() call builds a new
 * Dialog from a layout, fills in the version name and release notes, and stores it in dlg. For a
 * forced update the ignore icon is hidden, the dialog cannot be cancelled, and pressing back
 * finishes the activity. Otherwise the ignore icon closes the dialog and saves the version code
 * through CacheInfoTool. The update button calls whatever listener was set through
 * setUpdateBtnClickListener. Callers close the prompt with dismiss(), which acts on dlg, so show()
 * must have run first.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;

public class UpdateDialog {
    /**
     * Shared by every dialog shown through the single instance, so a later
     * setUpdateBtnClickListener call replaces the listener for all of them.
     */
    private UpdateClickListener clickListener;
    /**
     * Points at the most recently shown dialog, or at the one whose update button was last
     * pressed. It stays null until the first show().
     */
    private Dialog dlg;

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static UpdateDialog instance = new UpdateDialog();

    private UpdateDialog(){

    }

    public static Dialog getDialog(UpdateDialog updateDialog){
        return updateDialog.dlg;
    }

    public static UpdateClickListener getClickListener(UpdateDialog updateDialog){
        return updateDialog.clickListener;
    }

    public static UpdateDialog getInstance(){
        return instance;
    }


    /**
     * Needs an earlier show(), since dlg starts out null.
     */
    public void dismiss() {
        dlg.dismiss();
    }

    public interface UpdateClickListener{
        void onClick();
    }



    public void setUpdateBtnClickListener(UpdateClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void show(final Activity activity, boolean isForceUpdate, String verName,
                     String updateCont, final int verCode) {
        // Returns without building anything when the activity is finishing, so dlg keeps its
        // previous value.
        if (activity.isFinishing()) {
            return;
        }

        LayoutInflater mInflater = activity.getLayoutInflater();

        View contentView = mInflater.inflate(R.layout.dlg_version_update_tip, null);
        TextView versionNameTV = (TextView) contentView.findViewById(R.id.tv_new_version_name);
        TextView updateContTV = (TextView) contentView.findViewById(R.id.tv_update_cont);
        Button updateBtn = (Button) contentView.findViewById(R.id.btn_ok);
        ImageView ignoreIV = (ImageView) contentView.findViewById(R.id.iv_ignore);

        versionNameTV.setVisibility(View.VISIBLE);
        versionNameTV.setText("新版本：" + verName);
        if (updateCont != null) {
            // turn escaped line breaks and ideographic spaces into real characters
            updateCont = updateCont.replace("\\n", "\n");
            updateCont = updateCont.replace("\\u3000", "　");

            updateContTV.setText(updateCont);
        }

        // Held in a final local so the click handlers capture this exact dialog even after a later
        // show() reassigns dlg.
        final Dialog newDlg = new Dialog(activity, R.style.DialogStyle);

        ignoreIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newDlg.dismiss();
                // Saves the verCode captured for this particular dialog. This path is only
                // reachable when the update is optional, because a forced update hides the icon.
                CacheInfoTool.saveIgnoreVerCode(verCode);
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after show() still applies.
                // dismiss() from the listener closes this dialog, not a newer one.
                dlg = newDlg;
                if (getClickListener(UpdateDialog.this) != null) {
                    getClickListener(UpdateDialog.this).onClick();
                }
            }
        });

        dlg = newDlg;

        // Both branches show the update button. They differ only in whether the ignore icon is
        // visible and whether the dialog can be cancelled.
        if(isForceUpdate){
            updateBtn.setVisibility(View.VISIBLE);
            ignoreIV.setVisibility(View.GONE);
            dlg.setCancelable(false);
        }
        else{
            updateBtn.setVisibility(View.VISIBLE);
            ignoreIV.setVisibility(View.VISIBLE);
            dlg.setCancelable(true);
        }

        if(isForceUpdate){
            // a forced update closes the activity when the user presses back
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        activity.finish();
                    }
                    return false;


                }
            });
        }

        dlg.setContentView(contentView);
        dlg.show();

        // Sizing is applied after show(). The width is the screen width minus 120 px, for example
        // 960 px on a 1080 px wide display, and the window is centred vertically.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = dm.widthPixels - 120;
        params.gravity = Gravity.CENTER_VERTICAL;
        dlg.getWindow().setAttributes(params);

    }

}
