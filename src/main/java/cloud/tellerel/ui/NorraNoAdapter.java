/*
 * Lists albums for CloudAlbumFragment, with each row showing a cover, a name, an item count, an
 * optional type icon and an optional red dot. Rows read their CloudNorraNoVo fields straight from
 * list. A tap hands the whole list and the tapped position to the fragment's
 * gotoNorraNoPicListPage.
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
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoVo;
import com.mx.brivotor.widget.RoundImageView;

import java.util.List;

public class NorraNoAdapter extends RecyclerView.Adapter<NorraNoAdapter.NorraNoViewHolder> {
    private CloudAlbumFragment frgmt;
    private List<CloudNorraNoVo> list;
    private int whiteColor;
    private int redColor;

    public NorraNoAdapter(CloudAlbumFragment fragment, List<CloudNorraNoVo> list) {
        this.list = list;
        this.frgmt = fragment;
        this.whiteColor = frgmt.getResources().getColor(R.color.white);
        this.redColor = frgmt.getResources().getColor(R.color.red);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<CloudNorraNoVo> getList() {
        return list;
    }

    public void setList(List<CloudNorraNoVo> list) {
        // Replaces the list without notifying, so rows change only after the caller calls a notify
        // method.
        this.list = list;
    }

    @Override
    public void onBindViewHolder(final NorraNoViewHolder holder, final int position) {
        String name = list.get(position).getAlbumName();
        int picCount = list.get(position).getPicCount();
        int typeResId = list.get(position).getTypeResId();

        // Only albums with pictures load a remote cover. With a nonzero count and an empty URL,
        // coverImage shows the placeholder.
        if (picCount > 0) {
            String coverPicUrl = list.get(position).getCoverPicUrl();
            if (!TextUtils.isEmpty(coverPicUrl)) {
                ImageLoader.loadPic(frgmt.getActivity(), holder.coverImage, coverPicUrl);
            } else {
                holder.coverImage.setImageResource(R.drawable.ic_bg_pic_share_album);
            }
        } else {
            holder.coverImage.setImageResource(R.drawable.ic_bg_pic_share_album);
        }
        holder.nameText.setText(name);
        // The count is shown with the 项 suffix, so 12 gives 12项; the same count decides which
        // cover is used above.
        holder.countText.setText(picCount + "项");

        // 0 is not a valid resource id, so it stands for no type icon. Both branches set the
        // visibility, because holders are reused.
        if (typeResId == 0) {
            holder.typeIcon.setVisibility(View.GONE);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(typeResId);
        }

        // The red dot is shown or hidden on every bind, so a reused row never keeps a dot from
        // another album.
        if (list.get(position).isNeedShowRedDot()) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures this bind's position but reads the list field when clicked,
                // so after setList it indexes into the newer list.
                frgmt.gotoNorraNoPicListPage(list, position);
            }
        });
    }

    @Override
    public NorraNoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_cloud_share_album, parent, false);
        return new NorraNoViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class NorraNoViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView coverImage;
        public ImageView typeIcon;
        public TextView nameText;
        public TextView countText;
        public View redDotView;

        /**
         * The cover height is fixed once per holder from CustomApp's album image height; binds
         * never change it.
         */
        public NorraNoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_pic);
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.height = CustomApp.getInstance().getAlbumImgViewHeight();
            typeIcon = itemView.findViewById(R.id.iv_type);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
            redDotView = itemView.findViewById(R.id.v_red_dot);
        }
    }
}
