/*
 * Binds upload history to a list, one row per UploadDateGroup, showing its formatted date, a label
 * with the number of pictures and up to four thumbnail slots. getView follows the view holder
 * pattern: the first inflation looks up every child view once and stores the holder as the row's
 * tag, and recycled rows get it back from that tag. Because rows are reused, each bind resets the
 * visibility of the picture area, the more label and all four slots, so state from an earlier
 * group does not carry into the next.
 */
package app.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.upload.view.UploadHistoryActivity;

import app.picture.UploadDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import app.util.DateUtils;

import java.util.List;

public class UploadHistoryAdapter extends BaseAdapter {
    private UploadHistoryActivity activity;
    private List<UploadDateGroup> items;
    private LayoutInflater layoutInflater;

    private int txtBlackColor;
    public UploadHistoryAdapter(UploadHistoryActivity activity, List<UploadDateGroup> items) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.items = items;

        txtBlackColor = activity.getResources().getColor(R.color.txt_black_gray);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are cached in a new holder. Otherwise the holder set as the tag earlier is
        // reused.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_lv_upload_history, null);
            viewHolder = new ViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.picItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_pic_items);
            viewHolder.uploadCountText = (TextView) convertView.findViewById(R.id.tv_pic_upload_count);
            viewHolder.moreText = (TextView) convertView.findViewById(R.id.tv_pic_more);
            viewHolder.firstPic = (ImageView) convertView.findViewById(R.id.iv_pic_first);
            viewHolder.secondPic = (ImageView) convertView.findViewById(R.id.iv_pic_second);
            viewHolder.thirdPic = (ImageView) convertView.findViewById(R.id.iv_pic_third);
            viewHolder.fourthPic = (ImageView) convertView.findViewById(R.id.iv_pic_fourth);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //显示时间
        String date = DateUtils.formatDateAutoRemoveCurYear(items.get(position).getDate());
        viewHolder.dateText.setText(date);

        List<MelveBexPicItem> picFileSummaryVos = items.get(position).getPicFileSummaryVos();
        // A group with a null or empty picture list hides the whole picture area and returns
        // before any count or slot work. The VISIBLE reset below is what brings the area back when
        // a recycled row later shows a group that has pictures.
        if(picFileSummaryVos == null || picFileSummaryVos.isEmpty()){
            viewHolder.picItemsLayout.setVisibility(View.GONE);
            return convertView;
        }
        // picCount is at least 1 from here on, and it drives both the label and which slots are
        // shown.
        final int picCount = picFileSummaryVos.size();
        viewHolder.picItemsLayout.setVisibility(View.VISIBLE);
        // The label embeds the count directly; for example, a group of 7 pictures gets 同步7张照片.
        viewHolder.uploadCountText.setText("同步" + picCount + "张照片");
        // The more label appears only above four pictures, since only four slots exist. At exactly
        // four every picture has a slot and the label is hidden.
        if(picCount > 4){
            viewHolder.moreText.setVisibility(View.VISIBLE);
            viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else {
            viewHolder.moreText.setVisibility(View.GONE);
        }

        // Unused slots become INVISIBLE rather than GONE, so they keep their space and the shown
        // thumbnails stay in the same positions whatever the count. For example, two pictures show
        // slots one and two and blank out three and four.
        if(picCount == 1){
            viewHolder.firstPic.setVisibility(View.VISIBLE);
            viewHolder.secondPic.setVisibility(View.INVISIBLE);
            viewHolder.thirdPic.setVisibility(View.INVISIBLE);
            viewHolder.fourthPic.setVisibility(View.INVISIBLE);
            final String thumbnailPicUrl = picFileSummaryVos.get(0).getThumbPicUrl();
            // Each listener set here replaces whatever the recycled view carried from its previous
            // group.
            viewHolder.firstPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }else if(picCount == 2){
            viewHolder.firstPic.setVisibility(View.VISIBLE);
            viewHolder.secondPic.setVisibility(View.VISIBLE);
            viewHolder.thirdPic.setVisibility(View.INVISIBLE);
            viewHolder.fourthPic.setVisibility(View.INVISIBLE);
            final String thumbnailPicUrl = picFileSummaryVos.get(0).getThumbPicUrl();
            String firstPicUrl = thumbnailPicUrl;
            String secondPicUrl = picFileSummaryVos.get(1).getThumbPicUrl();

            viewHolder.firstPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.secondPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }else if (picCount == 3){
            viewHolder.firstPic.setVisibility(View.VISIBLE);
            viewHolder.secondPic.setVisibility(View.VISIBLE);
            viewHolder.thirdPic.setVisibility(View.VISIBLE);
            viewHolder.fourthPic.setVisibility(View.INVISIBLE);
            final String thumbnailPicUrl = picFileSummaryVos.get(0).getThumbPicUrl();
            String firstPicUrl = thumbnailPicUrl;
            String secondPicUrl = picFileSummaryVos.get(1).getThumbPicUrl();
            String thirdPicUrl = picFileSummaryVos.get(2).getThumbPicUrl();

            viewHolder.firstPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.secondPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.thirdPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else if (picCount >= 4){
            // This branch covers every count from four up, because the early return already ruled
            // out zero. Only the first four entries are read, so a group of 9 fills all four slots
            // and relies on the more label for the rest.
            viewHolder.firstPic.setVisibility(View.VISIBLE);
            viewHolder.secondPic.setVisibility(View.VISIBLE);
            viewHolder.thirdPic.setVisibility(View.VISIBLE);
            viewHolder.fourthPic.setVisibility(View.VISIBLE);

            final String thumbnailPicUrl = picFileSummaryVos.get(0).getThumbPicUrl();
            String firstPicUrl = thumbnailPicUrl;
            String secondPicUrl = picFileSummaryVos.get(1).getThumbPicUrl();
            String thirdPicUrl = picFileSummaryVos.get(2).getThumbPicUrl();
            String fourthPicUrl = picFileSummaryVos.get(3).getThumbPicUrl();

            viewHolder.firstPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.secondPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.thirdPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.fourthPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById; one instance lives in
     * each inflated row's tag.
     */
    public class ViewHolder {
        public TextView dateText;
        public LinearLayout picItemsLayout;
        public TextView uploadCountText;
        public TextView moreText;
        public ImageView firstPic;
        public ImageView secondPic;
        public ImageView thirdPic;
        public ImageView fourthPic;
    }
}
