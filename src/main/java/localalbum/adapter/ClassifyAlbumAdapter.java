/*
 * Shows one grid cell per PicClassifyItem, with its first picture as the cover, the category name,
 * a picture count and an optional type badge, and opens that category's picture list on tap.
 * onBindViewHolder fills the cell and sets a listener that goes through the static onItemClick to
 * openClassifyPicList. That method chooses extra flags for the next screen from the category name.
 * It then posts the file list as a sticky EventBus event and starts LocalPicListActivity. From API
 * level R on, the footmark category is blocked when media-location permission is missing.
 */
package localalbum.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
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
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.events.PicListEvent;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.localpic.view.activity.LocalPicListActivity;
import com.mx.brivotor.module.main.view.MainActivity;
import com.mx.brivotor.widget.RoundImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.MediaUriUtil;
import pub.devrel.easypermissions.EasyPermissions;
import picture.album.PicClassifyItem;

public class ClassifyAlbumAdapter extends RecyclerView.Adapter<ClassifyAlbumAdapter.ClassifyViewHolder> {

    private MainActivity activity;
    private List<PicClassifyItem> list;

    public ClassifyAlbumAdapter(MainActivity activity, List<PicClassifyItem> data) {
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

    public List<PicClassifyItem> getList() {
        return list;
    }

    public void setList(List<PicClassifyItem> list) {
        this.list = list;
    }

    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView image;
        public ImageView typeIcon;
        public ImageView folderIcon;
        public TextView nameText;
        public TextView countText;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            // The cover height comes from CustomApp and is applied once, when the holder is
            // created, so every cell of this adapter shares it.
            image.getLayoutParams().height = CustomApp.getInstance().getAlbumImgViewHeight();
            typeIcon = itemView.findViewById(R.id.iv_type);
            folderIcon = itemView.findViewById(R.id.iv_folder);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        int count = 0;

        List<FileItem> picFileList=list.get(position).getPicFileList();
        String classifyName = list.get(position).getClassifyName();

        if(picFileList!=null && !picFileList.isEmpty()){
            count = picFileList.size();
            String filePath = picFileList.get(0).getPath();
            Uri uri = picFileList.get(0).getUri();
            // The first file is the cover; when it carries no uri, one is derived from its path.
            if(uri==null){
                uri = MediaUriUtil.getMediaUri(activity, filePath);
            }

            // An empty or null path falls back to the gray placeholder even if a uri exists.
            // Covers always decode as a bitmap, so animated files show a still frame.
            if (!TextUtils.isEmpty(filePath)) {
                RequestManager manager = Glide.with(holder.image);
                RequestBuilder<Bitmap> builder = manager.asBitmap().load(uri);
                builder.transition(new BitmapTransitionOptions().crossFade()).thumbnail().into(holder.image);
            } else {
                // Clearing the Glide target first cancels any load still pending from the view's
                // previous binding, so that load cannot overwrite the placeholder later.
                Glide.with(holder.image).clear(holder.image);
                holder.image.setImageResource(R.color.gray_thin);
            }
        }else{
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageResource(R.color.gray_thin);
        }
        holder.folderIcon.setVisibility(View.GONE);
        holder.nameText.setText(classifyName);

        // The count is the list size plus a fixed suffix, e.g. 8 files give "8项" and an empty or
        // null list gives "0項".
        holder.countText.setText(count+"项");

        int typeResId = list.get(position).getTypeResId();
        // A resource id of 0 means no badge. The badge is hidden explicitly, so a recycled cell
        // does not keep an earlier icon.
        if(typeResId==0){
            holder.typeIcon.setVisibility(View.GONE);
        }else{
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(typeResId);
        }

        // The whole cell is clickable here, and the position used is the one captured when this
        // row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(ClassifyAlbumAdapter.this, position);
            }
        });
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_local_classify_album, parent, false);
        return new ClassifyViewHolder(view);
    }

    public static void onItemClick(ClassifyAlbumAdapter adapter, int position){
        adapter.openClassifyPicList(position);
    }

    private void openClassifyPicList(int position){
        List<FileItem> picFileList=list.get(position).getPicFileList();
        if(picFileList==null){
            picFileList = new ArrayList<>();
        }
        String classifyName = list.get(position).getClassifyName();
        Intent intent = new Intent(activity, LocalPicListActivity.class);
        // The category is recognised by comparing its display name with string resources. Changing
        // a resource or its translation therefore changes which branch runs. The collect list is
        // opened with its collect button turned off.
        if(classifyName.equals(activity.getString(R.string.collect))){
            intent.putExtra("isShowCollectBtn", false);
        }else if(classifyName.equals(activity.getString(R.string.footmark))){
            // From API level R on, the footmark list opens only if ACCESS_MEDIA_LOCATION is
            // already granted. Otherwise the tap does nothing, and no permission is requested
            // here. Older versions always get the area-button flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(!EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_MEDIA_LOCATION)){
                    return;
                }
                intent.putExtra("isShowAreaBtn", true);
            }else{
                intent.putExtra("isShowAreaBtn", true);
            }
        }

        // Category lists are tagged 0 and carry no directory path. The event is sticky and posted
        // before the activity starts, so a subscriber that registers after launch still gets it.
        PicListEvent event = new PicListEvent(picFileList, 0, list.get(position).getClassifyName(), null);
        EventBus.getDefault().postSticky(event);
        activity.startActivity(intent);
    }
}
