/*
 * Decides whether the current user may upload files, returning null to allow the upload or a
 * display message to refuse it.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import app.prefs2.UserPrefs;

public class FileUploadChecker {
    /**
     * 检测是否允许上传文件。
     * @return 返回值null，表示允许上传。
     *           如果返回的不是null，则不允许，表示不能操作。
     *           不能操作的原因可能是：账号被禁发、账号被冻结、已关闭、服务器维护中。
     */
    public static String checkFileUploadEnableInfo(Context ctx){
        // Maintenance is checked first, so it overrides any account status. An empty tip from the
        // server falls back to the built-in string.
        if(CustomApp.getInstance().isFileSeviceMaintenance()){
            //文件服务器正维护
            String maintenanceTip = CustomApp.getInstance().getMaintenanceTip();
            if(TextUtils.isEmpty(maintenanceTip)){
                return ctx.getString(R.string.file_server_is_maintenacing);
            }else{
                return maintenanceTip;
            }
        }

        // Statuses 1, 2 and 3 each refuse with their own message; any other value, such as the 0
        // written at logout, allows the upload. Example: status 3 with no maintenance returns the
        // closed-account text.
        int accStatus = UserPrefs.pickAccountStatus();
        if(accStatus == 1) {
            //账户被禁发
            return ctx.getString(R.string.account_status_banned_to_post);
        }
        else if(accStatus == 2){
            //账户已冻结
            return ctx.getString(R.string.account_status_freeze);
        }
        else if(accStatus == 3){
            //账户已关闭
            return ctx.getString(R.string.account_status_closed);
        }

        return null;
    }
}
