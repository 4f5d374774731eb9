package scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the grouped picture lists: scrolling down by more than 2 pixels, once the
 * third group is in view, asks to show the date shortcut for the first visible group; scrolling
 * up asks to hide it. Reaching the end calls onScrollToBottom.
 */
public class ShortcutScrollListener extends ScrollToBottomListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy < 0) {
            onTriggerHideShortcutLayoutEvent();
        } else if (dy > 2 && layoutManager.findLastVisibleItemPosition() >= 2) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition >= 0) {
                onTriggerShowShortcutLayoutEvent(firstVisibleItemPosition);
            }
        }
    }

    public void onTriggerShowShortcutLayoutEvent(int firstVisibleItemPosition) {
    }

    public void onTriggerHideShortcutLayoutEvent() {
    }
}
