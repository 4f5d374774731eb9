/*
 * Builds a configurable alert dialog: callers chain setters to record a title, up to three buttons
 * with listeners, and one body (plain text, a clickable item list, a custom view or styled text),
 * then show it. The recorded values are read only once, in setupViews during onCreate, so setters
 * called after the first show do not change the views. Every button click goes through the single
 * onClick, which forwards to the matching listener; only the negative button also closes the
 * dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ScreenUtils;

import com.mx.brivotor.R;

import java.util.List;

/**
 * 通用Dialog
 */
public class CommonDialog extends Dialog implements android.view.View.OnClickListener {
    private Activity activity;
    private String title;
    private String positiveName;
    private String neutralName;
    private String negativeName;
    private List<String> items;
    private PositiveListener onPositiveListener;
    private NeutralListener onNeutralListener;
    private NegativeListener onNegativeListener;
    private TextView tvPositive;
    private TextView tvNegative;
    private TextView tvTitle;
    private TextView tvContent;
    private ListView lvItems;
    private String content;
    /**
     * When true the negative button is hidden, whatever negativeName holds.
     */
    private boolean isHideNegativeBtn = false; // 是否隐藏取消按钮
    /**
     * Color resource id for the positive button text; 0 keeps the layout's color.
     */
    private int positiveTxtClrResId;
    private SpannableString spannableString;
    /**
     * Color resource id for the plain-text body; 0 keeps the layout's color, and it is applied
     * only when a plain-text body is used.
     */
    private int contentTxtClrResId;
    private RelativeLayout rlCustomLayout;
    private View vCustom;
    private AdapterView.OnItemClickListener onItemClickListener;
    private TextView tvNeutral;

    /**
     * Must run after setContentView, since every lookup below needs the inflated layout. Neutral
     * and positive buttons appear only when they have a non-empty name, while the negative button
     * stays visible unless hidden and takes a new name only if one was given.
     */
    private void setupViews() {
        lvItems = findViewById(R.id.lv_items);
        rlCustomLayout = findViewById(R.id.rl_custom_layout);
        tvContent = findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_title);
        tvPositive = findViewById(R.id.tv_positive);
        tvPositive.setOnClickListener(this);
        tvNegative = findViewById(R.id.tv_negative);
        tvNegative.setOnClickListener(this);
        tvNeutral = findViewById(R.id.tv_neutral);
        tvNeutral.setOnClickListener(this);

        if (TextUtils.isEmpty(neutralName)) {
            tvNeutral.setVisibility(View.GONE);
        } else {// 中间按钮
            tvNeutral.setVisibility(View.VISIBLE);
            tvNeutral.setText(neutralName);
        }

        if (TextUtils.isEmpty(positiveName)) {
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setVisibility(View.VISIBLE);
            tvPositive.setText(positiveName);
        }
        if (positiveTxtClrResId != 0) {
            tvPositive.setTextColor(activity.getResources().getColor(positiveTxtClrResId));
        }

        if (!TextUtils.isEmpty(negativeName)) {
            tvNegative.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {// 标题
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (isHideNegativeBtn) {
            tvNegative.setVisibility(View.GONE);
        }

        // Body precedence: plain text wins over the item list, which wins over the custom view;
        // the chosen one is shown and the others hidden. With none of them set, the layout's own
        // visibility stays as it is.
        if (!TextUtils.isEmpty(content)) {// 内容
            rlCustomLayout.setVisibility(View.GONE);
            lvItems.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);

            if (contentTxtClrResId != 0) {
                tvContent.setTextColor(activity.getResources().getColor(contentTxtClrResId));
            }
        } else if (items != null) {// 选项列表
            tvContent.setVisibility(View.GONE);
            rlCustomLayout.setVisibility(View.GONE);
            lvItems.setVisibility(View.VISIBLE);

            // Item clicks go straight to the caller's listener; nothing here dismisses the dialog,
            // so that listener must do it if needed.
            ItemAdapter adapter = new ItemAdapter(activity, items);
            lvItems.setAdapter(adapter);
            lvItems.setOnItemClickListener(onItemClickListener);
        } else if (vCustom != null) {
            tvContent.setVisibility(View.GONE);
            lvItems.setVisibility(View.GONE);
            rlCustomLayout.setVisibility(View.VISIBLE);
            rlCustomLayout.addView(vCustom, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Styled text is applied after the body choice, so it makes the content text view visible
        // even when an item list or custom view was also shown.
        if (spannableString != null) {// 内容
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(spannableString);
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Dialog width is 88% of the screen width, truncated; e.g. 1080 px gives 950 px.
        p.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.88);
        p.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(p); // 设置生效
    }

    public CommonDialog hideNegativeBtn() {
        isHideNegativeBtn = true;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Positive and neutral clicks leave the dialog open, so their listeners decide whether to
        // dismiss; a negative click always dismisses after its listener runs, even when no
        // listener is set.
        switch (view.getId()) {
            case R.id.tv_positive:
                if (onPositiveListener != null) {
                    onPositiveListener.onClick(this);
                }
                break;

            case R.id.tv_negative:
                if (onNegativeListener != null) {
                    onNegativeListener.onClick(this);
                }
                dismiss();
                break;
            case R.id.tv_neutral:// 中间按钮
                if (onNeutralListener != null) {
                    onNeutralListener.onClick(this);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_commom);

        setupViews();

        // Touches outside never close the dialog; the back key still follows setDialogCancelable.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 内容文字颜色
     */
    public CommonDialog setContentTxtClrResId(int contentTxtClrResId) {
        this.contentTxtClrResId = contentTxtClrResId;
        return this;
    }

    public CommonDialog setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    /**
     * items列表
     *
     * @param titles
     * @param onItemClickListener
     */
    public CommonDialog setItems(List<String> titles, AdapterView.OnItemClickListener onItemClickListener) {
        this.items = titles;
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * A null or empty name keeps the layout's text for this button; the listener is still stored.
     */
    public CommonDialog setNegativeButton(String name, NegativeListener listener) {
        this.negativeName = name;
        this.onNegativeListener = listener;
        return this;
    }

    public CommonDialog setNeutralButton(String name, NeutralListener listener) {
        this.neutralName = name;
        this.onNeutralListener = listener;
        return this;
    }

    public CommonDialog setOnNegativeListener(NegativeListener onNegativeListener) {
        this.onNegativeListener = onNegativeListener;
        return this;
    }

    public CommonDialog setOnNeutralListener(NeutralListener onNeutralListener) {
        this.onNeutralListener = onNeutralListener;
        return this;
    }

    public CommonDialog setPositiveButton(String name, PositiveListener listener) {
        this.positiveName = name;
        this.onPositiveListener = listener;
        return this;
    }

    public CommonDialog setPositiveButtonTxtColor(int positiveTxtClrResId) {
        this.positiveTxtClrResId = positiveTxtClrResId;
        return this;
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence): it only stores the text for
     * the custom title view, which setupViews shows only when the text is non-empty.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setView(View view) {
        this.vCustom = view;
        return this;
    }

    /**
     * Resolves the string through the activity's resources at call time, which works because every
     * constructor sets activity first.
     */
    public CommonDialog setPositiveButton(int stringId, PositiveListener listener) {
        this.positiveName = activity.getResources().getString(stringId);
        this.onPositiveListener = listener;
        return this;
    }

    /**
     * 正文
     *
     * @param activity
     * @param content
     */
    public CommonDialog(Activity activity, String content) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.content = content;
    }

    /**
     * 正文
     *
     * @param activity
     * @param content
     */
    public CommonDialog(Activity activity, SpannableString content) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.spannableString = content;
    }

    /**
     * Unlike the other constructors this one uses the platform's default dialog theme instead of
     * R.style.dialog and sets no body, so a body has to come from setItems or setView.
     */
    public CommonDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 确认
     */
    public interface PositiveListener {
        void onClick(Dialog dialog);
    }

    /**
     * 取消
     */
    public interface NegativeListener {
        void onClick(Dialog dialog);
    }

    /**
     * 中间按钮
     */
    public interface NeutralListener {
        void onClick(Dialog dialog);
    }

}
