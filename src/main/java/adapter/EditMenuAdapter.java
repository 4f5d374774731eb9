/*
 * Binds a list of ToolItem entries into RecyclerView rows, each showing an icon and a title, and
 * reports row taps by position to one optional listener. onCreateViewHolder inflates a row and
 * MenuHolder looks up its two views once; onBindViewHolder then fills them and attaches the click
 * handler.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;

import java.util.List;

import gif.ToolItem;

/**
 * gif编辑菜单适配器
 */
public class EditMenuAdapter extends RecyclerView.Adapter<EditMenuAdapter.MenuHolder> {
    private List<ToolItem> list;
    private Activity activity;
    private MenuItemClickListener onItemClickListener;

    /**
     * 菜单点击事件监听
     */
    public interface MenuItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * The list may be null, in which case getItemCount reports zero and no row is ever bound.
     */
    public EditMenuAdapter(Activity context, List<ToolItem> albumDirs) {
        this.list = albumDirs;
        this.activity = context;
    }

    @Override
    public int getItemCount() {
        if (null == list) {
            return 0;
        } else {
            return list.size();
        }
    }

    public void setOnItemClickListener(MenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, final int position) {
        holder.icon.setImageResource(list.get(position).getIcResId());
        holder.title.setText(list.get(position).getTitle());
        // A new handler is attached on every bind and keeps the position captured at that moment.
        // The listener is read at tap time, so it can be set after the rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_gif_edit_menu, parent, false);
        return new MenuHolder(view);
    }

    /**
     * The id is just the position, so an item's id shifts when items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public MenuHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_ic);
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
