package app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

/**
 * ViewPager2 工具
 */
public class ViewPager2Utils {

    /**
     * Lowers the pager's sensitivity to sideways moves: the touch slop of the RecyclerView inside it
     * is tripled, so a slanted swipe on the first page drags the home drawer or scrolls the list
     * instead of turning the page. Failing reflection leaves the pager unchanged.
     */
    public static void desensitization(ViewPager2 pager) {
        if (pager == null || pager.getChildCount() == 0) {
            return;
        }
        View child = pager.getChildAt(0);
        if (!(child instanceof RecyclerView)) {
            return;
        }
        try {
            Field touchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlop.setAccessible(true);
            touchSlop.setInt(child, touchSlop.getInt(child) * 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
