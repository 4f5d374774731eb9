/*
 * Backs a ListView of files queued for upload, where each row shows a Glide-loaded thumbnail, the
 * file name, its size and its path with the external storage root swapped for a fixed label. The
 * adapter reads the list handed over by FileUploadActivity on every call. Its row buttons call
 * that activity's cancelTask and retryTask with the row position, so positions must line up with
 * the activity's task order.
 */
package app.album.adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mx.brivotor.R;
import com.mx.brivotor.module.upload.view.FileUploadActivity;

import java.util.List;

import app.picture.FileUploadItem;
import app.util.FileSizeUtils;
import app.util.MediaUriUtil;

public class FileUploadAdapter extends BaseAdapter
{
    private FileUploadActivity activity;
    /**
     * Kept as the reference passed in, so getCount and getView always read the caller's current
     * list contents.
     */
    private List<FileUploadItem> items;
    private LayoutInflater layoutInflater;
    /**
     * Read once at construction and used in getView as the prefix to replace in each shown path.
     */
    private String sdCardDirPath;

    public FileUploadAdapter(FileUploadActivity activity, List<FileUploadItem> items) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.items = items;
        this.sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id no longer points at the same file after items
        // before it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
        // once, and reused rows take the holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_lv_waiting_file, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_ic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            holder.tvPath = (TextView) convertView.findViewById(R.id.tv_path);
            holder.tvRemove = (TextView) convertView.findViewById(R.id.tv_rmv);
            holder.tvRetry = (TextView) convertView.findViewById(R.id.tv_retry);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String fileName = items.get(position).getFileName();
        final String filePath = items.get(position).getFilePath();

        // Visibility is set in both branches because a recycled row would otherwise keep the retry
        // button state of the file it showed before.
        if (items.get(position).isUploadFailed()){
            holder.tvRetry.setVisibility(View.VISIBLE);
        }else{
            holder.tvRetry.setVisibility(View.GONE);
        }

        Glide.with(activity).load(MediaUriUtil.getMediaUri(activity, filePath)).into(holder.ivIcon);

        holder.tvName.setText(fileName);
        holder.tvSize.setText(FileSizeUtils.getAutoFileOrFilesSize(filePath));

        // String.replace swaps every occurrence of the root. For example, if the root is
        // /storage/emulated/0, the path /storage/emulated/0/DCIM/a.jpg shows as the label followed
        // by /DCIM/a.jpg.
        String path = filePath.replace(sdCardDirPath, "内部存储");

        holder.tvPath.setText(path);
        // Listeners are set again on each bind, so a recycled row reports the position it
        // currently shows and not the one it was created for.
        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.cancelTask(position);
            }
        });

        holder.tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.retryTask(position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvSize;
        public TextView tvPath;
        public TextView tvRemove;
        public TextView tvRetry;
    }
}
