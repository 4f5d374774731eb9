/*
 * Displays a list of Bitmaps, one per RecyclerView row. The same list reference can be read with
 * getBmps or replaced with setBmps.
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

import androidx.annotation.NonNull;

/**
 * gif采样图片列表适配器
 */
public class SampleFrameAdapter extends RecyclerView.Adapter<SampleFrameAdapter.SampleHolder> {
    private List<Bitmap> bmps;
    private Activity activity;

    public SampleFrameAdapter(Activity activity, List<Bitmap> bmps) {
        this.activity = activity;
        this.bmps = bmps;
    }

    public List<Bitmap> getBmps() {
        return bmps;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (null == bmps) {
            return 0;
        } else {
            return bmps.size();
        }
    }

    /**
     * Only the reference is replaced. The caller must notify the adapter for the RecyclerView to
     * redraw with the new list.
     */
    public void setBmps(List<Bitmap> bmps) {
        this.bmps = bmps;
    }

    @Override
    public void onBindViewHolder(SampleHolder holder, int position) {
        // A null bitmap leaves the image the recycled view already holds.
        Bitmap bmp = bmps.get(position);
        if (null != bmp) {
            holder.picture.setImageBitmap(bmp);
        }
    }

    @Override
    public SampleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_gif_sample_frame, parent, false);
        return new SampleHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull SampleHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SampleHolder extends RecyclerView.ViewHolder {
        public ImageView picture;

        public SampleHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }
}
