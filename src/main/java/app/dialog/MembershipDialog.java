/*
 * Shows a membership-benefits dialog for a given level: on creation it loads the user's avatar,
 * sets a level badge and three benefit lines, sizes the window, and slides the lines in one after
 * another. It closes through the close icon, the confirm button or the back key, but not by
 * touching outside.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.prefs2.UserPrefs;
import app.util.ScreenUtils;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.mx.brivotor.R;

/**
 * 会员权益对话框
 */
public class MembershipDialog extends Dialog {
    private Activity activity;
    private ImageView ivClose; // 关闭按钮
    private TextView tvFirstCont; // 权益1
    private TextView tvSecondCont; // 权益2
    private TextView tvThirdCont; // 权益3
    private Button btnIKnow; // 我知道了
    private AvatarImageView ivAvatar; // 会员用户头像
    private ImageView ivMemberLevel; // 会员等级
    /**
     * Only 1 and 2 fill the badge and texts; any other value leaves the layout's defaults in
     * place.
     */
    private int memberShipLevel; // 1:普通会员; 2:高级会员

    public MembershipDialog(Activity activity, int memberShipLevel) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.memberShipLevel = memberShipLevel;
    }

    private void setupViews() {
        ivClose = findViewById(R.id.iv_close);
        tvFirstCont = findViewById(R.id.tv_first_content);
        tvSecondCont = findViewById(R.id.tv_second_content);
        tvThirdCont = findViewById(R.id.tv_third_content);
        btnIKnow = findViewById(R.id.btn_ok);
        ivAvatar = findViewById(R.id.aiv_avatar);
        ivMemberLevel = findViewById(R.id.iv_level_flag);

        // The avatar source falls back from the stored thumbnail URL to the full URL, then to the
        // bundled default image when both are empty.
        String url = UserPrefs.pickUserAvatarThumb();
        if (TextUtils.isEmpty(url)) {
            url = UserPrefs.pickUserAvatar();
        }

        if (TextUtils.isEmpty(url)) {
            ivAvatar.setImageResource(R.drawable.def_avatar);
        } else {
            ImageLoader.loadAvatar(activity, ivAvatar, url);
        }

        // The benefit texts are fixed strings in code; the third line is the same for both levels.
        if (memberShipLevel == 1) {
            ivMemberLevel.setImageResource(R.drawable.flag_mem_gen);
            tvFirstCont.setText("• " + "容量升级至30GB，您可以存储更多珍贵回忆");
            tvSecondCont.setText("• " + "可创建30个私人相册，10个共享相册");
            tvThirdCont.setText("• " + "图片编辑去水印、无限次");
        } else if (memberShipLevel == 2) {
            ivMemberLevel.setImageResource(R.drawable.flag_mem_senior);
            tvFirstCont.setText("• " + "容量升级至120GB，您可以存储更多珍贵回忆");
            tvSecondCont.setText("• " + "可创建80个私人相册，40个共享相册");
            tvThirdCont.setText("• " + "图片编辑去水印、无限次");
        }

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnIKnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Window width is 80% of the screen width, truncated; e.g. 1080 px gives 864 px.
        p.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.8);
        p.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(p); // 设置生效

        // 加载动画
        Animation firstCont = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        // Start offsets of 100, 600 and 1200 ms make the three lines slide in from the right one
        // after another, roughly half a second apart.
        firstCont.setStartOffset(100);
        tvFirstCont.startAnimation(firstCont);

        Animation secondCont = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        secondCont.setStartOffset(600);
        tvSecondCont.startAnimation(secondCont);

        Animation thirdCont = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        thirdCont.setStartOffset(1200);
        tvThirdCont.startAnimation(thirdCont);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_membership_rights);

        setupViews();

        setCanceledOnTouchOutside(false);
    }

}
