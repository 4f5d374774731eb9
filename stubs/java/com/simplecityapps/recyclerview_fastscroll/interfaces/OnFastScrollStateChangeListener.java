package com.simplecityapps.recyclerview_fastscroll.interfaces;

/**
 * Stand-in for the fast-scroll listener of the served recyclerview-fastscroll 2.0.1, whose own
 * interface has only the first two methods. The app's listeners implement four, so this interface
 * (same name, compiled over the library's copy) declares them all. The served FastScrollRecyclerView
 * calls onFastScrollStart and onFastScrollStop; it never calls the other two, which every
 * listener in the app leaves empty.
 */
public interface OnFastScrollStateChangeListener {

    void onFastScrollStart();

    void onFastScrollStop();

    void onFastScrolling();

    void onFastScrollToBottom();
}
