/*
 * Shows local media grouped by day. Each row has a date, a weekday, an optional address, a
 * select-all label and a nested grid of that day's files driven by its own LocalPicAdapter. Click,
 * long-click and check listeners live here as public fields that the nested adapters read, and
 * every callback carries the row index along with the cell index. In select mode a row forwards
 * swipe selections with its index. updateInnerItem reaches into an on-screen row to change one
 * cell and its select-all label without rebinding the row, and the row date also feeds the
 * fast-scroll section label.
 */
package app.localpic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.widget.CustomGridLayoutManager;
import com.mx.brivotor.widget.SwipeSelectRecyclerView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.util.DateUtils;

import picture.album.PicDayGroup;

import decoration.GridSpacingDecoration;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 按天分组显示图片
 */
public class PicGroupAdapter extends RecyclerView.Adapter<PicGroupAdapter.GroupViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * Public so LocalPicAdapter holders can read them directly. Set them before rows are laid out,
     * because inner holders wire handlers only for listeners present when they are built.
     */
    public OnCheckClickListener onCheckClickListener;
    public OnPicItemClickListener onPicItemClickListener;
    public OnPicItemLongClickListener onPicItemLongClickListener;
    private OnSelectTxtClickListener onSelectTxtClickListener;
    public OnSwipeSelectListener onSwipeSelectListener;
    /**
     * Kept by reference; setList swaps it without notifying, so the caller must refresh the view.
     */
    private List<PicDayGroup> list;
    /**
     * One decoration shared by every row's grid, built with the column count read once here.
     */
    private GridSpacingDecoration decoration;
    private Activity activity;
    private int spanCount;
    /**
     * The RecyclerView showing these rows, used to find an on-screen row by position.
     */
    private RecyclerView outerRecyclerView;
    /**
     * 是否需要给第一项增加一个顶部距离，在顶部悬浮TabBar
     */
    private boolean isFirstItemNeedShowTopPaddingView;

    public PicGroupAdapter(Activity activity, RecyclerView outerRecyclerView, List<PicDayGroup> list,
                           boolean isFirstItemNeedShowTopPaddingView) {

        this.list = list;
        this.outerRecyclerView = outerRecyclerView;
        this.activity = activity;
        this.isFirstItemNeedShowTopPaddingView = isFirstItemNeedShowTopPaddingView;
        // The column count is fixed for the adapter's life; a later change in CustomApp reaches
        // only adapters created after it.
        spanCount = CustomApp.getInstance().getPicShowColCount();

        decoration = new GridSpacingDecoration(spanCount, 2, false);
    }


    @Override
    public int getItemCount() {

        return list == null ? 0 : list.size();
    }

    public List<PicDayGroup> getList() {
        return list;
    }


    @NonNull
    @Override
    public String getSectionName(int position) {
        // The fast-scroll bubble shows the same formatted date as the row header.
        return DateUtils.formatLocalFileDate(list.get(position).getDate());
    }


    public void setList(List<PicDayGroup> list) {
        this.list = list;
    }


    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }


    public void setOnPicItemClickListener(OnPicItemClickListener onPicItemClickListener) {
        this.onPicItemClickListener = onPicItemClickListener;
    }


    public void setOnPicItemLongClickListener(OnPicItemLongClickListener onPicItemLongClickListener) {
        this.onPicItemLongClickListener = onPicItemLongClickListener;
    }


    public void setOnSelectTxtClickListener(OnSelectTxtClickListener onSelectTxtClickListener) {
        this.onSelectTxtClickListener = onSelectTxtClickListener;
    }


    public void setOnSwipeSelectListener(OnSwipeSelectListener onSwipeSelectListener) {
        this.onSwipeSelectListener = onSwipeSelectListener;
    }


    public void updateInnerItem(boolean isSelAll, int grpPosition, int cldPosition, LocalPicVo localPicVo) {

        // Row indexes outside the list are ignored.
        if (grpPosition < 0 || grpPosition >= list.size()) {
            return;
        }

        // Returns null for rows not currently laid out. Those rows are skipped and show the list's
        // data when bound again, so the caller's list must hold the new value too.
        GroupViewHolder groupViewHolder = (GroupViewHolder) outerRecyclerView.findViewHolderForAdapterPosition(grpPosition);

        if (groupViewHolder != null) {

            groupViewHolder.updateInnerItem(cldPosition, localPicVo);
            // Same labels as in onBindViewHolder: "取消" when the whole row is selected, "全选"
            // otherwise.
            if (isSelAll) {
                groupViewHolder.selText.setText("取消");
            } else {
                groupViewHolder.selText.setText("全选");
            }
        }
    }


    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {

        if (isFirstItemNeedShowTopPaddingView) {

            // Only row 0 gets the top spacer. It is sized to the tab strip height when that height
            // is above zero; otherwise the spacer keeps its layout height.
            if (position == 0) {

                holder.topPaddingView.setVisibility(View.VISIBLE);
                int paddingTop = CustomApp.getInstance().getPagerSlidingTabStripHeight();

                if (paddingTop > 0) {
                    holder.topPaddingView.getLayoutParams().height = paddingTop;
                }

            } else {
                holder.topPaddingView.setVisibility(View.GONE);
            }
        } else {
            holder.topPaddingView.setVisibility(View.GONE);
        }

        final String date = list.get(position).getDate();
        String weekDay = list.get(position).getWeekDay();

        // A height of zero or less leaves the grid's height as it was, which on a reused holder
        // may come from an earlier row.
        if (list.get(position).getItemHeight() > 0) {
            holder.picRecycler.getLayoutParams().height = list.get(position).getItemHeight();
        }

        String dateDesc = DateUtils.formatLocalFileDate(date);

        holder.dateText.setText(dateDesc);
        holder.weekDayText.setText(weekDay);
        // The inner adapter keeps this group's list itself, so cell edits made through it change
        // the group's data.
        holder.bindData(position, list.get(position).getLocalPicVos());

        boolean isSelModel = list.get(position).isSelModel();
        boolean isSelAll = list.get(position).isSelAll();

        if (isSelModel) {

            holder.selText.setVisibility(View.VISIBLE);

            if (isSelAll) {
                holder.selText.setText("取消");
            } else {
                holder.selText.setText("全选");
            }

            holder.picRecycler.setListenerSwipeEvent(true);

            // The swipe listener is replaced on each bind so it carries this row's position;
            // outside select mode swipe events are turned off instead.
            holder.picRecycler.setOnSwipeSelectListener(new SwipeSelectRecyclerView.OnSwipeSelectListener() {
                @Override
                public void onItemSwiped(int cldPosition) {

                    if (onSwipeSelectListener != null) {
                        onSwipeSelectListener.onSwipe(position, cldPosition);
                    }
                }

                @Override
                public void onStartSwipe() {
                    if (onSwipeSelectListener != null) {
                        onSwipeSelectListener.onStartSwipe();
                    }
                }
            });
        } else {
            holder.picRecycler.setListenerSwipeEvent(false);
            holder.selText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(list.get(position).getAddr())) {
            holder.addrText.setVisibility(View.GONE);
        } else {
            holder.addrText.setVisibility(View.VISIBLE);
            holder.addrText.setText(list.get(position).getAddr());
        }

        // The tag is the row index that GroupViewHolder.onClick reads back.
        holder.selText.setTag(position);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_local_pics, parent, false);
        return new GroupViewHolder(inflate);
    }


    @Override
    public long getItemId(int position) {

        return position;
    }


    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView dateText;
        public TextView weekDayText;
        public TextView addrText;
        public SwipeSelectRecyclerView picRecycler;
        public LocalPicAdapter innerAdapter;
        public TextView selText;
        public View topPaddingView;

        public GroupViewHolder(View itemView) {

            super(itemView);

            topPaddingView = itemView.findViewById(R.id.v_top_padding);

            dateText = itemView.findViewById(R.id.tv_date);
            weekDayText = itemView.findViewById(R.id.tv_week_day);
            addrText = itemView.findViewById(R.id.tv_addr);

            selText = itemView.findViewById(R.id.tv_sel);
            selText.setOnClickListener(this);
            picRecycler = itemView.findViewById(R.id.rv_pic);
            // Each row gets its own layout manager and inner adapter, made once per holder and
            // reused across binds.
            CustomGridLayoutManager grpManager = new CustomGridLayoutManager(activity, spanCount);
            picRecycler.setLayoutManager(grpManager);
            // With no item animator, notifyItemChanged from updateItem redraws a cell without the
            // change animation.
            picRecycler.setItemAnimator(null);
            picRecycler.addItemDecoration(decoration);

            innerAdapter = new LocalPicAdapter(PicGroupAdapter.this, activity);
            // Stable ids must be turned on before setAdapter, since RecyclerView refuses the
            // change once the adapter has observers.
            innerAdapter.setHasStableIds(true);
            picRecycler.setAdapter(innerAdapter);
        }


        public void bindData(int position, List<LocalPicVo> localPicVos) {

            innerAdapter.setList(position, localPicVos);
        }


        @Override
        public void onClick(View view) {

            // Without a listener the click is dropped before the tag is read.
            if (onSelectTxtClickListener == null) {
                return;
            }

            int position = (int) view.getTag();

            switch (view.getId()) {
                case R.id.tv_sel:

                    onSelectTxtClickListener.onClick(position);
                    break;
            }
        }


        /**
         * 更新单项
         */
        public void updateInnerItem(int position, LocalPicVo localPicVo) {
            if (innerAdapter != null) {
                innerAdapter.updateItem(position, localPicVo);
            }
        }
    }

    /**
     * Positions in the callbacks below are the row index in the day list and the cell index within
     * that day's files.
     */
    public interface OnCheckClickListener {
        /**
         * 复选框点击
         */
        void onClick(int grpPosition, int cldPosition);
    }


    /**
     * The view passed in is the cell's v_anchor view.
     */
    public interface OnPicItemClickListener {
        /**
         * 图片点击
         */
        void onItemClick(int grpPosition, int cldPosition, View imageView);
    }


    public interface OnPicItemLongClickListener {
        /**
         * 图片长按
         */
        void onItemLongClick(int grpPosition, int cldPosition);
    }


    public interface OnSelectTxtClickListener {
        /**
         * 全选点击
         */
        void onClick(int grpPosition);
    }

    /**
     * onStartSwipe is sent when a swipe selection begins, then onSwipe once for each cell the
     * swipe reports.
     */
    public interface OnSwipeSelectListener {
        void onStartSwipe();

        void onSwipe(int grpPosition, int cldPosition);
    }
}
