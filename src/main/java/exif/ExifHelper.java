/*
 * Reads EXIF metadata from images whose file names end in .jpg, .jpeg or .raw, and returns it as a
 * PicExifInfo, a capture time in epoch milliseconds, or a GpsCoordinate. Each public reader first
 * checks the path's extension, then builds an ExifInterface, then reads attributes by the name
 * strings in ExifTags. On API 24 and above it reads the image through the ContentResolver stream
 * of the given Uri, and below that it reads from the file path. Any failure is caught and turned
 * into null or -1, so callers never see an exception. getRealPathFromURI stands apart: it maps a
 * file or MediaStore content Uri back to a filesystem path.
 */
package exif;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.util.MediaUriUtil;

import app.media.util.GpsCoordinate;

import androidx.exifinterface.media.ExifInterface;

/**
 * Description: 照片exif信息工具类<br>
 */
public class ExifHelper {

    /**
     * 解析底层的TAG_GPS经纬度值
     *
     * @param exifInterface ExifInterface
     * @return 经纬度坐标
     */
    private static GpsCoordinate parseLonLat(ExifInterface exifInterface) {
        // ExifInterface returns each GPS coordinate as three comma-separated rationals for
        // degrees, minutes and seconds, and each reference as a hemisphere letter.
        String lat = exifInterface.getAttribute(ExifTags.TAG_GPS_LATITUDE),
                latRef = exifInterface.getAttribute(ExifTags.TAG_GPS_LATITUDE_REF),
                lon = exifInterface.getAttribute(ExifTags.TAG_GPS_LONGITUDE),
                lonRef = exifInterface.getAttribute(ExifTags.TAG_GPS_LONGITUDE_REF);
        // All four values must be present, so a caller never gets a coordinate with only one axis
        // or a missing hemisphere.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(latRef) || TextUtils.isEmpty(lon) || TextUtils.isEmpty(lonRef)) {
            return null;
        }
        // The fix is dropped only when both axes are exactly this all-zero string; a zero latitude
        // with a non-zero longitude still produces a coordinate, and the check compares text
        // exactly rather than numbers.
        if (lat.equals("0/1,0/1,0/1") && lon.equals("0/1,0/1,0/1")){
            //ex:0/1,0/1,0/1 = 0°0‘0”
            return null;
        }
        // The constructor takes longitude first, then latitude, each preceded by its reference, so
        // the order here must match GpsCoordinate and must not be swapped.
        return new GpsCoordinate(lonRef, lon, latRef, lat);
    }

    /**
     * Turns an EXIF date string such as the DateTime attribute into epoch milliseconds, using the
     * device's default time zone and locale, and returns -1 when the text does not match the
     * pattern.
     */
    public static long formatTAG_DATETIME(String TAG_DATETIME) {
        // A new formatter is built on each call because SimpleDateFormat keeps mutable parse state
        // and cannot be shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        try {
            return simpleDateFormat.parse(TAG_DATETIME).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 根据URI获取图片的绝对路径
     *
     * @param contentResolver contentResolver
     * @param uri             .
     * @return 图片的绝对路径, 查询不到时返回null
     */
    public static String getRealPathFromURI(ContentResolver contentResolver, Uri uri) {
        // Stays null unless both MediaStore queries below return a row.
        String bitmapPath = null;

        // 如果是file类型的Uri, 直接获取图片对应的文件路径
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // 如果是content类型的Uri
        String[] filePathColumn = {MediaStore.Images.Media.DISPLAY_NAME};

        // The provider may return null here, so every branch below checks the cursor for null
        // before using or closing it.
        Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);

        // The second query runs only when this first query finds a row, and each cursor is closed
        // on every path before the method returns.
        if (cursor != null && cursor.moveToFirst()) {
            String displayName = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            cursor.close();

            // The DATA column of a MediaStore image row holds the file's absolute path.
            filePathColumn = new String[]{MediaStore.Images.Media.DATA};
            cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                bitmapPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return bitmapPath;
    }

    /**
     * 根据文件名称判断是否支持exifInterface解析
     * 目前支持jpg;jpeg;raw 为了获取图片信息
     *
     * @param fileName 文件名称
     * @return 是否支持
     */
    public static boolean isSupportExifInterfaceInfoByPicFileName(String fileName) {
        // A null or empty name is rejected before toLowerCase could throw.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Lower-casing makes the check case-insensitive; for example "IMG.JPG" becomes "img.jpg"
        // and passes, while "photo.png" or "photo.heic" fails.
        String lowerName = fileName.toLowerCase();
        return lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".raw");
    }

    /**
     * 解析本地的照片信息
     *
     * @param ctx       ctx
     * @param imagePath 图片地址
     * @param imgUri    图片的uri
     * @return 解析解析信息
     */
    public static PicExifInfo readPicExif(Context ctx, String imagePath, Uri imgUri) {
        // imagePath is required and its extension is checked even on API 24 and above, where only
        // imgUri is used to read the data.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        if (!isSupportExifInterfaceInfoByPicFileName(imagePath)) {
            return null;
        }
        ContentResolver contentResolver = ctx.getContentResolver();
        try {
            // Android 7.0 及以上通过 ContentResolver 读取
            ExifInterface exifInterface;
            // On this branch imgUri must be non-null; unlike readPicFileLonLatInfo, this method
            // does not look up a Uri from the path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The ExifInterface constructor reads the attributes from the stream, so the
                // stream can be closed here, before any getAttribute call below.
                try (InputStream in = contentResolver.openInputStream(imgUri)) {
                    exifInterface = new ExifInterface(in);
                }
            } else {
                exifInterface = new ExifInterface(imagePath);
            }
            // Each getAttribute returns null when the tag is absent, and that null is stored as it
            // is in the result.
            String Tag_datetime = exifInterface.getAttribute(ExifTags.TAG_DATETIME);
            String Tag_exposure_time = exifInterface.getAttribute(ExifTags.TAG_EXPOSURE_TIME);
            // Exposure time is the only value reformatted; for example "0.004" becomes "1/250",
            // while a value that already contains a slash is kept.
            if (!TextUtils.isEmpty(Tag_exposure_time)) {
                Tag_exposure_time = ExposureTimeFormatter.formatExposureTimeSmart(Tag_exposure_time);
            }
            String Tag_flash = exifInterface.getAttribute(ExifTags.TAG_FLASH);
            String Tag_focal_length = exifInterface.getAttribute(ExifTags.TAG_FOCAL_LENGTH);
            String Tag_ImageLength = exifInterface.getAttribute(ExifTags.TAG_IMAGE_LENGTH);
            String Tag_ImageWidth = exifInterface.getAttribute(ExifTags.TAG_IMAGE_WIDTH);
            String Tag_Make = exifInterface.getAttribute(ExifTags.TAG_MAKE);
            String Tag_Model = exifInterface.getAttribute(ExifTags.TAG_MODEL);
            String Tag_F_Number = exifInterface.getAttribute(ExifTags.TAG_F_NUMBER);
            String Tag_Iso = exifInterface.getAttribute(ExifTags.TAG_ISO_SPEED_RATINGS);
            String Tag_Orientation = exifInterface.getAttribute(ExifTags.TAG_ORIENTATION);
            String Tag_White_Balance = exifInterface.getAttribute(ExifTags.TAG_WHITE_BALANCE);
            String Tag_GPS_Altitude = exifInterface.getAttribute(ExifTags.TAG_GPS_ALTITUDE);
            String Tag_GPS_Altitude_Ref = exifInterface.getAttribute(ExifTags.TAG_GPS_ALTITUDE_REF);
            String Tag_GPS_Lat = exifInterface.getAttribute(ExifTags.TAG_GPS_LATITUDE);
            String Tag_GPS_Lat_Ref = exifInterface.getAttribute(ExifTags.TAG_GPS_LATITUDE_REF);
            String Tag_GPS_LON = exifInterface.getAttribute(ExifTags.TAG_GPS_LONGITUDE);
            String Tag_GPS_Lon_Ref = exifInterface.getAttribute(ExifTags.TAG_GPS_LONGITUDE_REF);
            String Tag_GPS_Timestamp = exifInterface.getAttribute(ExifTags.TAG_GPS_TIMESTAMP);
            String Tag_GPS_datestamp = exifInterface.getAttribute(ExifTags.TAG_GPS_DATESTAMP);
            // All other values are copied as raw strings, with no parsing or validation.
            PicExifInfo picExifInfo = new PicExifInfo();
            picExifInfo.setTAG_DATETIME(Tag_datetime);
            picExifInfo.setTAG_EXPOSURE_TIME(Tag_exposure_time);
            picExifInfo.setTAG_FLASH(Tag_flash);
            picExifInfo.setTAG_FOCAL_LENGTH(Tag_focal_length);
            picExifInfo.setTAG_IMAGE_LENGTH(Tag_ImageLength);
            picExifInfo.setTAG_IMAGE_WIDTH(Tag_ImageWidth);
            picExifInfo.setTAG_MAKE(Tag_Make);
            picExifInfo.setTAG_MODEL(Tag_Model);
            picExifInfo.setTAG_F_NUMBER(Tag_F_Number);
            picExifInfo.setTAG_ISO_SPEED_RATINGS(Tag_Iso);
            picExifInfo.setTAG_ORIENTATION(Tag_Orientation);
            picExifInfo.setTAG_WHITE_BALANCE(Tag_White_Balance);
            picExifInfo.setTAG_GPS_ALTITUDE(Tag_GPS_Altitude);
            picExifInfo.setTAG_GPS_ALTITUDE_REF(Tag_GPS_Altitude_Ref);
            picExifInfo.setTAG_GPS_LATITUDE(Tag_GPS_Lat);
            picExifInfo.setTAG_GPS_LATITUDE_REF(Tag_GPS_Lat_Ref);
            picExifInfo.setTAG_GPS_LONGITUDE(Tag_GPS_LON);
            picExifInfo.setTAG_GPS_LONGITUDE_REF(Tag_GPS_Lon_Ref);
            picExifInfo.setTAG_GPS_TIMESTAMP(Tag_GPS_Timestamp);
            picExifInfo.setTAG_GPS_DATESTAMP(Tag_GPS_datestamp);
            return picExifInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取图片的实际拍摄时间
     *
     * @param ctx       ctx
     * @param imagePath 图片地址
     * @param imgUri    图片的uri
     * @return 拍摄时间, 失败时返回-1
     */
    public static long readPicFileDateTimeInfo(Context ctx, String imagePath, Uri imgUri) {
        // Returns -1 for a missing or unsupported path, the same value used for every failure
        // below.
        if (TextUtils.isEmpty(imagePath)) {
            return -1;
        }
        if (!isSupportExifInterfaceInfoByPicFileName(imagePath)) {
            return -1;
        }
        ContentResolver contentResolver = ctx.getContentResolver();
        try {
            // Android 7.0 及以上通过 ContentResolver 读取
            ExifInterface exifInterface;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = contentResolver.openInputStream(imgUri)) {
                    exifInterface = new ExifInterface(in);
                }
            } else {
                exifInterface = new ExifInterface(imagePath);
            }
            // This reads the DateTime tag, not DateTimeOriginal.
            String Tag_datetime = exifInterface.getAttribute(ExifTags.TAG_DATETIME);
            // When the tag is absent, parse receives null and throws; that exception is caught
            // below and turned into -1.
            return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(Tag_datetime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the image's GPS position, or null when the path is unsupported, no Uri can be found,
     * the file cannot be read, or the GPS tags are missing or all zero.
     */
    public static GpsCoordinate readPicFileLonLatInfo(Context ctx, String imagePath, Uri imgUri) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        if (!isSupportExifInterfaceInfoByPicFileName(imagePath)) {
            return null;
        }
        // A null Uri is looked up from the path before the API-level check, so on older devices a
        // path with no media Uri also returns null even though only the path is read.
        if (imgUri == null) {
            imgUri = MediaUriUtil.getMediaUri(ctx, imagePath);
            if (imgUri == null) {
                return null;
            }
        }

        try {
            // Android 7.0 及以上通过 ContentResolver 读取
            ExifInterface exifInterface;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentResolver contentResolver = ctx.getContentResolver();
                try (InputStream in = contentResolver.openInputStream(imgUri)) {
                    exifInterface = new ExifInterface(in);
                }
            } else {
                exifInterface = new ExifInterface(imagePath);
            }
            // parseLonLat applies the missing-value and all-zero rules.
            return parseLonLat(exifInterface);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
