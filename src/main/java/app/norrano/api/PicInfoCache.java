/*
 * Caches picture detail replies as text files in a picInfo folder under the app's external cache
 * directory, one file per picture, named by Md5Utils' MD5 of its encode name. savePicInfoJsonStr
 * writes the raw JSON in GBK. readPicInfo reads it back in GBK and parses it into
 * PicDetailDataResp, so both must keep the same name hashing and charset.
 */
package app.norrano.api;

import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailDataResp;

import java.io.File;

import app.util.TextFileReader;
import app.util.TextFileWriter;
import app.util.Md5Utils;
import com.google.gson.Gson;

public class PicInfoCache {


    private static final String DIR_PATH = CustomApp.getInstance().getExternalCacheDir().getAbsolutePath() +
            File.separator + "picInfo" + File.separator;

    /**
     * 读取图片信息
     */
    public static PicDetailDataResp readPicInfo(String encodeName) {

        String md5 = Md5Utils.getMD5(encodeName);
        String path = DIR_PATH + md5;
        File file = new File(path);
        // A missing file, an empty read and a parse error all return null, so callers cannot tell
        // a cache miss from a broken entry.
        if (!file.exists()) {
            return null;
        }
        String picInfoStr = TextFileReader.readTxtFileByGBK(file);
        if (TextUtils.isEmpty(picInfoStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(picInfoStr, PicDetailDataResp.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 保存图片信息
     */
    public static void savePicInfoJsonStr(String encodeName, String jsonStr) {
        File grzlDir = new File(DIR_PATH);
        if (!grzlDir.exists()) {
            grzlDir.mkdirs();
        }
        String txtFilePath = DIR_PATH + Md5Utils.getMD5(encodeName);
        File txtFile = new File(txtFilePath);
        // Deleting first means no earlier content remains in the file when the new JSON is
        // written.
        if (txtFile.exists()) {
            txtFile.delete();
        }

        TextFileWriter.writeTxtFileByGBK(txtFilePath, jsonStr, true);
    }
}
