/*
 * Keeps a JSON text cache of album picture lists under the app's external cache directory, in
 * album/private, with one file per album name and "all" standing in for a null or empty name.
 * saveAlbumPicListCacheData wraps the items in a QueryPicListDetailDataResp marked retCode 0,
 * serialises it and writes it with GBK encoding. readAlbumPicListCacheData hands back that stored
 * text unparsed. Both methods build the same path the same way and stop when the name's canonical
 * path falls outside the directory.
 */
package album2;

import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.net.bean.resp.pic.PicDetailItem;
import com.mx.brivotor.net.bean.resp.pic.QueryPicListDetailDataResp;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.util.JsonUtils;
import app.util.TextFileReader;
import app.util.TextFileWriter;

public class AlbumCacheUtils {
    /**
     * Returns null when the directory or the file is missing, or when the name resolves outside
     * the directory. Otherwise it returns whatever TextFileReader reads with GBK, so the caller
     * must parse the JSON itself.
     */
    public static String readAlbumPicListCacheData(String albumName) {
        String cacheDir = CustomApp.getInstance().getExternalCacheDir().getAbsolutePath();
        String dirUrl = cacheDir + File.separator + "album" + File.separator + "private" + File.separator;
        File dirFile = new File(dirUrl);
        if (!dirFile.exists()) {
            return null;
        }
        String fileUrl = dirUrl + (TextUtils.isEmpty(albumName) ? "all" : albumName);
        File albumListCacheFile = new File(fileUrl);
        // A name such as "../x" resolves to album/x, which does not start with the album/private/
        // prefix, so nothing is read.
        if (!isInsideDir(dirFile, albumListCacheFile)) {
            return null;
        }
        if (!albumListCacheFile.exists()) {
            return null;
        }
        return TextFileReader.readTxtFileByGBK(albumListCacheFile);

    }

    public static void saveAlbumPicListCacheData(String albumName, List<PicDetailItem> items, int totalCount) {
        String cacheDir = CustomApp.getInstance().getExternalCacheDir().getAbsolutePath();

        QueryPicListDetailDataResp resp = new QueryPicListDetailDataResp();
        resp.setItems(items);
        resp.setTotalCount(totalCount);
        resp.setRetCode(0);
        resp.setRetMsg("cache suc");

        // Serialisation happens before any check, so the JSON string is built even when the method
        // returns early below.
        String dataStr = JsonUtils.toJsonStr(resp);
        String dirUrl = cacheDir + File.separator + "album" + File.separator + "private" + File.separator;
        File dirFile = new File(dirUrl);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String fileUrl = dirUrl + (TextUtils.isEmpty(albumName) ? "all" : albumName);
        File fileListCacheFile = new File(fileUrl);
        if (!isInsideDir(dirFile, fileListCacheFile)) {
            return;
        }
        // The old file is deleted before the empty check. Passing null or an empty list therefore
        // clears this album's cache and writes nothing, and MelveBexServiceImpl relies on this to
        // empty the cache.
        if (fileListCacheFile.exists()) {
            fileListCacheFile.delete();
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        TextFileWriter.writeTxtFileByGBK(fileUrl, dataStr, true);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "private2" from matching the prefix.
            // Canonical paths resolve any "..", and an IOException counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
