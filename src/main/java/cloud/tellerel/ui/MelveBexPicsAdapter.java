/*
 * Fills one date group's picture grid, where each cell shows a thumbnail, a file-type badge, a
 * video duration and, in selection mode, a checkbox and a selected mark. MelveBexGroupAdapter
 * calls setList with the group index and the pictures on each group bind, and calls updateItem to
 * replace one picture. Clicks go to that group adapter's listener fields, with grpPosition and the
 * cell position. After each layout pass a cell writes its on-screen coordinates into its
 * MelveBexPicItem, and each bind stores its ImageView there as well.
 */
package cloud.tellerel.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;

import app.image.ImageLoader;
import app.melvebex.bean.MelveBexPicItem;
import app.util.DateUtils;
import app.util.MediaFileUtils;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 私密相册图片列表-分组图片数据适配器
 */
public class MelveBexPicsAdapter extends RecyclerView.Adapter<MelveBexPicsAdapter.PicViewHolder> {
    /**
     * The caller's list is held as given, not copied, and updateItem writes into it.
     */
    private List<MelveBexPicItem> list;
    private MelveBexGroupAdapter groupAdapter;
    private Activity activity;
    /**
     * The group index from the latest setList; click handlers read this field when the click
     * happens, so they report the group this adapter shows at that moment.
     */
    private int grpPosition;

    public MelveBexPicsAdapter(MelveBexGroupAdapter groupAdapter, Activity activity) {
        this.groupAdapter = groupAdapter;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(int grpPosition, List<MelveBexPicItem> list) {
        this.grpPosition = grpPosition;
        this.list = list;
        // The whole grid refreshes, because the group index and every picture may both have
        // changed.
        notifyDataSetChanged();
    }

    /**
     * 更新单个条目
     */
    public void updateItem(int posi, MelveBexPicItem vo) {
        // Indexes outside the list are ignored; the new item replaces the old one in the shared
        // list, and only that cell rebinds.
        if (posi >= 0 && posi < list.size()) {
            list.set(posi, vo);
            notifyItemChanged(posi);
        }
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        String thumbPicUrl = list.get(position).getThumbPicUrl();
        ImageLoader.loadPic(activity, holder.thumbImage, thumbPicUrl);

        boolean showChk = list.get(position).isShowChk();
        String picOriginalName = list.get(position).getPicOriginalName();

        // The type code comes from the file name alone. Each branch sets both the badge and the
        // duration label, because a reused cell keeps whatever an earlier bind set.
        int fileType = MediaFileUtils.parseFileTypeByFileName(picOriginalName);
        if (fileType == 1) {
            if (picOriginalName.contains(".NIGHT.")) { // 夜景模式拍摄的图片
                holder.fileTypeFlag.setVisibility(View.VISIBLE);
                holder.fileTypeFlag.setImageResource(R.drawable.ic_model_moon);
            } else {
                holder.fileTypeFlag.setVisibility(View.GONE);
            }
            holder.durationText.setVisibility(View.GONE);
        } else if (fileType == 0) {
            holder.fileTypeFlag.setVisibility(View.VISIBLE);
            holder.fileTypeFlag.setImageResource(R.drawable.ic_video_flag);

            PicSubInfo picSubInfo = list.get(position).getPicSubInfo();
            long duration = 0;
            // The duration string from PicSubInfo.getD is parsed as a long. Null info, an empty
            // string or an unparsable string such as "12s" leave it at 0, which hides the label; a
            // string such as "65" gives 65, which DateUtils.longTimeParse formats.
            if (picSubInfo == null || TextUtils.isEmpty(picSubInfo.getD())) {
                duration = 0;
            } else {
                try {
                    duration = Long.parseLong(picSubInfo.getD());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (duration > 0) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateUtils.longTimeParse(duration));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
        } else if (fileType == 2) {
            holder.fileTypeFlag.setVisibility(View.VISIBLE);
            holder.fileTypeFlag.setImageResource(R.drawable.ic_gif_flag);
            holder.durationText.setVisibility(View.GONE);
        } else {
            holder.fileTypeFlag.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }

        // The checkbox and the selected mark follow showChk and isSel; when showChk is false, both
        // stay hidden whatever isSel says.
        if (showChk) {
            holder.checkImage.setVisibility(View.VISIBLE);

            if (list.get(position).isSel()) {
                holder.checkImage.setImageResource(R.drawable.checkbox_on);
                holder.selFlagImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkImage.setImageResource(R.drawable.checkbox_off);
                holder.selFlagImage.setVisibility(View.GONE);
            }
        } else {
            holder.checkImage.setVisibility(View.GONE);
            holder.selFlagImage.setVisibility(View.GONE);
        }

        // The thumbnail URL serves as the view's shared-element transition name.
        holder.thumbImage.setTransitionName(thumbPicUrl);
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkbox visibility at click time decides the action: if it is visible the tap
                // counts as a check click, otherwise it opens the item and passes anchorView to
                // the listener.
                if (holder.checkImage.getVisibility() == View.VISIBLE) {
                    if (groupAdapter.checkClickListener != null) {
                        groupAdapter.checkClickListener.onClick(grpPosition, position);
                    }
                } else {
                    if (groupAdapter.picItemClickListener != null) {
                        groupAdapter.picItemClickListener.onItemClick(grpPosition, position, holder.anchorView);
                    }
                }
            }
        });

        holder.thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (groupAdapter.picItemLongClickListener != null) {
                    groupAdapter.picItemLongClickListener.onItemLongClick(grpPosition, position);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        // Removing the previous bind's listener keeps each holder at one layout listener; without
        // this step every rebind would add another listener that keeps writing coordinates.
        if (holder.layoutListener != null) {
            holder.thumbImage.getViewTreeObserver().removeOnGlobalLayoutListener(holder.layoutListener);
        }
        holder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A listener from an earlier bind that could not be removed then (the view was
                // detached) removes itself here.
                if (holder.layoutListener != this) {
                    holder.thumbImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // list is read when layout runs, not when the cell binds, so setList may have
                // replaced it; the empty and size checks keep position inside the current list.
                if (list.isEmpty()) {
                    return;
                }

                // getLocationOnScreen fills the array with x and then y; both are stored as the
                // item's target coordinates after every global layout pass.
                int[] location = new int[2];
                holder.thumbImage.getLocationOnScreen(location);
                if (position < list.size()) {
                    list.get(position).setTargetX(location[0]);
                    list.get(position).setTargetY(location[1]);
                }
            }
        };
        holder.thumbImage.getViewTreeObserver().addOnGlobalLayoutListener(holder.layoutListener);

        // 保存ImageView对象到图片条目对象中
        list.get(position).setImageView(holder.thumbImage);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_private_album_pic, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Every cell gets the same fixed height from CustomApp, whatever the column width.
        params.height = CustomApp.getInstance().getImgViewHeight();
        return new PicViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, and the group adapter marks these ids as stable.
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull PicViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.thumbImage != null) {
            // Clearing the Glide request on recycle cancels a pending load, so that load cannot
            // land in a cell that has been rebound to another picture.
            Glide.with(activity).clear(holder.thumbImage);
        }
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public ImageView checkImage;
        public ImageView selFlagImage;
        public ImageView fileTypeFlag;
        public TextView durationText;
        public View anchorView;
        /**
         * The listener registered by the latest bind, kept so the next bind can remove it.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public PicViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_pic);
            checkImage = itemView.findViewById(R.id.iv_chk);
            selFlagImage = itemView.findViewById(R.id.iv_sel_flag);
            fileTypeFlag = itemView.findViewById(R.id.iv_file_type_flag);
            durationText = itemView.findViewById(R.id.tv_duration);
            anchorView = itemView.findViewById(R.id.v_anchor);
        }
    }
}
