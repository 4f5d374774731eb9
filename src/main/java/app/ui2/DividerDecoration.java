/*
 * Draws a horizontal divider under each visible child of a RecyclerView, painted over the item
 * content. The drawable is loaded once in the constructor and reused for every row: onDrawOver
 * moves its bounds to each child in turn and draws it across the list's width inside its padding.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerDecoration(Context context) {

        mDivider = context.getResources().getDrawable(R.drawable.divider_list);
    }


    @Override

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The side edges leave out the list's padding, so a 400 px wide list with 16 px padding
        // gets dividers from x 16 to x 384.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}
