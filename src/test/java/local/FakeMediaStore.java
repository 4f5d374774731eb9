package local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import androidx.exifinterface.media.ExifInterface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.imageio.ImageIO;

import app.util.MediaFileUtils;

/**
 * The device's media library for the tests: a MediaStore provider over an in-memory table of
 * files (the columns the app reads), real picture files on the shadow external storage, and
 * change notices like the platform's. Only a test registers it.
 */
public class FakeMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        // each test has its own shared storage folder: forget the one the app looked up before
        ReflectionHelpers.setStaticField(MediaFileUtils.class, "directoryDCIM", null);
        ReflectionHelpers.setStaticField(MediaFileUtils.class, "directoryPicture", null);
        // the shared storage root holds the public folders, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, media_type INTEGER, _size INTEGER,"
                + " duration INTEGER, parent INTEGER, mime_type TEXT)");
        return true;
    }

    /** Rows of one kind of URI: images/…, video/…, or all files; with an id at the end, that row. */
    private String where(Uri uri, String selection) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        String w = kind.equals("images") ? "media_type=" + FileColumns.MEDIA_TYPE_IMAGE
                : kind.equals("video") ? "media_type=" + FileColumns.MEDIA_TYPE_VIDEO : "1=1";
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            w += " AND _id=" + last;
        }
        return selection == null ? w : w + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        return qb.query(db, projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("files", null, values);
        Uri item = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Cursor c = query(uri, new String[]{"_id"}, selection, args, null);
        int n = 0;
        while (c.moveToNext()) {
            long id = c.getLong(0);
            n += db.delete("files", "_id=?", new String[]{String.valueOf(id)});
            getContext().getContentResolver().notifyChange(
                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id), null);
        }
        c.close();
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            c.close();
        }
    }

    // ---- what a camera or a download leaves on the device ----

    /** A folder of the shared storage, e.g. "DCIM/Camera"; its id stands for MediaStore's parent. */
    public static File dir(String relative) {
        File d = Environment.getExternalStoragePublicDirectory(relative);
        d.mkdirs();
        return d;
    }

    private static long parentId(File file) {
        return Math.abs((long) file.getParentFile().getAbsolutePath().hashCode());
    }

    /**
     * A real JPEG (or PNG/GIF by the name) in the folder, taken at {@code takenMs}; with lat/lon
     * (signed degrees) its EXIF carries the GPS position. Returns its MediaStore uri.
     */
    public static Uri addPicture(Context ctx, File folder, String name, long takenMs, Double lat, Double lon)
            throws IOException {
        File file = new File(folder, name);
        BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color((int) (takenMs / 1000) & 0xffffff));
        g.fillRect(0, 0, 32, 24);
        g.dispose();
        String fmt = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "png"
                : name.toLowerCase(Locale.ROOT).endsWith(".gif") ? "gif" : "jpg";
        ImageIO.write(img, fmt, file);
        if (fmt.equals("jpg")) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_DATETIME,
                    new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ROOT).format(takenMs));
            if (lat != null) {
                exif.setLatLong(lat, lon);
            }
            exif.saveAttributes();
        }
        return add(ctx, file, FileColumns.MEDIA_TYPE_IMAGE, takenMs, 0);
    }

    /** A video file (its bytes are not decoded here) of {@code durationMs}, taken at {@code takenMs}. */
    public static Uri addVideo(Context ctx, File folder, String name, long takenMs, long durationMs) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return add(ctx, file, FileColumns.MEDIA_TYPE_VIDEO, takenMs, durationMs);
    }

    private static Uri add(Context ctx, File file, int mediaType, long takenMs, long durationMs) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", file.getName());
        v.put("date_added", takenMs / 1000);
        v.put("date_modified", takenMs / 1000);
        v.put("datetaken", takenMs);
        v.put("media_type", mediaType);
        v.put("_size", file.length());
        v.put("duration", durationMs);
        v.put("parent", parentId(file));
        Uri files = ctx.getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
        long id = ContentUris.parseId(files);
        return ContentUris.withAppendedId(mediaType == FileColumns.MEDIA_TYPE_VIDEO
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }
}
