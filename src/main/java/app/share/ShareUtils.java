package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.mx.brivotor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.MediaUriUtil;
import app.util.ScreenUtils;
import app.util.WechatShareUtils;

import app.ui2.ToastUtil;

public class ShareUtils {

    /**
     * Reads this app's display label from the package manager; it serves both as chooser title and
     * as the EXTRA_TEXT sent with shares.
     */
    private static String getAppLabel(Context ctx) {
        return ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()).toString();
    }

    private static String getMimeType(Context ctx, String filePath) {
        String mimeType = "*/*";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (filePath != null) {
            try {
                Uri mediaUri = MediaUriUtil.getMediaUri(ctx, filePath);
                retriever.setDataSource(ctx, mediaUri);
                String extracted = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                if (extracted != null) {
                    mimeType = extracted;
                }
            } catch (RuntimeException ignore) {
                // Unreadable media: keep the default type.
            }
        }
        // Release runs on every path, including null input and failed reads, so the retriever is
        // always freed; a failure here is ignored and does not change the returned type.
        try {
            retriever.release();
        } catch (Exception ignore) {
            // Nothing more to do with the retriever.
        }
        return mimeType;
    }

    /**
     * Finds the MediaStore image row whose data column equals the given path and returns a content
     * URI built from its id. It returns null when the query yields no cursor or no matching row.
     */
    public static Uri getImagePathFromURI(Context context, String mediaFile) {
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();

        int imageId = 0;
        // Builds the selection "(<data column>=?)" so that the path is passed as a bound argument
        // instead of being spliced into the query text.
        buff.append("(")
                .append(MediaStore.Images.Media.DATA)
                .append("=")
                .append("?")
                .append(")");
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, buff.toString(), new String[]{mediaFile}, null);
        if (cur != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and imageId stays 0.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                // Each row overwrites imageId, so when several rows match, the last row's id wins.
                imageId = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                cur.moveToNext();
            }
            cur.close();

            // An id of 0 is treated as no match.
            if (imageId != 0) {
                return Uri.parse("content://media/external/images/media/" + imageId);
            }
            return null;
        }
        return null;
    }

    /**
     * Sends the image as ACTION_SEND directly to the com.android.bips ImagePrintActivity
     * component, with the app label as text, and shows a toast when the file does not exist.
     */
    public static void printPicFile(Context ctx, String picFilePath) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.android.bips", "com.android.bips.ImagePrintActivity");
        intent.setComponent(componentName);
        intent.setAction(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getAppLabel(ctx));
        // setFlags replaces all flags, so it has to run before the read grant is added below, or
        // the grant would be wiped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(picFilePath);
        if (file.exists()) {
            Uri data = null;
            // 因为适配Android7.0时不能使用file://xxx.jpg这样的URI访问文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws IllegalArgumentException unless this authority string
                // matches a registered FileProvider that covers the file's directory. The receiver
                // then needs the read grant to open the content URI.
                data = FileProvider.getUriForFile(ctx, "com.mx.brivotor.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, data);
            ctx.startActivity(intent);
        } else {
            ToastUtil.show(ctx, R.string.file_not_exist);
        }
    }

    /**
     * Shares one existing file through a chooser titled with the app label, typed by getMimeType.
     * A null or missing file only shows a toast.
     */
    public static void shareFile(Context ctx, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri data = null;
            // 因为适配Android7.0时不能使用file://xxx.jpg这样的URI访问文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(ctx, "com.mx.brivotor.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, data);
            String mimeType = getMimeType(ctx, file.getAbsolutePath());
            intent.setType(mimeType);
            // setFlags here clears the read grant added above for API 24+, which is why the grant
            // is added again on the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(Intent.createChooser(intent, getAppLabel(ctx)));
        } else {
            ToastUtil.show(ctx, R.string.file_not_exist);
        }
    }


    public static void shareFiles(Activity context, List<File> fileList) {
        try {
            if (fileList != null && !fileList.isEmpty()) {
                Intent share_intent = new Intent();
                if (fileList.size() == 1) {
                    share_intent.setAction(Intent.ACTION_SEND);
                    share_intent.setType(getMimeType(context, fileList.get(0).getAbsolutePath()));
                    share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", fileList.get(0)));
                    share_intent.putExtra(Intent.EXTRA_TEXT, getAppLabel(context));
                } else {
                    // The first Intent is replaced here, so nothing set on it carries over; flags
                    // and category are added after the branch to whichever intent is in use.
                    share_intent = new Intent(Intent.ACTION_SEND_MULTIPLE);/* Intent.ACTION_SEND_MULTIPLE是发送多张图片的 */
                    ArrayList<CharSequence> text = new ArrayList<>();
                    ArrayList<Uri> imageUris = new ArrayList<>(); // 新建一个ArrayList对象
                    for (File file : fileList) {
                        // Adding one label per file keeps the EXTRA_TEXT list the same length as
                        // the URI list.
                        text.add(getAppLabel(context));
                        if (ScreenUtils.isHuaWei()) {
                            // getImagePathFromURI returns null for a path that is not in the image
                            // store, and that null is added to the list as is.
                            imageUris.add(getImagePathFromURI(context, file.getPath()));
                        } else {
                            imageUris.add(FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file));
                        }
                    }
                    share_intent.setType("image/*");
                    share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    share_intent.putCharSequenceArrayListExtra(Intent.EXTRA_TEXT, text);
                }
                // These lines run after the branch, so both the single and multiple intents get
                // the read grant, new-task flag and default category.
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share_intent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(Intent.createChooser(share_intent, getAppLabel(context))); /* 设置分享列表的标题，并且每次都显示分享列表 */
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one image straight to the activity named by package and class. A null or empty path
     * returns at once, while a null package or class name throws NullPointerException at the
     * equals checks.
     */
    public static void sharePicFile(Context ctx, String shareAppPkgName, String shareAppLauncherName,
                                    String picFilePath) {
        if (TextUtils.isEmpty(picFilePath)) {
            return;
        }

        // For this one package and activity pair, the file is decoded to a Bitmap and handed to
        // WechatShareUtils instead of being sent as an intent carrying a URI.
        if (shareAppPkgName.equals("com.tencent.mm") &&
                shareAppLauncherName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
            Bitmap bitmap = BitmapFactory.decodeFile(picFilePath);
            WechatShareUtils.shareImageToWechat(ctx, bitmap, "");
        } else {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(shareAppPkgName, shareAppLauncherName);
            intent.setComponent(componentName);
            intent.setAction(android.content.Intent.ACTION_SEND);

            intent.setType("image/*");

            intent.putExtra(android.content.Intent.EXTRA_TEXT, getAppLabel(ctx));
            // As in printPicFile, setFlags comes before the conditional addFlags so that the read
            // grant survives.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(picFilePath);
            if (file.exists()) {
                Uri data = null;
                // 因为适配Android7.0时不能使用file://xxx.jpg这样的URI访问文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    data = FileProvider.getUriForFile(ctx, "com.mx.brivotor.fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    data = Uri.fromFile(file);
                }

                intent.putExtra(Intent.EXTRA_STREAM, data);
                // The named component is started directly, without a chooser, and
                // ActivityNotFoundException is not caught here.
                ctx.startActivity(intent);
            } else {
                ToastUtil.show(ctx, R.string.file_not_exist);
            }
        }
    }

    /**
     * Sends several images to a named activity as ACTION_SEND_MULTIPLE, and a null or empty list
     * returns at once. Paths whose files do not exist are skipped; each kept file adds exactly one
     * URI and one label. Example: three paths with the second missing give two URIs and two texts.
     */
    public static void sharePicFileList(Context ctx, String shareAppPkgName, String shareAppLauncherName,
                                        List<String> picFilePathList) {
        if (picFilePathList == null || picFilePathList.isEmpty()) {
            return;
        }

        if (shareAppPkgName.equals("com.tencent.mm") &&
                shareAppLauncherName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
            // Only the first path is decoded and shared on this branch; the rest of the list is
            // ignored.
            Bitmap bitmap = BitmapFactory.decodeFile(picFilePathList.get(0));
            WechatShareUtils.shareImageToWechat(ctx, bitmap, "");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ComponentName componentName = new ComponentName(shareAppPkgName, shareAppLauncherName);
            intent.setComponent(componentName);
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
            String appLabel = getAppLabel(ctx);
            // In the isHuaWei branch each existing path maps to a MediaStore URI, which is null if
            // the image is not indexed. The other branch picks a FileProvider or file URI by API
            // level.
            if (ScreenUtils.isHuaWei()) {
                for (String picFile : picFilePathList) {
                    if (new File(picFile).exists()) {
                        imageUris.add(getImagePathFromURI(ctx, picFile));
                        texts.add(appLabel);
                    }
                }
            } else {
                for (String picFile : picFilePathList) {
                    File file = new File(picFile);
                    if (file.exists()) {
                        Uri data;
                        // 因为适配Android7.0时不能使用file://xxx.jpg这样的URI访问文件
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            data = FileProvider.getUriForFile(ctx, "com.mx.brivotor.fileProvider", file);
                            // The grant is added once per file, and OR-ing the same bit again
                            // leaves the flags unchanged.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            data = Uri.fromFile(file);
                        }

                        imageUris.add(data);
                        texts.add(appLabel);
                    }
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris); //传入要发送的图片
            intent.putCharSequenceArrayListExtra(Intent.EXTRA_TEXT, texts); //传入图片相关的messages
            // The intent is still started when every file was missing, and in that case both lists
            // are empty.
            ctx.startActivity(intent);
        }
    }
}
