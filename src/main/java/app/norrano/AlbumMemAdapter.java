/*
 * Fills a RecyclerView with album member rows and invite rows, choosing the layout from each
 * AlbumMemVo's item type. getItemViewType maps the model's type to one of two adapter view types.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the row to
 * bindMemberItem or bindInviteItem. Remove and invite taps are handed back to the
 * AlbumMemListActivity. The adapter keeps the caller's list by reference and returns it from
 * getList, so callers read and change the same list it binds from.
 */
package app.norrano;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.norrano.model.AlbumMemVo;
import com.mx.brivotor.module.norrano.view.activity.AlbumMemListActivity;

import app.image.ImageLoader;

import java.util.List;

public class AlbumMemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter view types, kept separate from the model's AlbumMemVo.ItemType codes;
     * getItemViewType translates from one to the other.
     */
    private final int TYPE_MEM = 1;
    private final int TYPE_INVITE = 2;
    /**
     * May be null, in which case getItemCount reports 0; the constructor stores the caller's
     * reference rather than a copy.
     */
    private List<AlbumMemVo> list;
    private AlbumMemListActivity activity;

    public AlbumMemAdapter(AlbumMemListActivity activity, List<AlbumMemVo> list) {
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
    public int getItemViewType(int position) {
        // Any type other than member or add falls through to -1, for which onCreateViewHolder
        // returns null and onBindViewHolder binds nothing.
        int type = list.get(position).getItemType();
        // 0: member item, 1: invite item
        if (type == AlbumMemVo.ItemType.TYPE_MEMBER) {
            return TYPE_MEM;
        } else if (type == AlbumMemVo.ItemType.TYPE_ADD){
            return TYPE_INVITE;
        }

        return -1;
    }

    public List<AlbumMemVo> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the list rather than taken from the holder, so the
        // casts below assume the item at this position still has the type the holder was created
        // for.
        int type = getItemViewType(position);
        if (type == TYPE_MEM) {
            bindMemberItem((MemberViewHolder)holder, position);
        } else if (type == TYPE_INVITE) {
            bindInviteItem((InviteViewHolder)holder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_MEM) {
            View convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_share_album_mem,parent,false);
            holder = new MemberViewHolder(convertView);
        } else if (viewType == TYPE_INVITE) {
            View convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_share_album_mem_add,parent,false);
            holder = new InviteViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    private void bindInviteItem(InviteViewHolder holder, int position) {
        // The listener carries no data from the row; every invite row triggers the same activity
        // call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.inviteFriend();
            }
        });
    }

    private void bindMemberItem(final MemberViewHolder holder, final int position) {
        // Each field is read from the list on every bind, so a recycled holder always shows the
        // item now at this position.
        String avatarUrl = list.get(position).getAvatarUrl();
        String name = list.get(position).getNickName();
        boolean showRmvBtn = list.get(position).isShowRmvBtn();

        //头像
        if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadAvatar(activity, holder.avatar, avatarUrl);
        } else {
            // The avatar is set in both branches because RecyclerView reuses holders; without this
            // default, a recycled row would keep the previous member's image.
            holder.avatar.setImageResource(R.drawable.def_avatar);
        }

        //名称
        if(name != null && !TextUtils.isEmpty(name)) {
            holder.nameText.setText(name);
        } else {
            // Clears any name left over from an earlier row when this member has a null or empty
            // name.
            holder.nameText.setText("");
        }

        // GONE rather than INVISIBLE, so a hidden button also takes up no space in the row.
        if (showRmvBtn) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item at the position captured when this row was bound.
                    activity.removeMember(list.get(position));
                }
            });
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        // Replaces any earlier click listener on the row with one that does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Caches the three views from item_rv_share_album_mem, so findViewById runs once per holder
     * and not on every bind.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public AvatarImageView avatar;
        public TextView nameText;
        public ImageView removeButton;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView)itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            removeButton = (ImageView)itemView.findViewById(R.id.iv_rmv_flag);
        }
    }

    /**
     * The invite layout needs no view lookups, because binding only attaches a click listener to
     * itemView.
     */
    public class InviteViewHolder extends RecyclerView.ViewHolder {

        public InviteViewHolder(View itemView) {
            super(itemView);
        }
    }
}
