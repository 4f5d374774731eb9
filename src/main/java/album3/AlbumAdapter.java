/*
 * Shows a list of AlbumSelection entries in a RecyclerView, one row per album with a cover
 * thumbnail, the directory name and a picture count. onCreateViewHolder inflates the row layout,
 * and AlbumViewHolder looks up its three views once. onBindViewHolder then fills those views from
 * the entry at that position and passes row clicks to the registered AlbumClickListener with that
 * position. The Activity is kept only so that a media Uri can be resolved from a file path.
 */
package album3;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.mx.brivotor.R;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.widget.RoundImageView;

import java.util.List;

import app.util.MediaUriUtil;
import picture.album.AlbumSelection;

/**
 * 本地相册列表
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * May be null, and then getItemCount reports zero rows; onBindViewHolder reads from it
     * directly.
     */
    private List<AlbumSelection> list;
    private AlbumClickListener onItemClickListener;
    private Activity activity;

    public AlbumAdapter(Activity activity, List<AlbumSelection> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces only the reference; rows redraw only after one of the adapter's notify methods is
     * called.
     */
    public void setList(List<AlbumSelection> list) {
        this.list = list;
    }

    public void setOnItemClickListener(AlbumClickListener adapterListener) {
        this.onItemClickListener = adapterListener;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // The first file in the album's list serves as the cover.
        List<FileItem> mList = list.get(position).getAlbum().getPicFileList();
        String dirName = list.get(position).getAlbum().getDirName();
        if (mList == null || mList.isEmpty()) {
            // Clearing cancels any pending Glide load on this recycled view, so a late result
            // cannot replace the gray placeholder set next.
            Glide.with(holder.picture).clear(holder.picture);
            holder.picture.setImageResource(R.color.gray_thin);
        } else {
            String path = mList.get(0).getPath();
            Uri uri = mList.get(0).getUri();
            // A stored Uri is used first; only when it is null is one built from the path through
            // the Activity.
            if (uri == null) {
                uri = MediaUriUtil.getMediaUri(activity, path);
            }
            // The load depends on the path, not the Uri, so an item with a Uri but an empty path
            // still gets the placeholder.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(holder.picture).asBitmap().load(uri)
                        .transition(new BitmapTransitionOptions().crossFade()).thumbnail().into(holder.picture);
            } else {
                Glide.with(holder.picture).clear(holder.picture);
                holder.picture.setImageResource(R.color.gray_thin);
            }
        }
        // Taken from getPicFileListSize rather than mList.size(); a count of 12 shows as "12项".
        int picCount = list.get(position).getAlbum().getPicFileListSize();
        holder.countText.setText(picCount + "项");
        holder.nameText.setText(dirName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks for this captured position.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rv_local_album_pick_pic, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is simply its position.
        return position;
    }

    /**
     * ViewHolder
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView picture;
        public TextView nameText;
        public TextView countText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            picture = (RoundImageView) itemView.findViewById(R.id.iv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * 监听接口
     */
    public interface AlbumClickListener {
        void onItemClick(int position);
    }
}
