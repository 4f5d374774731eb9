/*
 * Builds the row list once in the constructor: the app's albums, then a create-album row at the
 * end. An inline BaseAdapter draws type 0 rows with the album name and type 1 rows with a fixed
 * string. showMenu attaches the click listener each time the popup is shown. addMelveBexItem
 * inserts new albums just before the last row, so the create row stays last.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup listing the user's private albums to add pictures to, without the album named
 * {@code curAlbumName} (the one the pictures are already in), then one entry that creates a new
 * album. A click hands the row to the listener.
 */
public class AddToAlbumPopup extends PopupWindow {

    public interface OnAlbumItemClickListener {
        void onItemClick(AlbumItem vo);
    }

    private final Activity activity;
    /**
     * The last element is always the type 1 create row, and every type 0 row carries a
     * MelveBexItem.
     */
    private final List<AlbumItem> items = new ArrayList<>();
    private final BaseAdapter adapter;

    public AddToAlbumPopup(Activity activity, String curAlbumName) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_add_to_album, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Setting a background drawable, here a transparent one, lets outside touches and back
        // dismiss the focusable popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A null album list still yields a popup holding only the create row.
        List<MelveBexItem> albums = CustomApp.getInstance().getMelveBexList();
        if (albums != null) {
            for (MelveBexItem album : albums) {
                // Albums are matched by name, so every album with that name is skipped. A null
                // curAlbumName skips none, because equals(null) is false.
                if (album.getAlbumName() != null && album.getAlbumName().equals(curAlbumName)) {
                    continue;
                }
                AlbumItem item = new AlbumItem();
                item.setItemType(0);
                item.setMelveBexItem(album);
                items.add(item);
            }
        }
        AlbumItem createItem = new AlbumItem();
        createItem.setItemType(1);
        items.add(createItem);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public AlbumItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused and only their text is reset; both row types share one
                // layout.
                if (convertView == null) {
                    convertView = LayoutInflater.from(AddToAlbumPopup.this.activity)
                            .inflate(R.layout.item_lv_add_to_album, parent, false);
                }
                TextView tvName = convertView.findViewById(R.id.tv_name);
                AlbumItem item = items.get(position);
                if (item.getItemType() == 0) {
                    tvName.setText(item.getMelveBexItem().getAlbumName());
                } else {
                    tvName.setText(R.string.local_create_new_album);
                }
                return convertView;
            }
        };
        ListView lvItems = view.findViewById(R.id.lv_items);
        lvItems.setAdapter(adapter);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showMenu(View parent, final OnAlbumItemClickListener listener) {
        // The listener is replaced on each call, so only the most recent one receives clicks.
        ListView lvItems = getContentView().findViewById(R.id.lv_items);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup stays open: the caller closes it once the pictures are added.
                if (listener != null) {
                    // The position indexes items directly, because the adapter reads the same list
                    // and the ListView has no headers.
                    listener.onItemClick(items.get(position));
                }
            }
        });
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** A newly created album goes before the create entry. */
    public void addMelveBexItem(MelveBexItem melveBexItem) {
        AlbumItem item = new AlbumItem();
        item.setItemType(0);
        item.setMelveBexItem(melveBexItem);
        // With albums A and B and the create row, a new album C goes in at index 2, giving A, B,
        // C, create. notifyDataSetChanged then redraws the list if it is showing.
        items.add(items.size() - 1, item);
        adapter.notifyDataSetChanged();
    }
}
