/*
 * Binds join applications into a recycled row layout, reading the applicant and the album from
 * each item on every bind. ViewHolder caches a row's views on the view tag, so findViewById runs
 * only when a row is first inflated. Clicks are not handled here: both buttons pass the bound
 * position to listeners set by the host, which looks up the item through getItem or getList.
 */
package app.norrano;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.R;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoJoinApplyData;
import com.mx.brivotor.net.bean.resp.norrano.NorraNoJoinApplyUserInfo;

import java.util.List;

import app.image.ImageLoader;

/**
 * List adapter for the join applications to the user's own shared albums. Each row names the
 * applicant and the album, with reject and agree buttons that report the row position.
 */
public class NorraNoJoinApplyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The list is shared by reference with the caller and with getList, so changes to it show only
     * once the rows are bound again, for example after notifyDataSetChanged.
     */
    private List<NorraNoJoinApplyData> items;
    private LayoutInflater layoutInflater;
    /**
     * Both listeners may stay null, in which case clicks are ignored. They are read at click time,
     * so they can be set after rows already exist.
     */
    private RejectBtnClickListener iOnItemRejectBtnClickListener;
    private AgreeBtnClickListener iOnItemAgreeBtnClickListener;

    public NorraNoJoinApplyAdapter(Activity activity, List<NorraNoJoinApplyData> items) {
        this.activity = activity;
        this.items = items;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return items.size();
    }

    public List<NorraNoJoinApplyData> getList() {
        return items;
    }

    public NorraNoJoinApplyData getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay with an item when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the view to it.
            convertView = layoutInflater.inflate(R.layout.item_lv_my_share_album_join_apply, parent, false);
            viewHolder.applicantAvatar = convertView.findViewById(R.id.aiv_applicant_avatar);
            viewHolder.applicantName = convertView.findViewById(R.id.tv_applicant_name);
            viewHolder.albumName = convertView.findViewById(R.id.tv_album_name);
            viewHolder.rejectButton = convertView.findViewById(R.id.tv_reject);
            viewHolder.agreeButton = convertView.findViewById(R.id.tv_agree);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NorraNoJoinApplyData item = items.get(position);
        // Each item must carry non-null applicant and album info, because both are used without
        // checks.
        NorraNoJoinApplyUserInfo applicant = item.getApplyUserInfo();
        String avatarUrl = applicant.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadAvatar(activity, viewHolder.applicantAvatar, avatarUrl);
        } else {
            // The default is set explicitly; otherwise a recycled row would keep the previous
            // applicant's avatar.
            viewHolder.applicantAvatar.setImageResource(R.drawable.def_avatar);
        }
        // Same display name as the member made from this application: the phone number when
        // there is no nickname.
        String nickName = applicant.getNickName();
        viewHolder.applicantName.setText(TextUtils.isEmpty(nickName) ? applicant.getPhoneNum() : nickName);
        // The album name is formatted into a string resource rather than shown alone.
        viewHolder.albumName.setText(activity.getString(R.string.shared_apply_join_album, item.getAlbumInfo().getAlbumName()));
        // The click handlers are set again on every bind, so a recycled view reports the position
        // it currently shows, not the one it was created for.
        viewHolder.rejectButton.setOnClickListener(v -> {
            if (iOnItemRejectBtnClickListener != null) {
                iOnItemRejectBtnClickListener.onRejectBtnClick(position);
            }
        });
        viewHolder.agreeButton.setOnClickListener(v -> {
            if (iOnItemAgreeBtnClickListener != null) {
                iOnItemAgreeBtnClickListener.onAgreeBtnClick(position);
            }
        });
        return convertView;
    }

    public void setOnItemRejectBtnClickListener(RejectBtnClickListener l) {
        this.iOnItemRejectBtnClickListener = l;
    }

    public void setOnItemAgreeBtnClickListener(AgreeBtnClickListener l) {
        this.iOnItemAgreeBtnClickListener = l;
    }

    static class ViewHolder {
        AvatarImageView applicantAvatar;
        TextView applicantName;
        TextView albumName;
        TextView rejectButton;
        TextView agreeButton;
    }

    public interface RejectBtnClickListener {
        void onRejectBtnClick(int position);
    }

    public interface AgreeBtnClickListener {
        void onAgreeBtnClick(int position);
    }
}
