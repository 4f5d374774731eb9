/*
 * Linear layout manager that never scrolls vertically and that keeps a layout pass from throwing
 * an index error. The prefetch hooks only pass through to the base class, so prefetching behaves
 * as in LinearLayoutManager.
 */
package com.mx.brivotor.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
            RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // 预缓存RecyclerView中的Item
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
    }

    @Override
    public boolean canScrollVertically() {
        // 禁止垂直滚动
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout pass is printed and dropped, so layout
        // returns normally instead of propagating it.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInitialPrefetchItemCount(int itemCount) {
        super.setInitialPrefetchItemCount(itemCount);
        // 预缓存RecyclerView中的Item数量
    }

}
