/*
 * Runs one AlphaAnimation per call on the given view, setting visibility before a fade-in and only
 * after a fade-out has finished.
 */
package app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 控件显示、隐藏的渐变动画
 */
public class ViewAnimUtils {

    /**
     * state 为 View.VISIBLE（0）时淡入并显示；其他值时淡出，结束后设为 GONE
     */
    public static void setShowStateAnimation(final View view, int state, long duration) {
        if (view == null) {
            return;
        }
        // Stops any fade still running on the view before the new one starts.
        view.clearAnimation();
        if (state == View.VISIBLE) {
            // The view must be visible before the fade-in, or nothing would be drawn during it.
            view.setVisibility(View.VISIBLE);
            AlphaAnimation showAnim = new AlphaAnimation(0.0f, 1.0f);
            showAnim.setDuration(duration);
            view.startAnimation(showAnim);
        } else {
            AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
            hideAnim.setDuration(duration);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fade changes only what is drawn, not the view's alpha, so without GONE
                    // here the view would reappear fully opaque when the animation ends.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(hideAnim);
        }
    }
}
