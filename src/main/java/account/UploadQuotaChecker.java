/*
 * Decides whether a list of local files may be uploaded and returns one of the UploadStatus codes.
 * Users whose member level is 0 are refused GIF and video files, and any other level must have the
 * active-time flag set to 1. All users are then checked against a capacity in MB, counting bytes
 * already stored in the cloud plus the sizes of the new files. It reads only saved prefs and app
 * state, so results reflect the last values written there.
 */
package account;

import com.mx.brivotor.CustomApp;

import java.io.File;
import java.math.BigInteger;
import java.util.List;

import app.prefs2.UserPrefs;
import app.util.MediaFileUtils;

public class UploadQuotaChecker {

    /**
     * Created on the first getInstance call and reused afterwards; the checker keeps no state of
     * its own.
     */
    private static UploadQuotaChecker instance;

    private UploadQuotaChecker() {
    }

    public static UploadQuotaChecker getInstance() {
        if (instance == null) {
            instance = new UploadQuotaChecker();
        }
        return instance;
    }

    public int checkFiles(List<String> filePathList) {
        // A null or empty list returns ERROR before any prefs are read.
        if (filePathList == null || filePathList.isEmpty()) {
            return UploadStatus.ERROR;
        }
        //作用是判断当前用户是否为会员
        if (UserPrefs.pickMemberLevel() == 0) {
            for (String filePath : filePathList) {
                // Uppercasing makes the GIF test case-insensitive, so "a.gif" and "a.Gif" are both
                // refused. The first refused file stops the scan.
                String upperPath = filePath.toUpperCase();
                if (upperPath.endsWith(".GIF")) {
                    return UploadStatus.UNSUPPORTED_TYPE;
                }
                String[] vFmtsArray = MediaFileUtils.VIDEO_FMTS;
                for (String vFmt : vFmtsArray) {
                    if (upperPath.endsWith(vFmt)) {
                        return UploadStatus.UNSUPPORTED_TYPE;
                    }
                }
            }
        } else {
            // For members, the file-type checks are skipped entirely; any flag value other than 1
            // returns INACTIVE.
            int isInActiveTime = UserPrefs.pickIsInActiveTime();
            if (isInActiveTime != 1) {
                return UploadStatus.INACTIVE;
            }
        }

        int limitCapacity = UserPrefs.pickLimitCapacity();
        // A capacity of zero or less means no usable quota and returns ERROR, not OVER_LIMIT.
        if (limitCapacity <= 0) {
            return UploadStatus.ERROR;
        }

        BigInteger capacityMB = BigInteger.valueOf(limitCapacity);
        // Converts MB to bytes in BigInteger to avoid int overflow. For example, 500 becomes 500 ×
        // 1,048,576 = 524,288,000; any int MB value times 2^20 fits in a long.
        BigInteger capacityBytes = capacityMB.multiply(BigInteger.valueOf(1024 * 1024));
        long capacityBytes2 = capacityBytes.longValue();
        long cloudPicFilesLen = CustomApp.getInstance().getCloudPicFilesLen();
        // If the stored bytes already reach the limit, OVER_LIMIT is returned without looking at
        // the new files.
        if (cloudPicFilesLen >= capacityBytes2) {
            return UploadStatus.OVER_LIMIT;
        }

        long totalLen = 0;
        for (String filePath : filePathList) {
            File mediaFile = new File(filePath);
            // File.length returns 0 for a path that does not exist, so missing files add nothing
            // to the total.
            totalLen += mediaFile.length();
        }

        // The test uses >=, so exactly filling the quota counts as over. With a 500 MB limit, 400
        // MB stored and 100 MB new, the sum equals 524,288,000 and returns OVER_LIMIT.
        if ((cloudPicFilesLen + totalLen) >= capacityBytes2) {
            return UploadStatus.OVER_LIMIT;
        }

        return UploadStatus.OK;
    }


    /**
     * Return codes of checkFiles: ERROR is negative, OK is zero, and the positive values are
     * refusal reasons.
     */
    public class UploadStatus {

        public static final int ERROR = -1;
        public static final int OK = 0;
        public static final int OVER_LIMIT = 1;
        public static final int UNSUPPORTED_TYPE = 2;
        public static final int INACTIVE = 3;
    }
}
