/*
 * Lists album summaries with a cover and a name, and marks albums where the current user may not
 * publish. A row is restricted when the user id from UserSession differs from the album creator's
 * id and publishLimit is 0. A restricted row shows its name in the gray tint, and a tap on it
 * shows a rejection toast instead of calling the listener. Every other tap reaches the
 * OnItemClickListener with the row position.
 */
package cloud.tellerel.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.UserSession;
import app.image.ImageLoader;
import app.ui2.ToastUtil;

import com.mx.brivotor.R;
import com.mx.brivotor.module.cloud.model.vo.CloudNorraNoSummaryVo;
import com.mx.brivotor.widget.RoundImageView;

import java.util.List;

public class NorraNoSummaryAdapter extends RecyclerView.Adapter<NorraNoSummaryAdapter.SummaryViewHolder> {
    private Activity activity;
    private List<CloudNorraNoSummaryVo> list;
    private OnItemClickListener onItemClickListener;

    public NorraNoSummaryAdapter(Activity activity, List<CloudNorraNoSummaryVo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<CloudNorraNoSummaryVo> getList() {
        return list;
    }

    public void setList(List<CloudNorraNoSummaryVo> list) {
        // Replaces the list without notifying, so rows change only after the caller calls a notify
        // method.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final SummaryViewHolder holder, final int position) {
        String name = list.get(position).getAlbumName();
        String coverPicUrl = list.get(position).getCoverPicUrl();
        int publishLimit = list.get(position).getPublishLimit();
        // getCreator() is dereferenced during the bind, so every item must carry a creator.
        final int creatorId = list.get(position).getCreator().getUserId();

        if (!TextUtils.isEmpty(coverPicUrl)) {
            ImageLoader.loadPic(activity, holder.coverImage, coverPicUrl);
        } else {
            // Resource 0 clears the cover, so a reused row does not keep an earlier album's image.
            holder.coverImage.setImageResource(0);
        }

        holder.nameText.setText(name);
        // The name first goes back to the colors captured when the holder was created, because a
        // reused row may still be gray from a restricted album.
        holder.nameText.setTextColor(holder.defaultNameColors);
        if (UserSession.getInstance().pickUserId() != creatorId) {
            if (publishLimit == 0) { // 发布受限（只有相册创建者可发布）
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.txt_gray_tint));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // With no listener set, a tap does nothing, not even the toast. The
                    // restriction is checked again at click time against the current user id.
                    if (UserSession.getInstance().pickUserId() != creatorId && publishLimit == 0) {
                        ToastUtil.show(activity, R.string.share_album_publish_reject_tip);
                        return;
                    }
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_cloud_share_album_summary, parent, false);
        return new SummaryViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView coverImage;
        public TextView nameText;
        /**
         * The layout's original name colors, captured before any bind changes them.
         */
        private final ColorStateList defaultNameColors;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_pic);
            nameText = itemView.findViewById(R.id.tv_name);
            defaultNameColors = nameText.getTextColors();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
