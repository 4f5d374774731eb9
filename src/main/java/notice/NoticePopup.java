/*
 * Shows a full-width popup at the bottom of an activity with a thumbnail loaded from a file path,
 * and closes it ten seconds later. showMenu toggles: when hidden it shows the popup, loads the
 * image with Glide, starts a countdown whose finish calls dismiss, and makes the thumbnail open
 * VideoPlayerActivity; when showing it only dismisses. The overridden dismiss stops the countdown,
 * whether closing is by hand or by timeout.
 */
package notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.R;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.module.videoplayer.VideoPlayerActivity;

import java.io.File;

public class NoticePopup extends PopupWindow {
    private Activity context;
    private ImageView ivThumb;
    private RelativeLayout rlContainer;
    private RelativeLayout rlThumb;
    private CountDownTimer countDownTimer;
    public NoticePopup(Activity context) {
        super();
        this.context = context;
        this.initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pop_notice, null);
        this.setContentView(view);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Navigation bar height in pixels, used below as a bottom margin so the thumbnail stays
        // above the bar while the window may extend past the screen edges.
        int height = ImmersionBar.getNavigationBarHeight(context);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();
        this.setAnimationStyle(R.style.popwin_anim_style);
        rlContainer = view.findViewById(R.id.rl_container);
        ivThumb = view.findViewById(R.id.iv_thumb);
        rlThumb = view.findViewById(R.id.rl_thumb);

        // Keep the content above the navigation bar
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rlContainer.getLayoutParams();
        layoutParams.bottomMargin = height;

        // Lets the window extend beyond screen bounds; the transparent background set next
        // replaces the earlier BitmapDrawable.
        this.setClippingEnabled(false);
        ColorDrawable cd = new ColorDrawable(0X00000000);
        this.setBackgroundDrawable(cd);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops a pending timeout from calling dismiss again; the field is cleared
        // because showMenu builds a fresh timer on each show.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    public void showMenu(View parent, String picPath) {
        if (!this.isShowing()) {
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Glide.with(context).load(picPath)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(ivThumb);
            // Auto-dismiss after 10 seconds
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            };
            countDownTimer.start();
            rlThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a LocalPicVo from the path and its file name, e.g. /dcim/a.jpg gives
                    // a.jpg, passed under the extra key pic; the popup stays open after the
                    // launch.
                    LocalPicVo vo = new LocalPicVo();
                    vo.setPicPath(picPath);
                    vo.setPicName(new File(picPath).getName());
                    Intent intent = new Intent(getActivity(NoticePopup.this), VideoPlayerActivity.class);
                    intent.putExtra("pic",vo);
                    getActivity(NoticePopup.this).startActivity(intent);

                }
            });
        } else {
            this.dismiss();
        }
    }

    /**
     * Static accessor for the host activity, used by the anonymous click listener to build and
     * start the intent.
     */
    public static Activity getActivity(NoticePopup noticePopup) {
        return noticePopup.context;
    }
}
