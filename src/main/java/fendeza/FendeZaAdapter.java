/*
 * RecyclerView adapter that shows a growing strip of bitmaps, one ImageView per item. addBitmaps
 * appends a frame and refreshes the list. onCreateViewHolder inflates item_bitmap, and
 * BitmapHolder sizes each image to a tenth of VideoThumbHelper.screenWidth. onBindViewHolder then
 * sets the bitmap stored at that position.
 */
package fendeza;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import res.R2;

public class FendeZaAdapter extends RecyclerView.Adapter {
    private List<Bitmap> mBitmaps;
    private LayoutInflater mInflater;
    private Context context;

    public FendeZaAdapter(Context context) {
        mBitmaps = new ArrayList<>();
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged is used instead of an insert notification, so every visible item is
     * rebound on each add.
     */
    public void addBitmaps(Bitmap b) {
        mBitmaps.add(b);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBitmaps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns a BitmapHolder.
        BitmapHolder h = (BitmapHolder) holder;
        h.imageView.setImageBitmap(mBitmaps.get(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BitmapHolder(mInflater.inflate(R2.layout.item_bitmap, parent, false));
    }

    public final class BitmapHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BitmapHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R2.id.image);
            // The cast requires the image's parent in item_bitmap to be a LinearLayout; with any
            // other parent type it throws ClassCastException.
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) imageView.getLayoutParams();
            // 每张图占屏幕宽度的十分之一
            params.width = VideoThumbHelper.screenWidth / 10;
            imageView.setLayoutParams(params);
        }
    }
}
