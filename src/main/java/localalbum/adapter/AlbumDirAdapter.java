/*
 * Shows one grid cell per AlbumSelection, with the first picture of its album as the cover, the
 * folder name and a picture count, and opens that album's picture list when the cell is tapped.
 * onBindViewHolder reads each album through getAlbum() and loads the cover with Glide. It also
 * sets three click listeners, which all go through the static onItemClick to openAlbumPicList.
 * Opening posts the file list as a sticky EventBus event and then starts LocalPicListActivity.
 * setList only swaps the reference and does not redraw anything.
 */
package localalbum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mx.brivotor.R;
import com.mx.brivotor.events.PicListEvent;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.localpic.view.activity.LocalPicListActivity;
import com.mx.brivotor.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.MediaFileUtils;
import app.util.MediaUriUtil;
import picture.album.AlbumSelection;

public class AlbumDirAdapter extends RecyclerView.Adapter<AlbumDirAdapter.AlbumDirViewHolder> {

    private Activity activity;
    /**
     * A null list shows zero cells. Every other method indexes this list directly, so it must be
     * non-null whenever a row is bound or a click fires.
     */
    private List<AlbumSelection> list;

    public AlbumDirAdapter(Activity activity, List<AlbumSelection> data) {
        this.list = data;
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<AlbumSelection> getList() {
        return list;
    }

    public void setList(List<AlbumSelection> list) {
        this.list = list;
    }

    public class AlbumDirViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView image;
        public ImageView folderIcon;
        public TextView nameText;
        public TextView countText;

        public AlbumDirViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            folderIcon = itemView.findViewById(R.id.iv_folder);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }

    @Override
    public void onBindViewHolder(AlbumDirViewHolder holder, int position) {
        String countText;
        int count = 0;

        List<FileItem> picFileList=list.get(position).getAlbum().getPicFileList();
        String dirName = list.get(position).getAlbum().getDirName();

        if(picFileList!=null && !picFileList.isEmpty()){
            count = picFileList.size();
        }
        // The count is joined to a fixed suffix, so 12 files show as "12项" and a null or empty
        // list shows "0项".
        countText = count+"项";

        // filePath stays null only when there is no file, which selects the placeholder below.
        String filePath = null;
        Uri uri = null;
        if(picFileList!=null && !picFileList.isEmpty()){
            filePath = picFileList.get(0).getPath();
            uri = picFileList.get(0).getUri();
            // The first file is the cover. When it carries no uri, one is resolved from its path,
            // so Glide loads by uri.
            if(uri==null){
                uri = MediaUriUtil.getMediaUri(activity, filePath);
            }
        }


        if (filePath != null) {
            RequestManager manager = Glide.with(holder.image.getContext());
            // GIF covers are loaded asBitmap, which makes Glide decode a single still frame, so
            // the cell does not animate. Other files load as drawables. Both cross-fade in when
            // the image arrives.
            if (MediaFileUtils.isGifPicFileByName(filePath)) {
                RequestBuilder<Bitmap> builder = manager.asBitmap().load(uri);
                builder.transition(new BitmapTransitionOptions().crossFade()).thumbnail().into(holder.image);
            } else {
                RequestBuilder<Drawable> builder = manager.load(uri);
                builder.transition(new DrawableTransitionOptions().crossFade()).thumbnail().into(holder.image);
            }
        }else{
            holder.image.setImageResource(R.drawable.ic_bg_pic_album);
        }

        // The folder badge is hidden on every bind, so a recycled view never shows it.
        holder.folderIcon.setVisibility(View.GONE);
        holder.nameText.setText(dirName);
        holder.countText.setText(countText);

        // The same handler goes on the image, the name and the count, so tapping any of them opens
        // the album; itemView itself gets no listener. The position used is the one captured when
        // this row was bound.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(AlbumDirAdapter.this, position);
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(AlbumDirAdapter.this, position);
            }
        });

        holder.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(AlbumDirAdapter.this, position);
            }
        });
    }

    @Override
    public AlbumDirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_local_album, parent, false);
        return new AlbumDirViewHolder(view);
    }

    /**
     * Static entry point for the click listeners; it only forwards to openAlbumPicList on the
     * given adapter.
     */
    public static void onItemClick(AlbumDirAdapter adapter, int position){
        adapter.openAlbumPicList(position);
    }

    private void openAlbumPicList(int position){
        // A null file list is replaced with an empty one, so the event always carries a list.
        List<FileItem> picFileList=list.get(position).getAlbum().getPicFileList();
        if(picFileList==null){
            picFileList = new ArrayList<>();
        }

        Intent intent = new Intent(activity, LocalPicListActivity.class);
        // Folder lists are tagged 1 and carry both the directory name and its path. Category lists
        // in the other adapters use 0 and no path.
        PicListEvent event = new PicListEvent(picFileList, 1, list.get(position).getAlbum().getDirName(), list.get(position).getAlbum().getDirPath());
        // Posted sticky before startActivity, so a subscriber that registers after the new
        // activity starts still receives it. A later post of the same event type replaces it.
        EventBus.getDefault().postSticky(event);
        activity.startActivity(intent);
    }
}
