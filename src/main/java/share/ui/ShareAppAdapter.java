/*
 * Shows a list of ShareAppItem entries as RecyclerView rows, each with an icon and a title, all
 * inflated from one layout. An item flagged as the more entry shows a fixed label and a drawable
 * resource instead of its own app name and icon. Taps on a row's container go, with the row's
 * position, to the OnItemClickListener set through setOnItemClickListener; with no listener set,
 * taps do nothing.
 */
package share.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;

import java.util.List;

import app.share.model.ShareAppItem;

/**
 * 分享程序适配器类
 */
public class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.AppViewHolder> {
    private Activity activity;    // 活动
    private List<ShareAppItem> list;   // 分享应用列表
    private OnItemClickListener onItemClickListener = null;   // 项目点击监听器

    /**
     * 构造函数
     *
     * @param activity 活动
     * @param list     分享应用列表
     */
    public ShareAppAdapter(Activity activity, List<ShareAppItem> list) {
        super();
        this.activity = activity;
        this.list = list;
    }

    /**
     * 获取项目数量
     *
     * @return 项目数量
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder, which calls list.get with no check, is
        // never reached in that case.
        return list == null ? 0 : list.size();
    }

    /**
     * 设置项目点击监听器
     *
     * @param onItemClickListener 项目点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 绑定视图持有器
     *
     * @param viewHolder 视图持有器
     * @param position   项目位置
     */
    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, final int position) {
        if (list.get(position).isMoreItem()) {
            viewHolder.title.setText("更多方式");
            viewHolder.icon.setImageResource(R.drawable.ic_menu_more);
        } else {
            viewHolder.title.setText(list.get(position).getAppName());
            viewHolder.icon.setImageDrawable(list.get(position).getIcon());
        }
        // A new click listener is set on every bind, since holders are reused. The position is
        // captured at bind time, and onItemClickListener is read only when the tap happens, so a
        // listener set after binding still receives taps.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * 创建视图持有器
     *
     * @param viewGroup 视图组
     * @param i         视图类型
     * @return 视图持有器
     */
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type gets the same layout. It is inflated against the parent for layout
        // parameters but not attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_share_app_more, viewGroup, false);
        return new AppViewHolder(view);
    }

    /**
     * 获取项目ID
     *
     * @param position 项目位置
     * @return 项目ID
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever items move.
        return position;
    }

    /**
     * RecyclerView的自定义项目点击监听器
     */
    public interface OnItemClickListener {
        /**
         * 项目点击事件
         *
         * @param view     视图
         * @param position 视图的位置
         */
        void onItemClick(View view, int position);
    }

    /**
     * 应用视图持有器类
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView icon;
        public TextView title;

        /**
         * 构造函数
         *
         * @param itemView 项目视图
         */
        public AppViewHolder(View itemView) {
            super(itemView);
            // The casts depend on the layout's rl_container, iv_icon and tv_title being a
            // RelativeLayout, an ImageView and a TextView; other view types would throw
            // ClassCastException.
            container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
