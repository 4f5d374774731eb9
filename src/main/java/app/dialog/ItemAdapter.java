/*
 * Turns a list of strings into single-text rows for the item list in CommonDialog, reusing
 * recycled row views through a holder stored in each row's tag.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brivotor.R;

import java.util.List;

/**
 * 通用Dialog的items list的适配器
 */
public class ItemAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied; getCount reads its size on every call, so it must not be
     * null.
     */
    private List<String> itemNames;

    public ItemAdapter(Context ctx, List<String> items) {
        this.layoutInflater = LayoutInflater.from(ctx);
        this.itemNames = items;
    }

    @Override
    public int getCount() {
        return itemNames.size();
    }

    @Override
    public String getItem(int position) {
        return itemNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its text view cached in the tag; recycled rows reuse that
        // holder and skip the findViewById lookup.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_lv_common_dlg, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(itemNames.get(position));
        return convertView;
    }

    public class ViewHolder {
        public TextView nameView;
    }
}
