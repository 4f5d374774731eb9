/*
 * Shows join applicants in an AdapterView, one row per list entry with the applicant's avatar,
 * nickname, and reject and agree buttons. getView reuses recycled rows through a holder kept in
 * the view tag, then fills it from the entry at that position. Button clicks are passed on, with
 * the row position, to whichever listener is registered when the click happens. setList only swaps
 * the list reference and notifies no observers.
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
import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

import java.util.List;

import app.image.ImageLoader;

public class JoinApplyAdapter extends BaseAdapter {

    private Activity activity;
    private List<NorraNoMember> items;
    private LayoutInflater layoutInflater;
    /**
     * Both listeners stay null until their setters are called, and clicks made while a listener is
     * null are ignored.
     */
    private OnRejectBtnClickListener iOnItemRejectBtnClickListener;
    private OnAgreeBtnClickListener iOnItemAgreeBtnClickListener;

    public JoinApplyAdapter(Activity activity, List<NorraNoMember> items) {
        this.activity = activity;
        this.items = items;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Throws if the list is null; the constructor and setList store whatever reference they are
     * given.
     */
    public int getCount() {
        return items.size();
    }

    public List<NorraNoMember> getList() {
        return items;
    }

    public NorraNoMember getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so it does not follow an applicant when the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JoinApplyViewHolder viewHolder;
        // A view is inflated and its children looked up only when the widget has no recycled row
        // to offer, so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new JoinApplyViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied to the row.
            convertView = layoutInflater.inflate(R.layout.item_lv_share_album_join_apply, null);
            viewHolder.applicantAvatar = (AvatarImageView) convertView.findViewById(R.id.aiv_applicant_avatar);
            viewHolder.applicantName = (TextView) convertView.findViewById(R.id.tv_applicant_name);
            viewHolder.rejectButton = (TextView) convertView.findViewById(R.id.tv_reject);
            viewHolder.agreeButton = (TextView) convertView.findViewById(R.id.tv_agree);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JoinApplyViewHolder) convertView.getTag();
        }

        // position runs from 0 to getCount() - 1, so it indexes the same list getCount measures.
        NorraNoMember item = items.get(position);
        String avatarUrl = item.getAvatarUrl();
        String nickName = item.getNickName();

        // With an empty URL, the default avatar replaces whatever this recycled view showed before.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadAvatar(activity, viewHolder.applicantAvatar, avatarUrl);
        } else {
            viewHolder.applicantAvatar.setImageResource(R.drawable.def_avatar);
        }
        viewHolder.applicantName.setText(nickName);
        // Both click listeners are replaced on every bind, so a recycled row reports its new
        // position rather than the one it was first built for.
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

    public void setList(List<NorraNoMember> items) {
        this.items = items;
    }

    /**
     * 设置 Reject按钮点击监听器
     */
    public void setOnItemRejectBtnClickListener(OnRejectBtnClickListener l) {
        this.iOnItemRejectBtnClickListener = l;
    }

    /**
     * 设置 Agree按钮点击监听器
     */
    public void setOnItemAgreeBtnClickListener(OnAgreeBtnClickListener l) {
        this.iOnItemAgreeBtnClickListener = l;
    }

    /**
     * Holds the four child views found once per inflated row and reused on every rebind.
     */
    public class JoinApplyViewHolder {
        public AvatarImageView applicantAvatar;
        public TextView applicantName;
        public TextView rejectButton;
        public TextView agreeButton;
    }

    public interface OnRejectBtnClickListener {
        void onRejectBtnClick(int position);
    }

    public interface OnAgreeBtnClickListener {
        void onAgreeBtnClick(int position);
    }
}
