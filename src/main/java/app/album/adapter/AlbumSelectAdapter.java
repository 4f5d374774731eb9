/*
 * Feeds a list of album choices to an AdapterView. Each CheckableItem is drawn either as a
 * create-new row or as an album row with a title, an optional cover thumbnail and a checkbox that
 * mirrors the item's check flag. getView asks getItemViewType for the row kind, which maps the
 * item's own type number onto the two view types declared by getViewTypeCount. Cover images are
 * fetched through ImageLoader from the session's file server address joined to the cover's
 * relative path.
 */
package app.album.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.net.bean.resp.pic.AlbumCoverPicItem;
import com.mx.brivotor.net.bean.resp.pic.MelveBexItem;

import account.UserSession;
import popup.AlbumItem;
import app.image.ImageLoader;
import app.picture.CheckableItem;

import java.util.List;

public class AlbumSelectAdapter extends BaseAdapter {
    private Activity activity;

    private List<CheckableItem> items;
    private LayoutInflater inflater;

    private ColorStateList cslRedGray;

    /**
     * Item type numbers from CheckableItem are compared directly against these values, so the
     * model must use 0 for an album and 1 for the create-new row. BaseAdapter also needs every
     * view type to be below ITEM_TYPE_COUNT.
     */
    private final int ITEM_TYPE_COUNT = 2;
    private final int ITEM_TYPE_ALBUM = 0;
    private final int ITEM_TYPE_NEW_CREATE = 1;

    public AlbumSelectAdapter(Activity activity, List<CheckableItem> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.activity = activity;
        cslRedGray = activity.getResources().getColorStateList(R.color.red);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AlbumItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = items.get(position).getItemType();
        // Any other item type leaves -1 here, and getView then rejects that row with
        // IllegalArgumentException.
        int result = -1;
        if (itemType == ITEM_TYPE_ALBUM) {
            result = ITEM_TYPE_ALBUM;
        } else if (itemType == ITEM_TYPE_NEW_CREATE) {
            result = ITEM_TYPE_NEW_CREATE;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_NEW_CREATE:
                convertView = inflater.inflate(R.layout.item_lv_upload_file_add_to_create_new, null);
                new NewAlbumHolder();
                break;
            case ITEM_TYPE_ALBUM:
                ViewHolder holder = null;
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_lv_upload_file_add_to_private_album, null);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.chk_album);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_title);

                // Album rows need a non-null MelveBexItem, but the cover is optional and an
                // album without one keeps the layout's default icon.
                MelveBexItem melveBexItem = items.get(position).getMelveBexItem();
                String albumName = melveBexItem.getAlbumName();
                AlbumCoverPicItem coverPicItem = melveBexItem.getCoverPicItem();

                holder.title.setText(albumName);
                if (coverPicItem != null) {
                    String thumbRelativePath = coverPicItem.getThumbRelativePath();
                    String fileServer = UserSession.getInstance().getFileServerAddr();
                    // No separator is inserted between the server address and the relative path,
                    // so any slash must come from one of the two parts. The load runs whenever the
                    // joined text is not empty.
                    String url = fileServer + thumbRelativePath;
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader.loadPic(activity, holder.icon, url);
                    }
                }

                // No listener is attached to the checkbox here, so its state comes only from the
                // item's flag at the moment the row is bound.
                holder.checkBox.setChecked(items.get(position).isCheck());
                break;
            default:
                throw new IllegalArgumentException();
        }
        return convertView;
    }

    /**
     * Groups the album row's views looked up in getView; a new instance is filled on each bind.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public TextView title;

        private ViewHolder() {
        }
    }

    public class NewAlbumHolder {
        private NewAlbumHolder() {
        }
    }
}
