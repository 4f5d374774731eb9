/*
 * Popup with two checkboxes, for scan and download permission on a moment's source, each paired
 * with a tappable label. The constructor stores the listeners and the two limits, then builds the
 * view; a nonzero limit starts its box checked. Ticking a box, or tapping its label (which toggles
 * the box), reports the new state to the matching listener. showMenu opens the popup, dims the
 * activity window while it is open and restores the window on dismiss.
 */
package moment;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brivotor.R;

public class MomentLimitPopup extends PopupWindow {

    private TextView tvAllowScanSrc;
    private TextView tvAllowDownloadSrc;
    private CheckBox chkAllowScanSrc;
    private CheckBox chkAllowDownloadSrc;

    private Activity activity;
    private DownloadSrcCheckedListener onAllowDownloadSrcCheckedChangeListener;
    private ScanSrcCheckedListener onAllowScanSrcCheckedChangeListener;

    /**
     * A value of 0 means the box starts unchecked; any other value means it starts checked.
     */
    private int scanSrcLimit;
    private int downloadSrcLimit;
    private int txtColorBlack;

    public static final int LOCATION_BOTTOM = 0;
    public static final int LOCATION_DROP_DOWN = 1;


    /**
     * Both listeners must be non-null, since the checked-change handlers call them without a
     * check.
     */
    public MomentLimitPopup(Activity context,DownloadSrcCheckedListener onAllowDownloadSrcCheckedListener,ScanSrcCheckedListener onAllowScanSrcCheckedListener,int scanSrcLimit,int downloadSrcLimit) {
        this.activity = context;
        this.onAllowDownloadSrcCheckedChangeListener = onAllowDownloadSrcCheckedListener;
        this.onAllowScanSrcCheckedChangeListener = onAllowScanSrcCheckedListener;
        // Read once here so the handlers reuse the colour without looking it up on each change.
        this.txtColorBlack = context.getResources().getColor(R.color.txt_black);
        this.scanSrcLimit = scanSrcLimit;
        this.downloadSrcLimit = downloadSrcLimit;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_moment_limit, null);
        chkAllowScanSrc = (CheckBox) view.findViewById(R.id.chk_allow_scan_src);
        tvAllowScanSrc = (TextView) view.findViewById(R.id.tv_allow_scan_src);
        chkAllowDownloadSrc = (CheckBox) view.findViewById(R.id.chk_allow_download_src);
        tvAllowDownloadSrc = (TextView) view.findViewById(R.id.tv_allow_download_src);
        this.setContentView(view);
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Initial state is set before the listeners are attached, so no callback fires for it; for
        // example, scanSrcLimit 2 checks the box silently.
        if (scanSrcLimit == 0){
            chkAllowScanSrc.setChecked(false);
        }else {
            chkAllowScanSrc.setChecked(true);
        }
        if (downloadSrcLimit == 0){
            chkAllowDownloadSrc.setChecked(false);
        }else {
            chkAllowDownloadSrc.setChecked(true);
        }


        chkAllowScanSrc.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvAllowScanSrc.setTextColor(txtColorBlack);
                }else {
                    tvAllowScanSrc.setTextColor(txtColorBlack);
                }
                onAllowScanSrcCheckedChangeListener.onCheckedChanged(isChecked);
            }
        });
        // Tapping the label flips the box, which fires the checked listener above and so reaches
        // the callback.
        tvAllowScanSrc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (chkAllowScanSrc.isChecked()){
                    chkAllowScanSrc.setChecked(false);
                }else {
                    chkAllowScanSrc.setChecked(true);
                }
            }
        });

        chkAllowDownloadSrc.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tvAllowDownloadSrc.setTextColor(txtColorBlack);
                }else {
                    tvAllowDownloadSrc.setTextColor(txtColorBlack);
                }
                onAllowDownloadSrcCheckedChangeListener.onCheckedChanged(isChecked);
            }
        });
        tvAllowDownloadSrc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (chkAllowDownloadSrc.isChecked()){
                    chkAllowDownloadSrc.setChecked(false);
                }else {
                    chkAllowDownloadSrc.setChecked(true);
                }
            }
        });
    }

    /**
     * Changes the alpha of the host activity's whole window, not just the popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface ScanSrcCheckedListener{
        void onCheckedChanged(boolean isChecked);
    }
    public interface DownloadSrcCheckedListener{
        void onCheckedChanged(boolean isChecked);
    }


    /**
     * 在某个布局的什么位置显示
     */
    public void showMenu(android.view.View view, int location) {
        // Acts as a toggle: a call while the popup is showing closes it instead of reopening it.
        if(this.isShowing()){
            this.dismiss();
        }else{
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Only LOCATION_BOTTOM anchors to the bottom of the view's window; every other value,
            // LOCATION_DROP_DOWN included, shows below the anchor view.
            if (location == LOCATION_BOTTOM){
                this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }else{
                this.showAsDropDown(view);
            }

            // Dims the activity to half opacity; the dismiss listener below resets it to 1,
            // however the popup is closed.
            setBackgroundAlpha(0.5f);

            this.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
    }


}
