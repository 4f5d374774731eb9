/*
 * Shows one avatar per NorraNoMember in a RecyclerView, using a single view type and the
 * item_rv_share_album_mem_avatar layout. A null list counts as empty, and the list is read by
 * reference on each bind.
 */
package app.norrano;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.R;

import app.image.ImageLoader;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import java.util.List;

public class MemberAvatarAdapter extends RecyclerView.Adapter<MemberAvatarAdapter.AvatarViewHolder> {

    private List<NorraNoMember> list;
    private Activity activity;

    public MemberAvatarAdapter(Activity activity, List<NorraNoMember> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(final AvatarViewHolder holder, int position) {
        String avatarUrl = list.get(position).getAvatarUrl();
        // Only a null URL falls back to the default drawable; an empty URL is still passed to
        // ImageLoader. Setting the default in the else branch stops a recycled holder from showing
        // the previous member's avatar.
        if (avatarUrl != null) {
            ImageLoader.loadAvatar(activity, holder.avatar, avatarUrl);
        } else {
            holder.avatar.setImageResource(R.drawable.def_avatar);
        }
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_share_album_mem_avatar,parent,false);
        return new AvatarViewHolder(convertView);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items before this one are inserted or
        // removed.
        return position;
    }


    /**
     * Caches the avatar lookup so findViewById runs once per holder.
     */
    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public AvatarImageView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);

            avatar = (AvatarImageView)itemView.findViewById(R.id.iv_avatar);
        }
    }
}
