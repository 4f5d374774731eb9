/*
 * ListView adapter for the sliding side menu. Each MenuItem in the supplied list becomes a row
 * showing its icon, its title and an optional red dot. getView inflates item_lv_sliding_menu only
 * when no recycled view is given, and it caches the three child views in a MenuItemHolder stored
 * as the view's tag.
 */
package slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brivotor.R;

import java.util.List;

import media.MenuItem;

/**
 * 侧滑菜单的ListView适配器
 */
public class SlidingMenuAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<MenuItem> list;
	private Context context;

	public SlidingMenuAdapter(Context context, List<MenuItem> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes made to it later appear only after a
		// data-set-changed notification.
		this.list = list;
	}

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
		MenuItemHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_lv_sliding_menu, null);
			holder = new MenuItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_ic);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.redDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, which skips repeated
			// findViewById lookups.
			holder = (MenuItemHolder) convertView.getTag();
		}
		holder.icon.setImageResource(list.get(position).getIcResId());
		holder.title.setText(list.get(position).getTitle());
		if (list.get(position).isShowRedDot()) {
			holder.redDot.setVisibility(View.VISIBLE);
		} else {
			// This branch is needed so that a recycled row which showed a dot does not keep
			// showing it. GONE also frees the dot's space.
			holder.redDot.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class MenuItemHolder {
		public ImageView icon;
		public TextView title;
		public ImageView redDot;
	}

}
