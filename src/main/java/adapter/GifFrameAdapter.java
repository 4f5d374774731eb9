/*
 * Shows SelectableFrame thumbnails in a RecyclerView, each with a checkbox image and a selection
 * flag that follow isSelected. onBindViewHolder writes the row position into the thumbnail and
 * checkbox tags, and FrameHolder.onClick reads that tag back and forwards it to the
 * CheckClickListener. The listener must be set before holders are created, because FrameHolder
 * only wires its click handlers when a listener is already present.
 */
package adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.brivotor.R;

import java.util.List;

import gif.SelectableFrame;

import androidx.annotation.NonNull;

/**
 * gif单帧图片列表适配器
 */
public class GifFrameAdapter extends RecyclerView.Adapter<GifFrameAdapter.FrameHolder> {
    private List<SelectableFrame> items;
    private Activity activity;
    private CheckClickListener onCheckBtnClickListener;

    /**
     * 选择框点击事件监听
     */
    public interface CheckClickListener {
        void onClick(int pos);
    }

    /**
     * 图片点击事件监听
     */
    public interface ItemClickListener{
        void onItemClick(int pos);
    }

    public GifFrameAdapter(Activity context, List<SelectableFrame> items) {
        this.items = items;
        this.activity = context;
    }

    @Override
    public int getItemCount() {
        if (null == items) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setOnCheckBtnClickListener(CheckClickListener onCheckBtnClickListener) {
        this.onCheckBtnClickListener = onCheckBtnClickListener;
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // A null bitmap leaves whatever image the recycled thumbnail view already shows.
        Bitmap frameBmp = items.get(position).getBmp();
        if (null != frameBmp) {
            holder.thumb.setImageBitmap(frameBmp);
        }
        // Both branches set the checkbox drawable and the flag visibility, so a recycled holder
        // never keeps another frame's selection state.
        if(items.get(position).isSelected()){
            holder.checkBox.setImageResource(R.drawable.checkbox_on);
            holder.selFlag.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setImageResource(R.drawable.checkbox_off);
            holder.selFlag.setVisibility(View.GONE);
        }
        // The tags carry the bound position as an Integer, and onClick casts it back to int.
        holder.thumb.setTag(position);
        holder.checkBox.setTag(position);
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_gif_frame, parent, false);
        return new FrameHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull FrameHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumb;
        public ImageView checkBox, selFlag;

        public FrameHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.iv_pic);
            selFlag = (ImageView) view.findViewById(R.id.iv_sel_flag);
            checkBox = (ImageView) view.findViewById(R.id.iv_chk);
            // Holders created while no listener is set get no click handlers, and setting a
            // listener later does not add handlers to those holders.
            if (null != onCheckBtnClickListener) {
                thumb.setOnClickListener(this);
                checkBox.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The thumbnail and the checkbox reach the same callback. For example, tapping either
            // view in row 3 calls onClick(3), so a caller toggles selection the same way for both.
            int pos = (int) v.getTag();
            switch (v.getId()) {
                case R.id.iv_chk:
                    if (null != onCheckBtnClickListener) {
                        onCheckBtnClickListener.onClick(pos);
                    }
                    break;
                case R.id.iv_pic:
                    if (null != onCheckBtnClickListener) {
                        onCheckBtnClickListener.onClick(pos);
                    }
                    break;
            }
        }
    }
}
