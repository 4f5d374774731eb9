package scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onScrollToBottom when a downward scroll reaches the end of the list, so the next page can
 * be loaded.
 */
public class ScrollToBottomListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrollToBottom();
        }
    }

    public void onScrollToBottom() {
    }
}
