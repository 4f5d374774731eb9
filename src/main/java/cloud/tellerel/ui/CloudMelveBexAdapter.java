/*
 * Shows each CloudMelveBexVo in the list as a card with cover, name and picture count, inside the
 * fragment that created the adapter. onCreateViewHolder inflates the card and sizes its cover to
 * the app-wide album image height, and onBindViewHolder fills it from the vo at that position. The
 * adapter keeps the caller's list reference itself, so getItemCount, binding and the tap handler
 * all read the same list. A tap sends that list and the holder's position to the fragment.
 */
package cloud.tellerel.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.home.CloudAlbumFragment;
import app.image.ImageLoader;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.model.vo.CloudMelveBexVo;

import java.util.List;

/**
 * Binds private-album cards for the cloud album fragment ("all" first). A tap hands the fragment
 * the whole list plus the tapped index.
 */
public class CloudMelveBexAdapter extends RecyclerView.Adapter<CloudMelveBexAdapter.MelveBexViewHolder> {
    private CloudAlbumFragment frgmt;
    private List<CloudMelveBexVo> list;

    /**
     * Keeps the list reference as given; a null list shows no cards because getItemCount then
     * returns 0.
     */
    public CloudMelveBexAdapter(CloudAlbumFragment fragment, List<CloudMelveBexVo> list) {
        this.frgmt = fragment;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<CloudMelveBexVo> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(final MelveBexViewHolder holder, final int position) {
        CloudMelveBexVo vo = list.get(position);
        String coverPicUrl = vo.getCoverPicUrl();
        // The cover is loaded only when the album has pictures and a cover URL. Otherwise the
        // default background is set, which also replaces any picture left behind in a recycled
        // holder.
        if (vo.getPicCount() > 0 && !TextUtils.isEmpty(coverPicUrl)) {
            ImageLoader.loadPic(frgmt.getActivity(), holder.coverImage, coverPicUrl);
        } else {
            holder.coverImage.setImageResource(R.drawable.def_img_bg);
        }
        holder.nameText.setText(vo.getAlbumName());
        holder.countText.setText(frgmt.getString(R.string.album_item_count, vo.getPicCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index follows the holder's
                // current place rather than the position it was bound at.
                frgmt.gotoMelveBexPicListPage(list, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public MelveBexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_cloud_private_album, parent, false);
        return new MelveBexViewHolder(itemView);
    }

    public class MelveBexViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView countText;

        public MelveBexViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_pic);
            // The height comes from one app-wide value, so every cover card has the same height
            // whatever its picture.
            coverImage.getLayoutParams().height = CustomApp.getInstance().getAlbumImgViewHeight();
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }
}
