/*
 * Turns each PicZoomItem of the activity's list into a ViewPager page. instantiateItem inflates
 * one layout that holds every picture view and the video button, hides them all, then shows the
 * one chosen by the file name. It fills the optional note and wires the shared tap handlers, then
 * adds the page to the container before handing it to activity.processTransition. The list is kept
 * by reference, so the page count follows whatever the activity puts in it. Because
 * getItemPosition always answers POSITION_NONE, notifyDataSetChanged drops every live page and
 * builds it again.
 */
package adapter;

import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mx.brivotor.R;
import com.mx.brivotor.module.localpic.view.activity.LocalPicDetailActivity;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;
import com.mx.brivotor.widget.BigImageView;
import com.mx.brivotor.widget.CustomGifImageView;
import com.mx.brivotor.widget.imageview.TouchImageView;

import java.io.File;
import java.util.List;

import app.util.MediaFileUtils;
import picture.album.PicZoomItem;

/**
 * Pages of the local picture viewer. A GIF plays in a CustomGifImageView, a BMP or WebP picture
 * and a video's first frame go into a TouchImageView, and any other picture is decoded in tiles
 * by a BigImageView. Taps, long presses and the video button are handed to the activity. Each
 * page carries its picture path as its tag.
 */
public class PicDetailPagerAdapter extends PagerAdapter {

    private LocalPicDetailActivity activity;
    private List<PicZoomItem> itemVos;
    private LayoutInflater layoutInflater;
    /**
     * Bottom margin of the note text, so that the note stays above the bottom bar.
     */
    private int noteTvBottomMargin;

    /**
     * The activity is both the inflater's context and the target of every page callback. The
     * margin is in pixels, since it goes straight into the note's layout params.
     */
    public PicDetailPagerAdapter(LocalPicDetailActivity activity, List<PicZoomItem> itemVos, int noteTvBottomMargin) {
        this.activity = activity;
        this.itemVos = itemVos;
        this.noteTvBottomMargin = noteTvBottomMargin;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Read live from the shared list, so after that list changes the pager must be told
        // through notifyDataSetChanged before it asks again.
        return itemVos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.item_vp_local_pic, container, false);
        final TouchImageView touchImageView = view.findViewById(R.id.tiv_pic);
        final BigImageView bigImageView = view.findViewById(R.id.biv_pic);
        CustomGifImageView gifView = view.findViewById(R.id.giv_gif);
        ImageView ivVideoFlag = view.findViewById(R.id.iv_video_flag);
        TextView tvNote = view.findViewById(R.id.tv_pic_note);

        final PicZoomItem item = itemVos.get(position);
        final LocalPicVo localPicVo = item.getLocalPicVo();
        String picPath = localPicVo.getPicPath();
        String picName = localPicVo.getPicName();
        // The item's own Uri wins; otherwise the path is wrapped as a file Uri, so picPath must be
        // non-null whenever getUri() is null.
        Uri uri = localPicVo.getUri() != null ? localPicVo.getUri() : Uri.fromFile(new File(picPath));

        // The layout holds all of these views, so every one starts hidden and only the branch
        // below makes one visible.
        touchImageView.setVisibility(View.GONE);
        bigImageView.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        ivVideoFlag.setVisibility(View.GONE);
        // The tests run in this order and the first match wins, so a name accepted by two of them
        // takes the earlier branch.
        if (MediaFileUtils.isVideoFileByName(picName)) {
            Glide.with(activity).load(uri).into(touchImageView);
            touchImageView.setVisibility(View.VISIBLE);
            ivVideoFlag.setVisibility(View.VISIBLE);
            ivVideoFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.processOnVideoFlagBtnClickListener(localPicVo);
                }
            });
        } else if (MediaFileUtils.isGifPicFileByName(picName)) {
            gifView.setReduceable(false);
            gifView.setImageURI(uri);
            gifView.setVisibility(View.VISIBLE);
        } else if (MediaFileUtils.isBmpWebpPicFileByName(picName)) {
            touchImageView.setReduceEneable(false);
            Glide.with(activity).load(uri).into(touchImageView);
            touchImageView.setVisibility(View.VISIBLE);
        } else {
            // With EXIF orientation, a rotated camera photo shows upright when it is decoded in
            // tiles.
            bigImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
            bigImageView.setImage(ImageSource.uri(uri));
            bigImageView.setVisibility(View.VISIBLE);
            // The activity compares both scales to tell a zoomed picture from a fitted one before
            // it acts on a vertical swipe.
            bigImageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
                @Override
                public void onScaleChanged(float newScale, int origin) {
                    // The minimum scale is read on each change, not once, because it depends on
                    // the decoded image and on the view size.
                    item.setOriginalScale(bigImageView.getMinScale());
                    item.setCurScale(newScale);
                }

                @Override
                public void onCenterChanged(PointF newCenter, int origin) {
                }
            });
        }

        String note = item.getNote();
        // isEmpty treats a null note and an empty one alike: both hide the note view.
        if (TextUtils.isEmpty(note)) {
            tvNote.setVisibility(View.GONE);
        } else {
            // The cast requires the note's parent in item_vp_local_pic to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNote.getLayoutParams();
            layoutParams.bottomMargin = noteTvBottomMargin;
            tvNote.setLayoutParams(layoutParams);
            tvNote.setText(note);
            tvNote.setVisibility(View.VISIBLE);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.processOnPicItemClickListener();
            }
        };
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.processOnPicItemLongClickListener();
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        };
        // The hidden views get the handlers too, so whichever view the branch above showed
        // forwards taps.
        for (View pic : new View[]{touchImageView, bigImageView, gifView}) {
            pic.setOnClickListener(clickListener);
            pic.setOnLongClickListener(longClickListener);
        }

        view.setTag(picPath);
        container.addView(view);
        // This runs after addView, so the page is already attached to the pager when the activity
        // sets up its transition.
        activity.processTransition(view, position);
        return view;
    }

    /**
     * POSITION_NONE rebuilds every page on notifyDataSetChanged, after a delete or a note change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This undoes addView. Pages are not reused; a new one is inflated each time.
        container.removeView((View) object);
    }
}
