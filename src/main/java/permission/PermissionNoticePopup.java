package permission;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mx.brivotor.R;

/**
 * 权限使用说明：系统权限请求框弹出时，在页面顶部说明存储权限的用途，请求有结果后由页面关闭。
 */
public class PermissionNoticePopup extends PopupWindow {

    private final Activity activity;

    public PermissionNoticePopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_permission_notice, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the system permission prompt over it keeps the input.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the notice at the top of the given page view; a finishing page or a notice already
     * showing is left alone.
     */
    public void showPop(View parent) {
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        showAtLocation(parent, Gravity.TOP, 0, 0);
    }
}
