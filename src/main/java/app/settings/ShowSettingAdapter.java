/*
 * Shows CheckableSettingItem rows, each with a title and a SwitchButton, and reuses row views
 * through a ViewHolder stored in the view's tag. A click on a switch flips the item's checked flag
 * in the list that getItems returns. For two known titles, the click also saves the new state
 * through CacheInfoTool.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;

import java.util.List;

import settings.CheckableSettingItem;

public class ShowSettingAdapter extends BaseAdapter {

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public SwitchButton toggle;
    }

    private List<CheckableSettingItem> items;
    private LayoutInflater layoutInflater;

    public ShowSettingAdapter(Context context, List<CheckableSettingItem> items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<CheckableSettingItem> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Only a new view is inflated and looked up. A recycled view returns its holder from the
        // tag, so every widget below must be reset for the current position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_lv_setting_show, null);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_ic);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.toggle = (SwitchButton) convertView.findViewById(R.id.switch_show);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int icResId = items.get(position).getIcResId();
        String titleString = items.get(position).getTitle();
        boolean isChecked = items.get(position).isChecked();

        viewHolder.icon.setImageResource(icResId);
        // The icon is always hidden, even though its image is set on the line above.
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.title.setText(titleString);

        if (isChecked) {
            viewHolder.toggle.setChecked(true);
        } else {
            viewHolder.toggle.setChecked(false);
        }
        viewHolder.toggle.setCheckedImmediately(isChecked);

        // A new click listener replaces the one from any earlier binding, so a reused row acts on
        // the current position.
        viewHolder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the item's stored flag instead of reading the switch; for example, true
                // becomes false.
                if (items.get(position).isChecked()) {
                    items.get(position).setChecked(false);
                } else {
                    items.get(position).setChecked(true);
                }
                // Persist the new state of the known toggles, matched by title
                String itemTitle = items.get(position).getTitle();
                // Titles other than these two change only the in-memory flag and are not saved.
                if (itemTitle.equals("本地图片列表显示已备份标记")) {
                    CacheInfoTool.saveIsLocalPicShowBackupedFlag(items.get(position).isChecked());
                } else if (itemTitle.equals("秋云页面显示共享相册")) {
                    CacheInfoTool.saveIsShowNorraNo(items.get(position).isChecked());
                }
            }
        });

        return convertView;
    }
}
