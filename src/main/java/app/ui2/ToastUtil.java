/*
 * Shows a long-duration toast built from a custom inflated layout and placed in the lower part of
 * the screen. The resource-id overload looks up the string and hands it to the String overload,
 * which does all the work.
 */
package app.ui2;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.brivotor.R;

public class ToastUtil {
    public static void show( Context context , int msgId ){
        show(context, context.getResources().getString(msgId));
    }

    public static void show( Context context , String msg ){
        // A null message is shown as empty text instead of being passed to setText.
        if( msg == null ){
            msg = "";
        }

        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast, null);
        ((TextView)toastRoot.findViewById(R.id.message)).setText(msg);
        Toast toast = new Toast(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int xOffset = 0;
        // With TOP gravity this offset counts from the top edge, so on a 1920 px tall display the
        // toast sits 1152 px down, three fifths of the height.
        int yOffset = display.getHeight() * 3 /5;
        toast.setGravity(Gravity.TOP, xOffset, yOffset);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }
}
