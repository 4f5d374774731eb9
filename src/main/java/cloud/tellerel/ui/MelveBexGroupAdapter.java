/*
 * Shows pictures grouped by date as an outer list of group rows, each holding its own grid of
 * pictures, with a loading footer in the last position. Each GroupViewHolder owns a
 * MelveBexPicsAdapter that gets the group's index and picture list on every bind. Taps, long
 * presses, check taps and swipe selection inside a grid come back through the listener fields
 * here, carrying both the group index and the picture index. Callers register listeners, change
 * selection state in the PicDateGroup items, and then either rebind rows or call updateInnerItem
 * to patch one visible picture and its group's select label in place. setAllPicDataLoadCompleted
 * switches the footer between its loading text and its finished text the next time the footer
 * binds.
 */
package cloud.tellerel.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.melvebex.bean.PicDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import app.util.DateUtils;
import decoration.GridSpacingDecoration;
import geo3.PicAddressMerger;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.widget.SwipeSelectRecyclerView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * Implements the fast-scroll section interface so the side scrubber can show a date label for the
 * row under it.
 */
public class MelveBexGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    private Activity activity;
    private List<PicDateGroup> list;
    /**
     * This is the list this adapter fills; updateInnerItem looks up live group holders in it by
     * adapter position.
     */
    private RecyclerView outerRecyclerView;
    private final int TYPE_NORMAL_VIEW = 0;
    private final int TYPE_FOOT_VIEW = 1;
    /**
     * Only the footer reads this, when it binds; setting it does not notify, so the footer text
     * changes on its next bind.
     */
    private boolean isAllPicDataLoadCompleted = false;

    /**
     * When true, only the row at position 0 shows a top spacer, which is sized to the tab strip
     * height.
     */
    private boolean isFirstItemNeedShowTopPaddingView;
    /**
     * The column count is read once from CustomApp at construction; every inner grid and the
     * shared decoration use it, so a new count needs a new adapter.
     */
    private int spanCount;
    /**
     * A single decoration instance, added to every inner grid that is created.
     */
    private GridSpacingDecoration decoration;

    /**
     * These listeners are public so each inner MelveBexPicsAdapter can read them at click
     * time.
     */
    public OnCheckClickListener checkClickListener;
    public OnPicItemClickListener picItemClickListener;
    public OnPicItemLongClickListener picItemLongClickListener;
    private OnSelectTxtClickListener onSelectTxtClickListener;
    public OnSwipeSelectListener swipeSelectListener;

    public MelveBexGroupAdapter(Activity context, RecyclerView outerRecyclerView, List<PicDateGroup> list, boolean isFirstItemNeedShowTopPaddingView) {
        this.list = list;
        this.activity = context;
        this.outerRecyclerView = outerRecyclerView;
        this.isFirstItemNeedShowTopPaddingView = isFirstItemNeedShowTopPaddingView;

        spanCount = CustomApp.getInstance().getPicShowColCount();
        decoration = new GridSpacingDecoration(spanCount, 2, false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows appear, not even the footer.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer type, so the PicDateGroup at that index is never
        // bound as a group. Example: 5 entries give group rows at 0 to 3 and a footer at 4; with 1
        // entry the only row is the footer.
        if (position == (getItemCount() - 1)) {
            return TYPE_FOOT_VIEW;
        }
        return TYPE_NORMAL_VIEW;
    }

    public List<PicDateGroup> getList() {
        return list;
    }

    /**
     * 侧边快速拖动，定位提示的文字列表
     */
    @NonNull
    @Override
    public String getSectionName(int position) {
        // The scrubber can ask for any position, including the footer's; an empty date gives an
        // empty label instead of being formatted.
        if (TextUtils.isEmpty(list.get(position).getDate())) {
            return "";
        }
        return DateUtils.formatCloudFileDate(list.get(position).getDate());
    }

    public boolean isAllPicDataLoadCompleted() {
        return isAllPicDataLoadCompleted;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL_VIEW) {
            bindGroup((GroupViewHolder) holder, position);
        } else if (getItemViewType(position) == TYPE_FOOT_VIEW) {
            bindFooter((FooterViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_private_album_pics, parent, false);
            return new GroupViewHolder(view);
        } else if (viewType == TYPE_FOOT_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_rv, parent, false);
            return new FooterViewHolder(view);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an id follows the slot rather than the group's content.
        return position;
    }

    private void bindGroup(GroupViewHolder holder, int position) {
        // Every other case sets the spacer to GONE because holders are reused; a holder that once
        // showed row 0 would otherwise keep its spacer.
        if (isFirstItemNeedShowTopPaddingView) {
            if (position == 0) {
                holder.topPaddingView.setVisibility(View.VISIBLE);
                int tsbHeight = CustomApp.getInstance().getPagerSlidingTabStripHeight();
                // A height of 0 or less leaves the layout's own spacer height in place.
                if (tsbHeight > 0) {
                    ViewGroup.LayoutParams params = holder.topPaddingView.getLayoutParams();
                    params.height = tsbHeight;
                }
            } else {
                holder.topPaddingView.setVisibility(View.GONE);
            }
        } else {
            holder.topPaddingView.setVisibility(View.GONE);
        }

        String date = list.get(position).getDate();
        String weekDay = list.get(position).getWeekDay();
        String addr;
        List<MelveBexPicItem> picVos = list.get(position).getMelveBexPicVos();
        String dateStr = DateUtils.formatCloudFileDate(date);
        holder.dateText.setText(dateStr);
        holder.weekDayText.setText(weekDay);

        // Hands the group index and its pictures to this holder's inner adapter, which refreshes
        // its whole grid.
        holder.bindData(position, list.get(position).getMelveBexPicVos());

        boolean isSelModel = list.get(position).isSelModel();
        boolean isSelAll = list.get(position).isSelAll();

        // In selection mode the label reads 取消 when the whole group is selected and 全选 otherwise;
        // updateInnerItem applies the same rule to rows already on screen.
        if (isSelModel) {
            holder.selText.setVisibility(View.VISIBLE);
            if (isSelAll) {
                holder.selText.setText("取消");
            } else {
                holder.selText.setText("全选");
            }

            // Swipe events are enabled only in selection mode. The listener forwards each swiped
            // picture index together with the group position that the closure captured at this
            // bind.
            holder.picRecyclerView.setListenerSwipeEvent(true);
            holder.picRecyclerView.setOnSwipeSelectListener(new SwipeSelectRecyclerView.OnSwipeSelectListener() {
                @Override
                public void onItemSwiped(int posi) {
                    if (swipeSelectListener != null) {
                        swipeSelectListener.onSwipe(position, posi);
                    }
                }

                @Override
                public void onStartSwipe() {
                    if (swipeSelectListener != null) {
                        swipeSelectListener.onStartSwipe();
                    }
                }
            });
        } else {
            holder.picRecyclerView.setListenerSwipeEvent(false);
            holder.selText.setVisibility(View.GONE);
        }

        // The address line merges the pictures' addresses; an empty result hides the line so that
        // a reused holder does not show an earlier group's address.
        addr = PicAddressMerger.mergeMelveBexPicVosAddr(picVos);
        if (TextUtils.isEmpty(addr)) {
            holder.addrText.setVisibility(View.GONE);
        } else {
            holder.addrText.setVisibility(View.VISIBLE);
            holder.addrText.setText(addr);
        }

        // The click handler is set on every bind, even while the label is hidden, and reports the
        // group position captured at this bind.
        holder.selText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectTxtClickListener != null) {
                    onSelectTxtClickListener.onClick(position);
                }
            }
        });
    }

    private void bindFooter(FooterViewHolder holder, int position) {
        // The footer reads the flag at bind time; a finished load hides the spinner and shows
        // 加载完毕, otherwise it shows the spinner with 正在加载....
        if (isAllPicDataLoadCompleted) {
            holder.loadingBar.setVisibility(View.GONE);
            holder.loadText.setText("加载完毕");
        } else {
            holder.loadingBar.setVisibility(View.VISIBLE);
            holder.loadText.setText("正在加载...");
        }
    }

    /**
     * The footer layout's root view must be a LinearLayout, because the constructor casts it
     * directly.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ProgressBar loadingBar;
        public TextView loadText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView;
            this.loadingBar = itemView.findViewById(R.id.pb_loading);
            this.loadText = itemView.findViewById(R.id.tv_load);
        }
    }

    /**
     * Each group row builds its inner grid once, when it is created; later binds only swap the
     * data in the inner adapter.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public View topPaddingView;
        public TextView dateText;
        public TextView weekDayText;
        public TextView addrText;
        public TextView selText;
        public SwipeSelectRecyclerView picRecyclerView;

        public MelveBexPicsAdapter picAdapter;

        public GroupViewHolder(View itemView) {
            super(itemView);
            topPaddingView = itemView.findViewById(R.id.v_top_padding);
            dateText = itemView.findViewById(R.id.tv_date);
            weekDayText = itemView.findViewById(R.id.tv_week_day);
            addrText = itemView.findViewById(R.id.tv_addr);
            selText = itemView.findViewById(R.id.tv_sel);
            picRecyclerView = itemView.findViewById(R.id.rv_pic);

            // activity and spanCount belong to the outer adapter, which this non-static inner
            // class reads directly.
            GridLayoutManager lm = new GridLayoutManager(activity, spanCount);
            picRecyclerView.setLayoutManager(lm);
            // With no item animator, the notifyItemChanged call in updateItem redraws a cell in
            // place without the default change animation.
            picRecyclerView.setItemAnimator(null);

            picRecyclerView.addItemDecoration(decoration);
            // The inner adapter gets a reference to this outer adapter so it can read the public
            // listener fields at click time.
            picAdapter = new MelveBexPicsAdapter(MelveBexGroupAdapter.this, activity);
            picAdapter.setHasStableIds(true);
            picRecyclerView.setAdapter(picAdapter);
        }

        public void bindData(int position, List<MelveBexPicItem> list) {
            picAdapter.setList(position, list);
        }

        public void updateInnerItem(int posi, MelveBexPicItem vo) {
            if (picAdapter != null) {
                picAdapter.updateItem(posi, vo);
            }
        }
    }

    /**
     * 更新内部条目数据
     */
    public void updateInnerItem(boolean isSelAll, int grpPosi, int picPosi, MelveBexPicItem vo) {
        // Group indexes outside the list are ignored. findViewHolderForAdapterPosition returns
        // null when the group's row is not laid out, and then nothing is touched here, so that row
        // shows whatever list holds when it next binds.
        if (grpPosi >= 0 && grpPosi < list.size()) {
            GroupViewHolder gpHolder = (GroupViewHolder) outerRecyclerView.findViewHolderForAdapterPosition(grpPosi);
            if (gpHolder != null) {
                gpHolder.updateInnerItem(picPosi, vo);

                if (isSelAll) {
                    gpHolder.selText.setText("取消");
                } else {
                    gpHolder.selText.setText("全选");
                }
            }
        }
    }

    public void setAllPicDataLoadCompleted(boolean allPicDataLoadCompleted) {
        isAllPicDataLoadCompleted = allPicDataLoadCompleted;
    }

    public void setOnCheckClickListener(OnCheckClickListener checkClickListener) {
        this.checkClickListener = checkClickListener;
    }

    public void setOnPicItemClickListener(OnPicItemClickListener picItemClickListener) {
        this.picItemClickListener = picItemClickListener;
    }

    public void setOnPicItemLongClickListener(OnPicItemLongClickListener picItemLongClickListener) {
        this.picItemLongClickListener = picItemLongClickListener;
    }

    public void setOnSelectTxtClickListener(OnSelectTxtClickListener listener) {
        this.onSelectTxtClickListener = listener;
    }

    public void setOnSwipeSelectListener(OnSwipeSelectListener listener) {
        this.swipeSelectListener = listener;
    }

    /**
     * Recyclerview子Item点击回调接口
     */
    public interface OnPicItemClickListener {
        /**
         * @param grpPosition     组Item条目索引
         * @param position        子Item条目索引
         * @param thumbPicAnchors 子Item的锚点视图
         */
        void onItemClick(int grpPosition, int position, View thumbPicAnchors);
    }

    /**
     * Recyclerview子Item长按回调接口
     */
    public interface OnPicItemLongClickListener {
        /**
         * @param grpPosition 组Item条目索引
         * @param position    子Item条目索引
         */
        void onItemLongClick(int grpPosition, int position);
    }

    /**
     * Recyclerview子Item的复选框点击回调接口
     */
    public interface OnCheckClickListener {
        /**
         * @param grpPosition 组Item条目索引
         * @param position    子Item条目索引
         */
        void onClick(int grpPosition, int position);
    }

    /**
     * Recyclerview组Item的选择按钮点击回调接口
     */
    public interface OnSelectTxtClickListener {
        /**
         * @param grpPosition 组Item条目索引
         */
        void onClick(int grpPosition);
    }

    /**
     * Recyclerview滑动选择回调接口
     */
    public interface OnSwipeSelectListener {
        /**
         * @param grpPosition 组Item条目索引
         * @param posi        子Item条目索引
         */
        void onSwipe(int grpPosition, int posi);

        /**
         * 开始滑动事件
         */
        void onStartSwipe();
    }
}
