/*
 * Lists cities that have located media, each showing its first file as a cover, the city name and
 * a file count. Tapping any of these three views turns the city's files into FileItem objects. It
 * then posts them with the city name as a sticky EventBus event and opens
 * LocalCityPicListActivity, which can pick up the event after it starts.
 */
package app.localpic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.events.CityPicListEvent;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.localpic.view.activity.LocalCityPicListActivity;
import com.mx.brivotor.widget.RoundImageView;

import app.location.CityInfo;
import app.util.MediaFileUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocationCityAdapter extends RecyclerView.Adapter<LocationCityAdapter.CityViewHolder> {

    /**
     * Shared with the caller; setList only swaps the reference.
     */
    private List<CityInfo> list;
    private Activity activity;

    public LocationCityAdapter(Activity activity, List<CityInfo> list) {
        this.list = list;
        this.activity = activity;
    }

    private void openCityPicList(int position) {

        // The position is the one captured at bind time, so it must still index the same city when
        // the click arrives.
        List<LocationFilePo> locationFilePos = list.get(position).getLocationFilePos();
        String cityCode = list.get(position).getCityCode();

        List<FileItem> fileItems = new ArrayList<>();
        // An empty city code takes all of the entry's files. Otherwise only files whose address
        // code starts with that code are kept, e.g. code "12" keeps "1234" and drops "2123" and
        // files with no code.
        if (TextUtils.isEmpty(cityCode)) {
            for (LocationFilePo locationFilePo : locationFilePos) {
                FileItem fileItem = new FileItem();
                fileItem.setFileName(locationFilePo.getFileName());
                fileItem.setDuration(locationFilePo.getDuration());
                fileItem.setLength(locationFilePo.getLength());
                fileItem.setPath(locationFilePo.getPath());
                fileItem.setLastModified(locationFilePo.getLastModified());
                fileItem.setMediaType(locationFilePo.getMediaType());
                fileItems.add(fileItem);
            }
        } else {
            for (LocationFilePo locationFilePo : locationFilePos) {

                String addrCode = locationFilePo.getAddrCode();
                if (!TextUtils.isEmpty(addrCode) && addrCode.startsWith(cityCode)) {

                    FileItem fileItem = new FileItem();
                    fileItem.setFileName(locationFilePo.getFileName());
                    fileItem.setDuration(locationFilePo.getDuration());
                    fileItem.setLength(locationFilePo.getLength());
                    fileItem.setPath(locationFilePo.getPath());
                    fileItem.setLastModified(locationFilePo.getLastModified());
                    fileItem.setMediaType(locationFilePo.getMediaType());
                    fileItems.add(fileItem);
                }
            }
        }

        // When no file passes the filter nothing happens, so the list screen never opens empty.
        if (!fileItems.isEmpty()) {
            String cityName = list.get(position).getCityName();

            Intent intent = new Intent(activity, LocalCityPicListActivity.class);
            CityPicListEvent cityPicListEvent = new CityPicListEvent(fileItems, cityName);
            // Posted as sticky before the activity starts, because EventBus keeps the last sticky
            // event for subscribers that register later.
            EventBus.getDefault().postSticky(cityPicListEvent);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Does not notify the adapter; the caller must refresh the view after swapping the list.
     */
    public void setList(List<CityInfo> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {

        List<LocationFilePo> locationFilePos = list.get(position).getLocationFilePos();
        String cityName = list.get(position).getCityName();

        // An empty file list or a null first path clears the cover with resource 0, so a reused
        // holder does not keep the last city's picture.
        String firstFilePath = locationFilePos.isEmpty() ? null : locationFilePos.get(0).getPath();

        if (!locationFilePos.isEmpty()) {
            if (firstFilePath != null) {
                // A gif loads as a bitmap, so the cover is a still frame.
                if (MediaFileUtils.isGifPicFileByName(firstFilePath)) {
                    Glide.with(activity)
                            .asBitmap()
                            .load(firstFilePath)
                            .transition(new BitmapTransitionOptions().crossFade())
                            .thumbnail()
                            .into(holder.picImage);
                } else {
                    Glide.with(activity)
                            .asDrawable()
                            .load(firstFilePath)
                            .transition(new DrawableTransitionOptions().crossFade())
                            .thumbnail()
                            .into(holder.picImage);
                }
            } else {
                holder.picImage.setImageResource(0);
            }
        } else {
            holder.picImage.setImageResource(0);
        }

        String cityDisplayName = cityName;

        // Only the text after the first comma is shown, e.g. "A,B,C" displays "B,C"; a name
        // without a comma shows in full.
        if (cityName.contains(",")) {
            cityDisplayName = cityName.substring(cityName.indexOf(",") + 1);
        }

        holder.nameText.setText(cityDisplayName);
        // The count covers all files of the entry, which can be more than the opened list holds
        // when a city code filters them.
        holder.countText.setText(locationFilePos.size() + "项");

        // Listeners are replaced on every bind, so each closure holds the current position.
        holder.picImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openCityPicList(position);
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openCityPicList(position);
            }
        });

        holder.countText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openCityPicList(position);
            }
        });

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_location_city, parent, false);
        return new CityViewHolder(inflate);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView picImage;
        public TextView nameText;
        public TextView countText;

        public CityViewHolder(View itemView) {

            super(itemView);
            picImage = itemView.findViewById(R.id.iv_pic);
            // The cover height is set once, when the holder is built, from the app-wide album
            // image height.
            picImage.getLayoutParams().height = CustomApp.getInstance().getAlbumImgViewHeight();

            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }
}
