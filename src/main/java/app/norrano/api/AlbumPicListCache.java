/*
 * Stores one JSON text per album id in a file under the app's external cache directory, at
 * album/share/<albumId>, and reads and writes it as GBK text. Reading returns null when the folder
 * or the file is absent. Saving first deletes any existing file, so a null or empty string clears
 * that album's cache.
 */
package app.norrano.api;

import android.text.TextUtils;

import com.mx.brivotor.CustomApp;

import java.io.File;

import app.util.TextFileReader;
import app.util.TextFileWriter;

public class AlbumPicListCache {

    public static String readAlbumPicListCacheData(int albumId){
        String directoryPath = CustomApp.getInstance().getExternalCacheDir().getAbsolutePath()
                + File.separator + "album"+ File.separator + "share" + File.separator;
        File dir = new File(directoryPath);
        if(!dir.exists()){
            // A missing folder means nothing was saved yet, so null is returned and no folder is
            // created.
            return null;
        }

        // The file name is just the album id; for example, album 42 maps to .../album/share/42.
        String filePath = directoryPath + albumId;
        File file = new File(filePath);
        if(!file.exists()){
            return null;
        }

        return TextFileReader.readTxtFileByGBK(file);
    }


    public static void saveAlbumPicListCacheData(int albumId, String jsonStr){
        String directoryPath = CustomApp.getInstance().getExternalCacheDir().getAbsolutePath()
                + File.separator + "album"+ File.separator + "share" + File.separator;
        File dir = new File(directoryPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        String filePath = directoryPath + albumId;
        File file = new File(filePath);
        // The old file is removed before the empty check below, so a null or empty jsonStr leaves
        // no stale cache behind.
        if(file.exists()){
            file.delete();
        }
        if(TextUtils.isEmpty(jsonStr)){
            return;
        }
        TextFileWriter.writeTxtFileByGBK(filePath, jsonStr, true);
    }

}
