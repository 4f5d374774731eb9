/*
 * The list is kept by reference, and selIndex is compared with each item's getIndex, which is the
 * picture's index in the viewer, not its row. The close button reports the row's position at click
 * time along with the item there; removing it is left to the listener.
 */
package app.localpic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mx.brivotor.R;

import java.util.List;

import app.location.SelPicItem;

/**
 * 大图多选时底部的已选图片条：每张一个缩略图和一个移除按钮，当前大图对应的那张加框
 */
public class SelPicListAdapter extends RecyclerView.Adapter<SelPicListAdapter.SelPicViewHolder> {

    private Activity activity;
    private List<SelPicItem> list;
    private SelPicCloseListener closeListener;
    /**
     * 当前大图在大图列表中的下标
     */
    private int selIndex = -1;

    public SelPicListAdapter(Activity activity, List<SelPicItem> list, SelPicCloseListener closeListener) {
        this.activity = activity;
        this.list = list;
        this.closeListener = closeListener;
    }

    /**
     * This does not refresh rows, so the caller must notify the adapter for the frame to move.
     */
    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never runs against it.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public SelPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_sel_pic, parent, false);
        return new SelPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelPicViewHolder holder, int position) {
        final SelPicItem item = list.get(position);
        // centerCrop fills the thumbnail view and cuts off what overflows.
        Glide.with(activity).load(item.getUri()).centerCrop().into(holder.ivPic);
        // Example: with selIndex 7, only the row whose item has index 7 shows the frame, wherever
        // that row sits in the strip.
        holder.vSelFrame.setVisibility(item.getIndex() == selIndex ? View.VISIBLE : View.GONE);
        holder.ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind, so rows removed
                // above still give the right item. NO_POSITION, during a pending removal, is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (closeListener != null && pos != RecyclerView.NO_POSITION) {
                    closeListener.onItemCloseBtnClick(pos, list.get(pos));
                }
            }
        });
    }

    public class SelPicViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        View vSelFrame;
        ImageButton ibClose;

        public SelPicViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            vSelFrame = itemView.findViewById(R.id.v_sel_frame);
            ibClose = itemView.findViewById(R.id.ib_close);
        }
    }

    public interface SelPicCloseListener {
        void onItemCloseBtnClick(int position, SelPicItem selPicItem);
    }
}
