/*
 * Shows a list of share targets as icon-and-title rows and reports a click on a row, by adapter
 * position, to an optional listener. A row flagged as the "more" item gets a fixed label and menu
 * icon instead of its own name and icon.
 */
package app.share.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.share.model.ShareAppItem;
import com.mx.brivotor.R;

import java.util.List;

public class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.AppViewHolder> {

    private Activity activity;
    private List<ShareAppItem> list;
    private ShareAppAdapterClickListener onItemClickListener = null;

    public ShareAppAdapter(Activity activity, List<ShareAppItem> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives. The
        // list.get calls in onBindViewHolder are reached only when the count is above zero.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(ShareAppAdapterClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * 点击事件监听
     */
    public interface ShareAppAdapterClickListener{
        void onItemClick(View v, int position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        if(list.get(position).isMoreItem()){
            holder.title.setText("更多方式");
            holder.icon.setImageResource(R.drawable.ic_menu_more);
        }else {
            holder.title.setText(list.get(position).getAppName());
            holder.icon.setImageDrawable(list.get(position).getIcon());
        }
        // A new click listener is set on every bind and captures the position at bind time. When
        // no item listener is set, the click does nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_share_app, parent, false);
        return new AppViewHolder(v);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;//自定义的一个item布局文件
        public TextView title;
        public ImageView icon;
        public AppViewHolder(View v) {
            super(v);
            // The views are looked up once here and reused on each rebind.
            container = (RelativeLayout) v.findViewById(R.id.rl_container);
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            title = (TextView) v.findViewById(R.id.tv_title);
        }
    }
}
