/*
 * Feeds a list of MenuItem entries to a list-style widget for a popup menu. Each row shows the
 * item's title. Checked items get white text and a visible check icon, and the others get gray
 * text and a hidden icon. Row views are reused through convertView, with a PopMenuHolder kept in
 * each view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brivotor.R;

import java.util.List;

import gif.MenuItem;

/**
 * 弹窗列表适配器
 * 
 */
public class PopMenuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<MenuItem> list;

    /**
     * 弹窗列表适配器
     */
    public PopMenuAdapter(Context context, List<MenuItem> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * The list must not be null, since size is called on it directly.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopMenuHolder holder;
        // A row is inflated only when there is no view to reuse. Storing the holder in the tag
        // lets later reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pop_menu_check, null);
            holder = new PopMenuHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(holder);
        } else {
            holder = (PopMenuHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        // The color and visibility are set in both branches because a reused row may still show
        // another item's checked state.
        if (list.get(position).isChecked()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.txt_white));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.txt_gray_tint));
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class PopMenuHolder {
        public TextView title;
        public ImageView checkIcon;
    }
}
