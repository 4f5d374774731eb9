package popup;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

/**
 * The trimmer's picture-quality choices, dropped down under the label that opened them.
 */
public class QualityMenu extends ListPopupWindow {

    public QualityMenu(Context context, List<String> options) {
        super(context);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
        setModal(true);
    }

    public void showMenu(View anchor) {
        setAnchorView(anchor);
        show();
    }
}
