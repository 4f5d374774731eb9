/*
 * Builds a RecyclerView feed of shared moments, choosing one of three row layouts per position: a
 * single still picture, a nested picture grid, or a loading footer. getItemViewType decides the
 * layout, onCreateViewHolder inflates it and onBindViewHolder dispatches to a bind method for that
 * type. Grid rows each get a fresh PicGridAdapter that sends picture taps back through this
 * adapter's onPicItemClickListener. Remove taps on either row type call the owning activity's
 * rmvMomentPics with the row position. Each remove button is shown only to the moment's publisher
 * or to the creator flagged in the constructor.
 */
package app.norrano;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.norrano.view.activity.MomentListActivity;
import com.mx.brivotor.net.bean.resp.SharerInfo;
import com.mx.brivotor.net.bean.resp.pic.PicSubInfo;
import com.mx.brivotor.widget.AutoAdjustHeightImageView;

import java.util.List;

import app.image.ImageLoader;
import app.norrano.api.SharedPicGroup;
import app.norrano.api.SharedPicInfo;
import app.util.DateUtils;
import app.util.MediaFileUtils;
import decoration.GridSpacingDecoration;

public class MomentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MomentListActivity activity;
    private List<SharedPicGroup> list;
    /**
     * Read once in the constructor, so every grid row built by this adapter uses the same column
     * count even if the app setting changes later.
     */
    private int spanCount;
    /**
     * One decoration instance is shared by every nested grid; each PicGridViewHolder adds it to
     * its own RecyclerView when created.
     */
    private GridSpacingDecoration decoration;
    private final int TYPE_PIC_COUNT_1 = 1;
    private final int TYPE_PIC_COUNT_1_PLUS = 2;
    private final int TYPE_FOOT_VIEW = 3;
    /**
     * Only decides what the footer shows; it is read when the footer is bound, so a change needs a
     * rebind to appear.
     */
    private boolean isAllMomentDataLoadCompleted = false;
    private boolean isNorraNoCreator;
    /**
     * Public because PicGridAdapter reads this field directly when one of its grid cells is
     * tapped.
     */
    public OnPicItemClickListener onPicItemClickListener;

    public MomentListAdapter(MomentListActivity activity, List<SharedPicGroup> list, boolean isNorraNoCreator) {
        this.activity = activity;
        this.list = list;
        this.isNorraNoCreator = isNorraNoCreator;
        // spanCount must be known before any PicGridViewHolder is built, since each one creates
        // its GridLayoutManager from it.
        this.spanCount = CustomApp.getInstance().getPicShowColCount();
        this.decoration = new GridSpacingDecoration(spanCount, 2, false);
    }

    public boolean isAllMomentDataLoadCompleted() {
        return isAllMomentDataLoadCompleted;
    }

    public void setOnPicItemClickListener(OnPicItemClickListener onPicItemClickListener) {
        this.onPicItemClickListener = onPicItemClickListener;
    }

    /**
     * The last position is always the footer type, and the group stored at that index is not read.
     * Otherwise a group with exactly one file gets the single layout unless that file is a video,
     * which goes to the grid layout. A group with zero or several files also gets the grid layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOT_VIEW;
        }
        if (list.get(position).getNorraNoPicVos().size() == 1) {
            String picFileName = list.get(position).getNorraNoPicVos().get(0).getPicEncodeName();
            if (MediaFileUtils.isVideoFileByName(picFileName)) {
                return TYPE_PIC_COUNT_1_PLUS;
            }
            return TYPE_PIC_COUNT_1;
        } else {
            return TYPE_PIC_COUNT_1_PLUS;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType is then never asked for a footer.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three constants, but getItemViewType only
        // ever returns those three.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_PIC_COUNT_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_moment_pic_1, parent, false);
            holder = new SinglePicViewHolder(view);
        } else if (viewType == TYPE_PIC_COUNT_1_PLUS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_moment_pic_1_plus, parent, false);
            holder = new PicGridViewHolder(view);
        } else if (viewType == TYPE_FOOT_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_rv, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of read from the holder, so it matches
        // the holder only while the list has not changed since the holder was created.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_PIC_COUNT_1) {
            SinglePicViewHolder viewHolder = (SinglePicViewHolder) holder;
            bindSinglePicViewHolder(viewHolder, position);
        } else if (viewType == TYPE_PIC_COUNT_1_PLUS) {
            PicGridViewHolder viewHolder = (PicGridViewHolder) holder;
            bindPicGridViewHolder(viewHolder, position);
        } else if (getItemViewType(position) == TYPE_FOOT_VIEW) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            bindFooterViewHolder(footerViewHolder, position);
        }
    }

    private void bindSinglePicViewHolder(SinglePicViewHolder viewHolder, int position) {
        // Name, avatar and time are set only when sharerInfo is non-null. Otherwise a recycled row
        // keeps what it last showed. An empty URL shows the default avatar.
        SharerInfo sharerInfo = list.get(position).getSharerInfo();
        if (sharerInfo != null) {
            String sharerName = sharerInfo.getNickName();
            String sharerAvatarUrl = sharerInfo.getAvatarUrl();
            viewHolder.nameText.setText(sharerName);
            if (!TextUtils.isEmpty(sharerAvatarUrl)) {
                ImageLoader.loadAvatar(activity, viewHolder.avatar, sharerAvatarUrl);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.def_avatar);
            }
            viewHolder.timeText.setText(list.get(position).getDate());
        }

        List<SharedPicInfo> sharedPicInfos = list.get(position).getNorraNoPicVos();
        // Only the first file of the group is shown, since this layout is used just for groups
        // with exactly one non-video file.
        double picHeight = sharedPicInfos.get(0).getHeight();
        double picWidth = sharedPicInfos.get(0).getWidth();
        double ratio;
        // Both dimensions must be positive, otherwise the ratio falls back to a fixed constant;
        // for example a 1920 by 1080 picture gives 1920 / 1080 = 1.78.
        if (picHeight > 0 && picWidth > 0) {
            ratio = picWidth / picHeight;
        } else {
            ratio = 1.328;
        }
        viewHolder.picImage.setAspectRatio(ratio);
        String thumbPicUrl = sharedPicInfos.get(0).getThumbPicUrl();
        ImageLoader.loadPic(activity, viewHolder.picImage, thumbPicUrl);

        String picOriginalName = sharedPicInfos.get(0).getPicOriginalName();
        // file types: 1 = image, 0 = video, 2 = gif
        int fileType = MediaFileUtils.parseFileTypeByFileName(picOriginalName);
        if (fileType == 1) {
            // Still images whose original name contains ".NIGHT." show the moon flag; other still
            // images show no flag.
            if (picOriginalName.contains(".NIGHT.")) {
                viewHolder.fileTypeFlag.setVisibility(View.VISIBLE);
                viewHolder.fileTypeFlag.setImageResource(R.drawable.ic_model_moon);
            } else {
                viewHolder.fileTypeFlag.setVisibility(View.GONE);
            }
            viewHolder.durationText.setVisibility(View.GONE);
        } else if (fileType == 0) {
            viewHolder.fileTypeFlag.setVisibility(View.VISIBLE);
            viewHolder.fileTypeFlag.setImageResource(R.drawable.ic_video_flag);
            PicSubInfo picSubInfo = sharedPicInfos.get(0).getPicSubInfo();
            // The duration stays 0 when sub info is missing, empty or not a whole number; for
            // example "abc" throws inside parseLong, is logged, and the duration text is then
            // hidden.
            long time = 0L;
            if (picSubInfo != null && !TextUtils.isEmpty(picSubInfo.getD())) {
                try {
                    time = Long.parseLong(picSubInfo.getD());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (time > 0) {
                viewHolder.durationText.setVisibility(View.VISIBLE);
                viewHolder.durationText.setText(DateUtils.longTimeParse(time));
            } else {
                viewHolder.durationText.setVisibility(View.GONE);
            }
        } else if (fileType == 2) {
            viewHolder.fileTypeFlag.setVisibility(View.VISIBLE);
            viewHolder.fileTypeFlag.setImageResource(R.drawable.ic_gif_flag);
            viewHolder.durationText.setVisibility(View.GONE);
        } else {
            viewHolder.fileTypeFlag.setVisibility(View.GONE);
            viewHolder.durationText.setVisibility(View.GONE);
        }

        // Using the thumbnail URL as the transition name links this view to a shared-element
        // transition keyed by the same URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.picImage.setTransitionName(thumbPicUrl);
        }
        // The tag carries the row position into SinglePicViewHolder.onClick, which casts it back
        // to int.
        viewHolder.picImage.setTag(position);

        // Either the moment's own publisher or the creator flag lets the viewer remove it; for
        // everyone else the button is hidden.
        if (list.get(position).isPublisher() || isNorraNoCreator) {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.removeButton.setVisibility(View.GONE);
        }
        viewHolder.removeButton.setTag(position);

        // Hands the current image view to the picture model, overwriting whatever view it held
        // from an earlier bind.
        sharedPicInfos.get(0).setImageView(viewHolder.picImage);
    }

    private void bindPicGridViewHolder(PicGridViewHolder viewHolder, int position) {
        SharerInfo sharerInfo = list.get(position).getSharerInfo();
        if (sharerInfo != null) {
            String sharerName = sharerInfo.getNickName();
            String sharerAvatarUrl = sharerInfo.getAvatarUrl();
            viewHolder.nameText.setText(sharerName);
            if (!TextUtils.isEmpty(sharerAvatarUrl)) {
                ImageLoader.loadAvatar(activity, viewHolder.avatar, sharerAvatarUrl);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.def_avatar);
            }
            viewHolder.timeText.setText(list.get(position).getDate());
        }

        // A new grid adapter is built on every bind, so a recycled row drops the previous group's
        // pictures and gets this group's list and position.
        List<SharedPicInfo> sharedPicInfos = list.get(position).getNorraNoPicVos();
        PicGridAdapter picGridRvAdapter = new PicGridAdapter(activity, this, sharedPicInfos, position);
        // Stable ids here are the cell positions returned by PicGridAdapter.getItemId.
        picGridRvAdapter.setHasStableIds(true);
        viewHolder.picRecyclerView.setAdapter(picGridRvAdapter);

        if (list.get(position).isPublisher() || isNorraNoCreator) {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.removeButton.setVisibility(View.GONE);
        }
        viewHolder.removeButton.setTag(position);
    }

    /**
     * The footer has only two states, chosen from the load-complete flag; position is not used.
     */
    private void bindFooterViewHolder(FooterViewHolder footerViewHolder, int position) {
        if (isAllMomentDataLoadCompleted) {
            footerViewHolder.loadingProgressBar.setVisibility(View.GONE);
            footerViewHolder.loadingText.setText("加载完毕");
        } else {
            footerViewHolder.loadingProgressBar.setVisibility(View.VISIBLE);
            footerViewHolder.loadingText.setText("正在加载...");
        }
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for rows to redraw.
     */
    public void setList(List<SharedPicGroup> list) {
        this.list = list;
    }

    /**
     * Stores the flag only; the footer text and spinner change the next time the footer is bound.
     */
    public void setAllMomentDataLoadCompleted(boolean isAllMomentDataLoadCompleted) {
        this.isAllMomentDataLoadCompleted = isAllMomentDataLoadCompleted;
    }

    public void dismissLimitSettingPop() {}

    /**
     * Serves as the click listener for both its picture and its remove button, telling them apart
     * by view id.
     */
    public class SinglePicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AvatarImageView avatar;
        public TextView nameText;
        public TextView timeText;
        public ImageView fileTypeFlag;
        public TextView durationText;
        public AutoAdjustHeightImageView picImage;
        public TextView removeButton;
        public View anchorView;

        public SinglePicViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.aiv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            fileTypeFlag = (ImageView) itemView.findViewById(R.id.iv_file_type_flag);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            picImage = (AutoAdjustHeightImageView) itemView.findViewById(R.id.iv_1);
            removeButton = (TextView) itemView.findViewById(R.id.tv_rmv);
            anchorView = itemView.findViewById(R.id.v_anchor);
            picImage.setOnClickListener(this);
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both clickable views are tagged with the row position during bind, so the cast reads
            // an Integer set by bindSinglePicViewHolder.
            int position = (int) v.getTag();
            int id = v.getId();
            if (id == R.id.iv_1) {
                if (onPicItemClickListener != null) {
                    // Item index 0 is passed because this row shows only one picture; the anchor
                    // view is handed on with it.
                    onPicItemClickListener.onItemClick(position, 0, anchorView);
                }
            } else if (id == R.id.tv_rmv) {
                activity.rmvMomentPics(position);
            }
        }
    }

    public class PicGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AvatarImageView avatar;
        public TextView nameText;
        public TextView timeText;
        public RecyclerView picRecyclerView;
        public TextView removeButton;

        public PicGridViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.aiv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            picRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_pic);
            removeButton = (TextView) itemView.findViewById(R.id.tv_rmv);
            // The layout manager and decoration are attached once when the holder is created, not
            // on every bind.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
            picRecyclerView.setLayoutManager(layoutManager);
            // With no item animator, swapping in a new grid adapter on rebind does not animate the
            // cells.
            picRecyclerView.setItemAnimator(null);
            picRecyclerView.addItemDecoration(decoration);
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            int id = v.getId();
            if (id == R.id.tv_rmv) {
                activity.rmvMomentPics(position);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ProgressBar loadingProgressBar;
        public TextView loadingText;

        /**
         * The footer layout's root view must be a LinearLayout or this cast fails.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView;
            loadingProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            loadingText = (TextView) itemView.findViewById(R.id.tv_load);
        }
    }

    public interface OnPicItemClickListener {
        /**
         * grpPosition is the moment's row in the outer list and itemPosition the picture's cell
         * inside that moment.
         */
        void onItemClick(int grpPosition, int itemPosition, View view);
    }
}
