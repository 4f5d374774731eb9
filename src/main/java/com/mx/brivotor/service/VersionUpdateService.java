/*
 * Started service that downloads an APK update and shows its progress in a notification. onCreate
 * caches the NotificationManager and context. Each start command cancels any running download,
 * deletes the old temp APK and its notification, then calls showNotificationAndDownload, which
 * checks the network, posts the notification and hands off to downloadApk. The download callbacks
 * update that same notification with the percent done. On success they pass the file to
 * ApkInstaller and stop the service; on failure they delete the file and stop. The static
 * accessors let the anonymous callback reach the service's fields through
 * VersionUpdateService.this.
 */
package com.mx.brivotor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.mx.brivotor.R;

import download.FileDownloader;

import java.io.File;
import java.io.IOException;

import app.util.ApkInstaller;
import util.NetworkUtils;

import app.ui2.ToastUtil;

public class VersionUpdateService extends Service {
    /**
     * Channel id and user-visible name, used only on Android O and later.
     */
    private String CHANNEL_ID = "com.mx.brivotor.newversion";
    private String CHANNEL_NAME = "版本更新";

    private NotificationManager mgr;
    /**
     * Last percent shown, so onDownloading re-posts the notification only when the value changes;
     * set to 0 in onCreate.
     */
    private int lastCount = 0;
    private Context ctx;
    private Notification.Builder builder;
    private Notification notification;

    private void downloadApk(final String downUrl, final int notificationId) {
        // Creates the download folder first, because createNewFile below throws if the parent
        // directory is missing.
        File file = new File(getExternalFilesDir("file"), "/qy/download/");

        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        // The name includes the notification id, for example id 1072 gives tmp_1072.apk, and
        // onStartCommand builds the same path to delete a leftover file.
        final File apkFile = new File(getExternalFilesDir("file"), "/qy/download/tmp_" + notificationId + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // Starts from a fresh empty file; an IOException is rethrown unchecked, so the download is
        // never started.
        try {
            apkFile.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        FileDownloader fileDownloader = FileDownloader.get();
        fileDownloader.download(downUrl, apkFile.getAbsolutePath(), new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloadSuccess() {
                // Installs first, then removes the progress notification and stops the service.
                ApkInstaller.installApk(apkFile, getContext(VersionUpdateService.this));
                getNotificationManager(VersionUpdateService.this).cancel(notificationId);
                stopSelf();
            }

            @Override
            public void onDownloading(int progress) {
                // Repeated callbacks with the same percent, for example several reports of 42,
                // post the notification only once.
                if (getLastCount(VersionUpdateService.this) != progress) {
                    getBuilder(VersionUpdateService.this).setContentText(getString(R.string.version_update) + " 已下载 " + progress + "%");
                    getNotificationManager(VersionUpdateService.this).notify(notificationId, getBuilder(VersionUpdateService.this).build());
                    setLastCount(VersionUpdateService.this, progress);
                }
            }

            @Override
            public void onDownloadFailed() {
                // A partial file is deleted, so a failed download leaves nothing behind for the
                // installer.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                getNotificationManager(VersionUpdateService.this).cancel(notificationId);
                stopSelf();
            }
        });

    }

    private void showNotificationAndDownload(String downloadUrl, final int notificationId) {
        // Without network it only shows a toast; nothing is posted or downloaded.
        if (!NetworkUtils.networkStatusOK(ctx)) {
            ToastUtil.show(ctx, "网络连接不可用，请检查~~~");
            return;
        }
        Intent emptyIntent = new Intent();
        // The request code is the notification id. FLAG_IMMUTABLE is required for PendingIntents
        // on Android 12 and later.
        PendingIntent pi = PendingIntent.getActivity(ctx, notificationId, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels exist from Android O. This one is made silent, with no lights, vibration or
        // sound, despite its high importance, and creating it again with the same id does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            mgr.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(ctx);
        }
        notification = builder.setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.version_update) + " ...")
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_logo_little))
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.ic_logo_little)
                .setWhen(System.currentTimeMillis()).build();
        // Auto-cancel and the content intent are also set directly on the built Notification;
        // auto-cancel removes it when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pi;
        mgr.notify(notificationId, notification);
        // The download begins only after the notification is posted, so progress updates replace
        // it under the same id.
        downloadApk(downloadUrl, notificationId);
    }


    public static Context getContext(VersionUpdateService versionUpdateService) {
        return versionUpdateService.ctx;
    }

    public static NotificationManager getNotificationManager(VersionUpdateService versionUpdateService) {
        return versionUpdateService.mgr;
    }

    public static int getLastCount(VersionUpdateService versionUpdateService) {
        return versionUpdateService.lastCount;
    }

    /**
     * Stores the value and returns it.
     */
    public static int setLastCount(VersionUpdateService versionUpdateService, int lastCount) {
        versionUpdateService.lastCount = lastCount;
        return lastCount;
    }

    public static Notification.Builder getBuilder(VersionUpdateService versionUpdateService) {
        return versionUpdateService.builder;
    }

    public static Notification getNotification(VersionUpdateService versionUpdateService) {
        return versionUpdateService.notification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        lastCount = 0;
        ctx = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all work.
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("url");
            // The id is fixed, so each start reuses the same notification and temp file and
            // replaces any download already in progress.
            int notificationId = 1072;
            File apkFile = new File(getExternalFilesDir("file"), "/qy/download/tmp_" + notificationId + ".apk");
            FileDownloader.get().cancelDownloadTask();
            if (apkFile.exists()) {
                apkFile.delete();
            }
            mgr.cancel(notificationId);
            showNotificationAndDownload(downloadUrl, notificationId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
