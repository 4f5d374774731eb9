/*
 * Shows a modal dialog that turns a list of frame bitmaps into a looping GIF, shows the progress,
 * and then previews the saved file. showDlg must be the entry point: its show() call triggers
 * onCreate, which sets up the views and decides on the watermark before showDlg builds the frame
 * list. A delayed Handler message then hands saveGif to a lazily created single-thread executor.
 * saveGif encodes on that worker thread and posts progress and results back to the activity's UI
 * thread. The frame list, the output path and the executor are shared across these steps, and
 * dismiss shuts the executor down.
 */
package gif.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.GifSplitImgListActivity;
import com.mx.brivotor.module.shareapp.view.ShareAppListActivity;
import com.shuyu.gsyvideoplayer.utils.AnimatedGifEncoder;

import account.UserSession;

import app.media.util.MediaStoreManager;
import app.prefs2.UserPrefs;
import app.share.AppInfo;
import app.ui2.ToastUtil;
import app.util.FileSizeUtils;
import app.util.ScreenUtils;
import app.util.ViewAnimUtils;

import app.bitmap.BitmapLogoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.share.model.ShareAppItem;

import pl.droidsonroids.gif.GifImageView;

public class GifRecreateDialog extends Dialog {
    private GifSplitImgListActivity activity;
    private ImageView ivClose, ivMaking;
    private TextView tvTitle, tvProgressDesc;
    private TextView tvGifFileName, tvGifFileDir, tvGifFileSize;
    private CircleProgressBar cpb;
    private LinearLayout llPreScan, llBottomBar;
    private GifImageView givGif;
    private RelativeLayout rlShare, rlClearWatermark, rlMaking;
    /**
     * Starts as the cache file written by saveGif. showSavedGifInfo then replaces it with the path
     * returned by the media store insert, and that path is what sharing sends.
     */
    private String gifOutputFilePath;
    /**
     * Created on the first delayed save message. It stays null if the dialog is dismissed before
     * then.
     */
    private ExecutorService executorService;
    private Bitmap watermarkBitmap;
    /**
     * Defaults to true, so any user who is not logged in, or not an active level 1 or 2 member,
     * gets the watermark.
     */
    private boolean isNeedAddWatermark = true;
    /**
     * Holds either watermarked copies of the caller's bitmaps or the caller's own list.
     * encodeFrames and updateProgress both read it by index.
     */
    private List<Bitmap> frameBmpList;
    private int count;

    public GifRecreateDialog(GifSplitImgListActivity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    /**
     * Level 0, or level 1 or 2 outside the active period, leads to the purchase page. Not being
     * logged in leads to login. An active level 1 or 2 member, or any other level, gets no
     * navigation.
     */
    private void checkMembershipForClear() {
        if (UserSession.getInstance().isLoginedStatus()) {
            int pickedMembership = UserPrefs.pickMemberLevel();
            if (pickedMembership == 0) {
                activity.gotoBuyMembershipPage();
            } else if (pickedMembership == 1 || pickedMembership == 2) {
                if (!UserSession.getInstance().isInActiveTime()) {
                    //Member was invalid
                    activity.gotoBuyMembershipPage();
                }
            }
        } else {
            activity.gotoLoginPage();
        }
    }

    /**
     * Handler(Callback) binds to the calling thread's looper, so this must run on a thread with a
     * looper; showDlg calls it from the UI thread.
     */
    private void scheduleSave(int duration) {
        Handler saveHandler = new Handler(new DelayCallback(duration));
        // The 500 ms delay lets the dialog finish appearing before encoding starts.
        saveHandler.sendEmptyMessageDelayed(0, 500);
    }

    private void findViews() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        cpb = findViewById(R.id.cpb);
        tvProgressDesc = findViewById(R.id.tv_progress_desc);
        llPreScan = findViewById(R.id.ll_pre_scan);
        givGif = findViewById(R.id.giv_gif);
        tvGifFileName = findViewById(R.id.tv_gif_name);
        tvGifFileDir = findViewById(R.id.tv_gif_dir);
        tvGifFileSize = findViewById(R.id.tv_gif_size);
        llBottomBar = findViewById(R.id.ll_bottom_bar);
        rlShare = findViewById(R.id.rl_share);
        rlClearWatermark = findViewById(R.id.rl_clear_watermark);
        rlMaking = findViewById(R.id.rl_making);
        ivMaking = findViewById(R.id.iv_making);
    }

    /**
     * Encodes every frame into memory using the size of frame 0, and reports progress after each
     * one. The returned bytes are the whole GIF file.
     */
    private byte[] encodeFrames(int duration) {
        int durationTime = duration;
        // Zero or a negative duration falls back to a 100 ms delay per frame.
        if (durationTime <= 0) {
            durationTime = 100;
        }
        ByteArrayOutputStream gifOutputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
        gifEncoder.setDelay(durationTime);
        // A repeat count of 0 makes the GIF loop forever.
        gifEncoder.setRepeat(0);
        gifEncoder.setSize(frameBmpList.get(0).getWidth(), frameBmpList.get(0).getHeight());
        gifEncoder.start(gifOutputStream);
        for (int i = 0; i < frameBmpList.size(); i++) {
            gifEncoder.addFrame(frameBmpList.get(i));
            // The count is 1-based, so with 10 frames the calls run from 1 of 10 to 10 of 10.
            updateProgress(i + 1, frameBmpList.size(), "正在写入帧...");
        }
        gifEncoder.finish();
        return gifOutputStream.toByteArray();
    }

    /**
     * Must run before showDlg reads isNeedAddWatermark. onCreate guarantees this, because show()
     * triggers it.
     */
    private void initWatermark() {
        if (UserSession.getInstance().isLoginedStatus()) {
            int pickedMembership = UserPrefs.pickMemberLevel();
            if (pickedMembership == 1 || pickedMembership == 2) {
                if (UserSession.getInstance().isInActiveTime()) {
                    isNeedAddWatermark = false;
                    rlClearWatermark.setVisibility(View.GONE);
                }
            }
        }
        // The logo is decoded only when it will be drawn onto frames.
        if (isNeedAddWatermark) {
            watermarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gif_maker_info);
        }
    }

    /**
     * The preview and the bottom bar start hidden and are revealed only after a successful save.
     */
    private void setupView() {
        findViews();
        bindClickListeners();
        llPreScan.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        tvTitle.setText("重建");
    }

    /**
     * Called from the encoding thread. The UI changes are posted to the activity's UI thread, and
     * nothing is posted once the activity is finishing.
     */
    private void updateProgress(int progress, int max, String desc) {
        if (activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgressDesc.setText(desc);
                cpb.setProgress(progress);
                // Shows the frame just written, so progress 3 displays index 2.
                ivMaking.setImageBitmap(frameBmpList.get(progress - 1));
                // The making animation starts only when the last frame of the frame-writing stage
                // is reached.
                if (progress == max && desc != null) {
                    if (desc.equals("正在写入帧...")) {
                        showMakingAnimation();
                    }
                }
            }
        });
    }

    /**
     * Runs on the executor thread. On success it posts showSavedGifInfo. On any exception it posts
     * a failure toast and makes the dialog cancelable again.
     */
    private void saveGif(final int duration) {
        // With no frames there is nothing to encode, and encodeFrames would fail reading frame 0.
        if (frameBmpList.isEmpty()) {
            return;
        }
        // The GIF is first written under the app's external cache, in tmp/gif.
        String path = activity.getExternalCacheDir().getAbsolutePath() + File.separator
                + "tmp" + File.separator + "gif";
        File gifDirFile = new File(path);
        if (!gifDirFile.exists()) {
            gifDirFile.mkdirs();
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curTime = new Date(System.currentTimeMillis());
            // The name is a 14-digit timestamp down to the second. A second save within the same
            // second would reuse the name and overwrite the file.
            gifOutputFilePath = path + "/" + dateFormat.format(curTime) + ".gif";
            FileOutputStream fos = new FileOutputStream(gifOutputFilePath);
            // Encoding finishes before the write, so an encoder failure leaves an empty file. The
            // finally block closes the stream either way.
            try {
                fos.write(encodeFrames(duration));
            } finally {
                fos.close();
            }

            // Skips the UI update if the activity is finishing.
            if (activity.isFinishing()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSavedGifInfo();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCancelable(true);
                    ToastUtil.show(activity, "GIF保存失败");
                }
            });
        }
    }

    private void bindClickListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareAppList();
            }
        });
        // Dismissing also shuts down the executor, and the membership check may then open login or
        // purchase.
        rlClearWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                checkMembershipForClear();
            }
        });
    }

    /**
     * Copies each installed share app into a ShareAppItem and stores the list on the application
     * object for ShareAppListActivity to read. The GIF path travels as the "path" extra.
     */
    private void openShareAppList() {
        List<AppInfo> appInfoList = CustomApp.getInstance().getAllShareAppList();
        if (appInfoList != null && !appInfoList.isEmpty()) {
            List<ShareAppItem> shareAppItemList = new ArrayList<>();
            for (AppInfo appInfo : appInfoList) {
                ShareAppItem shareAppItem = new ShareAppItem();
                shareAppItem.setAppName(appInfo.getAppName());
                shareAppItem.setIcon(appInfo.getIcon());
                shareAppItem.setMoreItem(false);
                shareAppItem.setPackageName(appInfo.getPackageName());
                shareAppItem.setLauncherName(appInfo.getLauncherName());
                shareAppItemList.add(shareAppItem);
            }
            Intent intent = new Intent(activity, ShareAppListActivity.class);
            CustomApp.getInstance().setMoreShareAppList(shareAppItemList);
            intent.putExtra("path", gifOutputFilePath);
            activity.startActivity(intent);
        } else {
            ToastUtil.show(activity, "暂无分享属性应用程序");
        }
    }

    private void showMakingAnimation() {
        ViewAnimUtils.setShowStateAnimation(rlMaking, 1, 1000);
    }

    /**
     * Runs on the UI thread after the file is written.
     */
    private void showSavedGifInfo() {
        setCancelable(true);
        // A null result means the media store insert failed, and the preview is not shown.
        gifOutputFilePath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity,
                gifOutputFilePath, Environment.DIRECTORY_PICTURES);
        if (gifOutputFilePath == null) {
            ToastUtil.show(activity, "GIF保存失败");
            return;
        }
        ViewAnimUtils.setShowStateAnimation(llPreScan, View.VISIBLE, 500);
        ViewAnimUtils.setShowStateAnimation(llBottomBar, View.VISIBLE, 500);
        givGif.setImageURI(Uri.fromFile(new File(gifOutputFilePath)));
        File gifFile = new File(gifOutputFilePath);
        String fileName = gifFile.getName();
        String fileDir = gifFile.getParent();
        long fileSize = gifFile.length();
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        tvGifFileName.setText("名称：" + fileName);
        // Shows the directory with the external storage root replaced by a storage label.
        fileDir = fileDir.replace(sdCardPath, "内部存储");
        tvGifFileDir.setText("目录：" + fileDir);
        tvGifFileSize.setText("大小：" + FileSizeUtils.formetFileSize(fileSize));
        rlMaking.setVisibility(View.GONE);
    }

    /**
     * Shutting down lets a running save finish. A delayed message that arrives after this will not
     * submit new work, because handleMessage checks isShutdown.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (executorService != null) {
            //关闭释放executorService
            executorService.shutdown();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_gif_recreate);
        setupView();
        initWatermark();
    }

    /**
     * Entry point. With a 1080 by 2000 screen, the window becomes 972 by 1900.
     */
    public void showDlg(List<Bitmap> bitmaps, int duration) {
        show();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.90);
        params.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.95);
        params.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        // The dialog stays non-cancelable until a save either succeeds or fails.
        setCancelable(false);
        // With the watermark, each frame is a new bitmap from addLogoToBitmap. Without it, the
        // caller's list is used directly.
        if (isNeedAddWatermark) {
            frameBmpList = new ArrayList<>();
            for (Bitmap frameBitmap : bitmaps) {
                Bitmap newFrameBitmap = BitmapLogoUtil.addLogoToBitmap(frameBitmap, watermarkBitmap);
                frameBmpList.add(newFrameBitmap);
            }
        } else {
            frameBmpList = bitmaps;
        }
        // The maximum equals the frame count, which matches the max passed to updateProgress.
        cpb.setMax(bitmaps.size());
        cpb.setProgress(0);
        scheduleSave(duration);
    }

    /**
     * Receives the delayed save message on the UI thread and forwards the frame duration to the
     * worker.
     */
    private class DelayCallback implements Handler.Callback {
        private final int delay;

        DelayCallback(final int duration) {
            delay = duration;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            if (!executorService.isShutdown()) {
                executorService.execute(new SaveRunnable());
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }

        /**
         * An inner class of DelayCallback, so it can read the enclosing delay through
         * DelayCallback.this.
         */
        private class SaveRunnable implements Runnable {
            @Override
            public void run() {
                saveGif(DelayCallback.this.delay);
            }
        }
    }
}
