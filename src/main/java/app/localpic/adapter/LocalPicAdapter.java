/*
 * Binds one day group's media files into a grid of thumbnail cells, each with backup, selection,
 * file-type and duration marks. The owning PicGroupAdapter passes in the group index and item list
 * through setList. Its public listener fields are read when a holder is built and again when a
 * cell is clicked. Each bind loads the picture with Glide from the item's Uri, or from a Uri built
 * from its path when none is set, and records the cell's view and on-screen position back on the
 * item. Positions reach the click handlers as view tags and are paired with the group index.
 */
package app.localpic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import app.util.DateUtils;
import app.util.MediaFileUtils;
import app.util.MediaUriUtil;

import androidx.core.view.ViewCompat;

import java.util.List;

import androidx.annotation.NonNull;

public class LocalPicAdapter extends RecyclerView.Adapter<LocalPicAdapter.PicViewHolder> {

    /**
     * Owning group adapter; its listener fields decide which cell views get click handlers, and
     * they receive every click callback.
     */
    private PicGroupAdapter localPicsRvAdapter;
    private List<LocalPicVo> list;
    private Activity activity;
    /**
     * Index of this group in the outer list; it is sent with every callback and built into each
     * transition name.
     */
    private int grpPosition;

    public LocalPicAdapter(PicGroupAdapter localPicsRvAdapter, Activity activity) {
        this.localPicsRvAdapter = localPicsRvAdapter;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // A null list, before setList is first called, shows no cells.
        return list == null ? 0 : list.size();
    }


    /**
     * Keeps the caller's list itself, not a copy, so updateItem and the layout listener write into
     * that same list; then every cell is redrawn.
     */
    public void setList(int grpPosition, List<LocalPicVo> list) {
        this.grpPosition = grpPosition;
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * 更新单项
     */
    public void updateItem(int position, LocalPicVo localPicVo) {

        // Positions outside the list are ignored, so a stale index from a caller changes nothing.
        if (position < 0 || position >= list.size()) {
            return;
        }

        list.set(position, localPicVo);
        notifyItemChanged(position);
    }


    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {

        String picPath = list.get(position).getPicPath();  //实际文件路径
        boolean showChk = list.get(position).isShowChk();
        String picName = list.get(position).getPicName();

        if (list.get(position).isBackuped()) {
            holder.backupedFlag.setVisibility(View.VISIBLE);
        } else {
            holder.backupedFlag.setVisibility(View.GONE);
        }

        final Uri uri = list.get(position).getUri();
        // The code treats 1 as picture, 0 as video and 2 as gif; any other result falls to the
        // last branch.
        final int fileType = MediaFileUtils.parseFileTypeByFileName(picName);

        if (fileType == 1) {  //图片文件

            // With no Uri on the item, one is built from the file path; thumbnail(0.2f) first
            // shows a copy at a fifth of the size while the full image loads.
            if (uri == null) {
                Glide.with(activity.getBaseContext())
                        .asBitmap()
                        .load(MediaUriUtil.getMediaUri(activity, picPath))
                        .transition(new BitmapTransitionOptions().crossFade())
                        .thumbnail(0.2f)
                        .into(holder.picView);
            } else {
                Glide.with(activity.getBaseContext())
                        .asBitmap()
                        .load(uri)
                        .transition(new BitmapTransitionOptions().crossFade())
                        .thumbnail(0.2f)
                        .into(holder.picView);
            }

            // Only picture names containing ".NIGHT." get the moon mark. Each branch sets every
            // mark's visibility, since a reused holder may still show marks from its last item.
            if (picName.contains(".NIGHT.")) {

                holder.fileTypeFlag.setVisibility(View.VISIBLE);
                holder.fileTypeFlag.setBackgroundResource(R.drawable.ic_model_moon);
            } else {
                holder.fileTypeFlag.setVisibility(View.GONE);
            }
            holder.durationText.setVisibility(View.GONE);

        } else if (fileType == 0) {  //视频文件

            if (uri == null) {
                Glide.with(activity.getBaseContext())
                        .load(MediaUriUtil.getMediaUri(activity, picPath))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .thumbnail(0.2f)
                        .into(holder.picView);
            } else {
                Glide.with(activity.getBaseContext())
                        .load(uri)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .thumbnail(0.2f)
                        .into(holder.picView);
            }

            holder.fileTypeFlag.setVisibility(View.VISIBLE);
            holder.fileTypeFlag.setBackgroundResource(R.drawable.ic_video_flag);

            // A duration of zero or less hides the text, so videos without a known length show
            // only the video mark.
            final long duration = list.get(position).getDuration();
            if (duration > 0) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateUtils.longTimeParse(duration));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

        } else if (fileType == 2) { // gif文件

            // Gifs load as a bitmap, so the cell shows a still frame, with no cross-fade or
            // reduced thumbnail.
            if (uri == null) {
                Glide.with(activity.getBaseContext())
                        .asBitmap()
                        .load(MediaUriUtil.getMediaUri(activity, picPath))
                        .into(holder.picView);
            } else {
                Glide.with(activity.getBaseContext())
                        .asBitmap()
                        .load(uri)
                        .into(holder.picView);
            }

            holder.fileTypeFlag.setVisibility(View.VISIBLE);
            holder.fileTypeFlag.setBackgroundResource(R.drawable.ic_gif_flag);
            holder.durationText.setVisibility(View.GONE);
        } else {  //其他文件

            if (uri == null) {
                Glide.with(activity.getBaseContext())
                        .load(MediaUriUtil.getMediaUri(activity, picPath))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .thumbnail(0.2f)
                        .into(holder.picView);
            } else {
                Glide.with(activity.getBaseContext())
                        .load(uri)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .thumbnail(0.2f)
                        .into(holder.picView);
            }
            holder.fileTypeFlag.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }


        // This tag is the position that onClick and onLongClick read back; it is refreshed on each
        // bind.
        holder.picView.setTag(position);

        // The check box shows only in select mode, and the selected mark follows the item's isSel
        // flag; outside select mode both are hidden.
        if (showChk) {

            holder.checkView.setVisibility(View.VISIBLE);
            if (list.get(position).isSel()) {
                holder.checkView.setImageResource(R.drawable.checkbox_on);
                holder.selFlag.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setImageResource(R.drawable.checkbox_off);
                holder.selFlag.setVisibility(View.GONE);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.selFlag.setVisibility(View.GONE);
        }

        holder.checkView.setTag(position);

        // Group and position both go into the name so it is unique across all groups, e.g. group
        // 2, cell 5 gives "picgp2cp5".
        ViewCompat.setTransitionName(holder.picView, "picgp" + grpPosition + "cp" + position);
        final View anchorView = holder.picView;
        // After each layout the view's screen position is stored on the item the holder shows now.
        // The size check skips positions that no longer exist. One listener per holder, added once:
        // a detached view hands out a new observer, so an earlier bind's listener could not be
        // removed there.
        if (holder.layoutListener == null) {
            holder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (list.isEmpty()) {
                        return;
                    }

                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);

                    int position = holder.getAdapterPosition();
                    if (position >= 0 && position < list.size()) {
                        list.get(position).setTargetX(location[0]);
                        list.get(position).setTargetY(location[1]);
                    }

                }
            };
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(holder.layoutListener);
        }
        // The item keeps the view of the holder that showed it last, which is the same view the
        // layout listener measures.
        list.get(position).setAnchorView(anchorView);
    }


    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_local_pic, parent, false);
        // Every cell's height is forced to the app-wide image height, so rows stay even whatever
        // shape the picture has.
        inflate.getLayoutParams().height = CustomApp.getInstance().getImgViewHeight();
        return new PicViewHolder(inflate);
    }


    @Override
    public void onViewRecycled(@NonNull PicViewHolder holder) {
        super.onViewRecycled(holder);
        final ImageView imageView = holder.picView;
        if (imageView != null) {
            // Clearing Glide's request stops a pending load from landing in the holder after it
            // has been handed to another item.
            Glide.with(imageView.getContext()).clear(imageView);
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, and the group adapter turns on stable ids, so an id names a slot in
        // the grid, not a particular file.
        return position;
    }


    /**
     * Inner class, so it reads the owning adapter's group adapter and its current grpPosition at
     * click time rather than at creation.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView picView;
        public ImageView checkView;
        public View backupedFlag;
        public ImageView selFlag;
        public View fileTypeFlag;
        public TextView durationText;
        /**
         * The v_anchor view, not the picture, is what an item click passes to its listener.
         */
        public View anchorView;
        /**
         * Built on first bind and kept for the holder's life, so it is added to a view tree
         * observer only once.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public PicViewHolder(View itemView) {

            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);

            // Handlers are attached only for listeners already set when the holder is built; a
            // listener set on the group adapter later does not reach holders that exist by then.
            if (localPicsRvAdapter.onPicItemClickListener != null) {
                picView.setOnClickListener(this);
            }
            if (localPicsRvAdapter.onPicItemLongClickListener != null) {
                picView.setOnLongClickListener(this);
            }

            checkView = itemView.findViewById(R.id.iv_chk);
            if (localPicsRvAdapter.onCheckClickListener != null) {
                checkView.setOnClickListener(this);
            }
            backupedFlag = itemView.findViewById(R.id.v_backuped_flag);
            selFlag = itemView.findViewById(R.id.iv_sel_flag);
            fileTypeFlag = itemView.findViewById(R.id.v_file_type_flag);
            durationText = itemView.findViewById(R.id.tv_duration);
            anchorView = itemView.findViewById(R.id.v_anchor);
        }

        @Override
        public void onClick(View view) {

            // Reads the position stored by onBindViewHolder; picView and checkView both carry it.
            int position = (int) view.getTag();

            switch (view.getId()) {

                case R.id.iv_pic:

                    if (localPicsRvAdapter.onPicItemClickListener != null) {
                        // Passes the holder's v_anchor view, even though the view clicked is the
                        // picture.
                        localPicsRvAdapter.onPicItemClickListener.onItemClick(grpPosition, position, anchorView);
                    }
                    break;
                case R.id.iv_chk:
                    if (localPicsRvAdapter.onCheckClickListener != null) {
                        localPicsRvAdapter.onCheckClickListener.onClick(grpPosition, position);
                    }
                    break;
            }
        }


        @Override
        public boolean onLongClick(View view) {

            int position = (int) view.getTag();

            switch (view.getId()) {
                case R.id.iv_pic:

                    if (localPicsRvAdapter.onPicItemLongClickListener != null) {
                        localPicsRvAdapter.onPicItemLongClickListener.onItemLongClick(grpPosition, position);
                    }

                    break;
            }
            // Returns true, so the long press is consumed and no click follows it.
            return true;
        }
    }
}
