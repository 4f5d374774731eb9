/*
 * Fills the nested picture grid of one moment, one fixed-height cell per shared file, with flags
 * for night shots, videos and GIFs and a duration label for videos. Each bind loads the thumbnail,
 * tags the image with its cell position, and registers a layout listener that keeps the file's
 * on-screen coordinates up to date on its model. A tap reads the cell position from the tag and
 * calls the owning MomentListAdapter's picture listener with the group position given at
 * construction. Recycling a cell clears its pending Glide load.
 */
package app.norrano;

import android.app.Activity;
import android.os.Build;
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

import java.util.List;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.norrano.api.SharedPicInfo;
import app.util.DateUtils;
import app.util.MediaFileUtils;

public class PicGridAdapter extends RecyclerView.Adapter<PicGridAdapter.GridItemViewHolder> {

    private Activity activity;
    private MomentListAdapter momentListRvAdapter;
    private List<SharedPicInfo> list;
    /**
     * The moment's row position in the outer list, fixed for the life of this adapter and reported
     * with every cell tap.
     */
    private int grpPosition;


    public PicGridAdapter(Activity activity, MomentListAdapter momentListRvAdapter,
                          List<SharedPicInfo> list, int grpPosition) {
        this.activity = activity;
        this.momentListRvAdapter = momentListRvAdapter;
        this.list = list;
        this.grpPosition = grpPosition;
    }

    @Override
    public long getItemId(int position) {
        // Cell ids are positions; MomentListAdapter turns on stable ids with this mapping.
        return position;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public GridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching supplies the layout params changed
        // below.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_moment_pic, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        int imgViewHeight = CustomApp.getInstance().getImgViewHeight();
        // Every cell gets the same height from the app setting, whatever the picture's own size.
        layoutParams.height = imgViewHeight;
        return new GridItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GridItemViewHolder holder, final int position) {
        String thumbPicUrl = list.get(position).getThumbPicUrl();
        ImageLoader.loadPic(activity, holder.picImage, thumbPicUrl);

        String picOriginalName = list.get(position).getPicOriginalName();
        // file types: 1 = image, 0 = video, 2 = gif
        int fileType = MediaFileUtils.parseFileTypeByFileName(picOriginalName);
        if (fileType == 1) {
            if (picOriginalName.contains(".NIGHT.")) {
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
            long time = 0L;
            if (picSubInfo != null && !TextUtils.isEmpty(picSubInfo.getD())) {
                try {
                    time = Long.parseLong(picSubInfo.getD());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (time > 0) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateUtils.longTimeParse(time));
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.picImage.setTransitionName(thumbPicUrl);
        }
        // The tag is read back as an int in GridItemViewHolder.onClick to name the tapped cell.
        holder.picImage.setTag(position);

        // Records the image's screen position on the item at every layout pass. A listener from
        // an earlier bind of this holder removes itself the next time it runs.
        ViewTreeObserver observer = holder.picImage.getViewTreeObserver();
        holder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each bind replaces holder.layoutListener, so a listener left over from an
                // earlier bind sees it is no longer current and unregisters itself.
                if (holder.layoutListener != this) {
                    holder.picImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    return;
                }
                // The list may have shrunk since this bind; the emptiness and bounds checks skip
                // writing coordinates for a position that no longer exists.
                if (list.isEmpty()) {
                    return;
                }
                int[] location = new int[2];
                holder.picImage.getLocationOnScreen(location);
                if (position < list.size()) {
                    list.get(position).setTargetX(location[0]);
                    list.get(position).setTargetY(location[1]);
                }
            }
        };
        observer.addOnGlobalLayoutListener(holder.layoutListener);

        SharedPicInfo pic = list.get(position);
        pic.setImageView(holder.picImage);
    }

    @Override
    public void onViewRecycled(@NonNull GridItemViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.picImage != null) {
            // Cancels any thumbnail load still aimed at this view, so it cannot land after the
            // view is rebound to another cell.
            Glide.with(activity).clear(holder.picImage);
        }
    }

    public class GridItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView picImage;
        public ImageView fileTypeFlag;
        public TextView durationText;
        public View anchorView;
        /**
         * Holds the listener registered by the latest bind; older listeners compare themselves to
         * it to detect that they are stale.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            picImage.setOnClickListener(this);
            fileTypeFlag = (ImageView) itemView.findViewById(R.id.iv_file_type_flag);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            anchorView = itemView.findViewById(R.id.v_anchor);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            int id = v.getId();
            if (id == R.id.iv_pic) {
                // The listener is read from the outer adapter when the tap happens, so it may be
                // set after the grid was built.
                if (momentListRvAdapter.onPicItemClickListener != null) {
                    momentListRvAdapter.onPicItemClickListener.onItemClick(grpPosition, position, anchorView);
                }
            }
        }
    }
}
