/*
 * Scrolls a RecyclerView so a given adapter position ends up at the top when possible, choosing
 * the method by where that position lies relative to the visible range.
 */
package app.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static void scrollToPosition(LinearLayoutManager mLinearLayoutManager,RecyclerView mRecyclerView,int scrollToPosition) {

        // These positions decide between a plain scrollToPosition and an exact pixel scrollBy.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (scrollToPosition <= firstItem) {
            //向上滑动到指定position
            mRecyclerView.scrollToPosition(scrollToPosition);
        } else if (scrollToPosition <= lastItem) {
            //向下滑动到指定position
            //找到目标item对应的可见子View，根据其top值scrollBy移动
            int i = scrollToPosition - firstItem;
            // Child views are indexed from the first visible item, so with first = 10 and target =
            // 13 the child is index 3; scrolling by its top moves it to the top edge.
            View targetView = mRecyclerView.getChildAt(i);
            int top = targetView.getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            //向下滑动到指定position
            mRecyclerView.scrollToPosition(scrollToPosition);
        }
    }

}
