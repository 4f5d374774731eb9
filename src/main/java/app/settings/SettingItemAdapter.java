/*
 * Renders a mixed list of SettingItem rows, choosing one of five row layouts from each item's
 * getSettingItemType code. getItemViewType maps codes 0–4 onto view types. getView switches on
 * that type, inflates the matching layout, casts the item to its subclass, and fills the icon, the
 * title and the row's extra widgets. Switch rows pass toggle changes, together with the row
 * position, to the listener registered through setOnCheckedChangeListener.
 */
package app.settings;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.kyleduo.switchbutton.SwitchButton;
import com.mx.brivotor.R;

import java.util.List;

import settings.ArrowItem;
import settings.CheckableSettingItem;
import settings.PlainSettingItem;
import settings.SettingItem;
import settings.SettingItemWithRightIcon;
import settings.TextSettingItem;

public class SettingItemAdapter extends BaseAdapter {

    private LayoutInflater          inflater;
    private List<SettingItem>       items;
    private Activity                activity;
    /**
     * Colour list from R.color.red, applied only to the plain row whose title is the logout label.
     */
    private ColorStateList          cslRedGray;

    /**
     * Returned by getViewTypeCount. ListView needs every value from getItemViewType to lie from 0
     * up to one less than this count, here 0 to 4.
     */
    private final int ITEM_TYPE_COUNT = 5;
    private final int ITEM_TYPE_TXT                 = 0;
    private final int ITEM_TYPE_IMG                 = 1;
    private final int ITEM_TYPE_NONE                = 2;
    private final int ITEM_TYPE_TXT_WITH_ARR        = 3;
    private final int ITEM_TYPE_SWITCH_BUTTON       = 4;

    /**
     * Optional. While it is null, the switch listener built in getView returns without doing
     * anything.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    public SettingItemAdapter(Activity activity, List<SettingItem> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.activity = activity;
        // Resolved once here, which requires a non-null activity because getResources is called on
        // it.
        cslRedGray = this.activity.getResources().getColorStateList(R.color.red);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        SettingItem item = items.get(position);
        // Codes map one-to-one onto the view-type constants; for example, code 3 gives
        // ITEM_TYPE_TXT_WITH_ARR (3).
        int type = item.getSettingItemType();
        if (type == 0) {
            return ITEM_TYPE_TXT;
        } else if (type == 1) {
            return ITEM_TYPE_IMG;
        } else if (type == 2) {
            return ITEM_TYPE_NONE;
        } else if (type == 3) {
            return ITEM_TYPE_TXT_WITH_ARR;
        } else if (type == 4) {
            return ITEM_TYPE_SWITCH_BUTTON;
        }
        // Any other code ends up here, and getView rejects -1 in its default branch.
        return -1;
    }

    /**
     * Each holder groups the widgets looked up for one row layout. getView creates a new holder
     * per call and fills it right away.
     */
    public class TextHolder {
        public ImageView    icon;
        public TextView     title;
        public TextView subtitle;
    }

    public class ArrowTextHolder {
        public ImageView    icon;
        public TextView     title;
        public TextView subtitle;
    }

    public class ImageHolder {
        public ImageView    icon;
        public TextView     title;
        public ImageView    rightIcon;
    }

    public class NoneHolder {
        public ImageView    icon;
        public TextView     title;
    }

    public class SwitchHolder {
        public ImageView icon;
        public TextView title;
        public SwitchButton toggle;
    }

    public class AvatarHolder {
        public AvatarImageView avatar;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The view type chooses both the layout and the class the item is cast to. An item whose
        // type code does not match its class therefore fails with ClassCastException.
        int type = getItemViewType(position);
        View view = null;
        switch (type) {
            case ITEM_TYPE_TXT: {
                // Inflated without a parent, so every call builds a new row view.
                view = inflater.inflate(R.layout.item_lv_setting_info_txt, null);
                TextHolder holder = new TextHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_txt_ic);
                holder.title = (TextView) view.findViewById(R.id.tv_txt_title);
                holder.subtitle = (TextView) view.findViewById(R.id.tv_txt_sub);
                TextSettingItem item = (TextSettingItem) items.get(position);

                // A resource id of 0 means no icon, so the ImageView is hidden instead of being
                // given an image.
                if (item.getIcResId() == 0) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setImageResource(item.getIcResId());
                }

                holder.title.setText(item.getTitle());
                holder.subtitle.setText(item.getSub());
                return view;
            }
            case ITEM_TYPE_TXT_WITH_ARR: {
                view = inflater.inflate(R.layout.item_lv_setting_info_txt_with_arr, null);
                ArrowTextHolder holder = new ArrowTextHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_txt_arr_ic);
                holder.title = (TextView) view.findViewById(R.id.tv_txt_arr_title);
                holder.subtitle = (TextView) view.findViewById(R.id.tv_txt_arr_sub);
                ArrowItem item = (ArrowItem) items.get(position);

                if (item.getIcResId() == 0) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setImageResource(item.getIcResId());
                }
                holder.title.setText(item.getTitle());

                // A null subtitle leaves the layout's default text in place instead of clearing
                // it.
                if (item.getSub() != null) {
                    holder.subtitle.setText(item.getSub());
                }
                return view;
            }
            case ITEM_TYPE_IMG: {
                view = inflater.inflate(R.layout.item_lv_setting_info_img, null);
                ImageHolder holder = new ImageHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_img_ic);
                holder.title = (TextView) view.findViewById(R.id.tv_img_title);
                holder.rightIcon = (ImageView) view.findViewById(R.id.iv_right_img_ic);
                SettingItemWithRightIcon item = (SettingItemWithRightIcon) items.get(position);

                if (item.getIcResId() == 0) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setImageResource(item.getIcResId());
                }
                holder.title.setText(item.getTitle());

                // Image and visibility are decided separately. Id 0 keeps the layout's own image,
                // and isShowRightIc alone decides whether the right icon shows.
                if (item.getRightResId() != 0) {
                    holder.rightIcon.setImageResource(item.getRightResId());
                }

                if (item.isShowRightIc()) {
                    holder.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.rightIcon.setVisibility(View.GONE);
                }
                return view;
            }
            case ITEM_TYPE_NONE: {
                view = inflater.inflate(R.layout.item_lv_setting_info_none, null);
                NoneHolder holder = new NoneHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_none_ic);
                holder.title = (TextView) view.findViewById(R.id.tv_none_title);
                // The cast checks that the item is a PlainSettingItem. After it, only getters
                // declared on SettingItem are called.
                SettingItem item = (PlainSettingItem) items.get(position);
                if (item.getIcResId() == 0) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setImageResource(item.getIcResId());
                }

                // title must not be null, because equals is called on it.
                String title = item.getTitle();
                // The logout entry is shown in red
                if (title.equals("退出登录")) {
                    // Only this title gets cslRedGray; every other plain row keeps the layout's
                    // text colour.
                    holder.title.setTextColor(cslRedGray);
                }
                holder.title.setText(title);
                return view;
            }

            case ITEM_TYPE_SWITCH_BUTTON: {
                view = inflater.inflate(R.layout.item_lv_setting_switch_button, null);
                SwitchHolder holder = new SwitchHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_sbtn_ic);
                holder.title = (TextView) view.findViewById(R.id.tv_sbtn_title);
                holder.toggle = (SwitchButton) view.findViewById(R.id.switch_show);

                CheckableSettingItem item = (CheckableSettingItem) items.get(position);

                boolean isChecked = item.isChecked();
                int icResId = item.getIcResId();
                String titleString = item.getTitle();

                // setImageResource runs even when the id is 0. The visibility check below then
                // hides the icon.
                holder.icon.setImageResource(icResId);
                holder.title.setText(titleString);

                if (item.getIcResId() == 0) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                }

                if (isChecked) {
                    holder.toggle.setChecked(true);
                } else {
                    holder.toggle.setChecked(false);
                }
                // The listener captures this call's position, so callbacks report the row index
                // used when the view was built. setChecked runs before the listener is attached,
                // so the initial state is not reported through it.
                holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The field is read at click time, so a listener set after the row was
                        // built is still called.
                        if(onCheckedChangeListener==null){
                            return;
                        }
                        onCheckedChangeListener.onCheckedChanged(position,buttonView,isChecked);
                    }
                });
                return view;
            }

            default: {
                // Reached when getItemViewType returns -1, meaning the item's type code is outside
                // 0 to 4.
                throw new IllegalArgumentException();
            }
        }

    }

    /**
     * Receives the adapter position, the switch widget and its new checked state.
     */
    public static interface OnCheckedChangeListener {
        public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked);
    }
}
