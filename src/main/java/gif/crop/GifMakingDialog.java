/*
 * Builds an animated GIF from the frames the user picked and walks the user through it in a
 * progress dialog. showDlg runs on the UI thread: it looks up the selected indices in the app-wide
 * frame cache, then crops, rotates or flips, compresses, adds the speed marker and adds the
 * watermark, in that order. It then hands the frames to a single-thread executor. There,
 * loadFrames drops null bitmaps and saveGifFile encodes the rest into a timestamped file under the
 * external cache directory, posting progress back to the UI thread frame by frame. onGifSaved
 * registers the file in the media store, shows the preview, file details and share bar, and
 * notifies the listener.
 */
package gif.crop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.module.gif.view.GifEditActivity;
import com.mx.brivotor.module.shareapp.view.ShareAppListActivity;
import com.shuyu.gsyvideoplayer.utils.AnimatedGifEncoder;

import account.UserSession;

import app.share.AppInfo;
import app.share.model.ShareAppItem;
import app.ui2.ToastUtil;
import app.util.BitmapRotateUtil;
import app.util.FileSizeUtils;
import app.util.ScreenUtils;
import app.util.ViewAnimUtils;
import app.bitmap.BitmapLogoUtil;
import app.media.util.BitmapUtils;
import app.media.util.MediaStoreManager;
import app.prefs2.UserPrefs;
import gif.GifFrame;
import gif.config.BlinkIndexCalculator;
import config.CompressConfig;
import config.CropConfig;
import config.RotateConfig;
import config.SpeedConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifImageView;

public class GifMakingDialog extends Dialog {
    /**
     * Starts true and is cleared only by applyMemberWatermarkRule, for a logged-in member of level
     * 1 or 2 whose active time has not run out; showDlg reads it to decide whether each frame gets
     * the logo.
     */
    private boolean isNeedAddWatermark = true;
    private Bitmap watermarkBitmap;
    private Bitmap speedTimesBmp;

    private GifEditActivity activity;
    /**
     * Built on the executor thread by loadFrames, then read both by the encoder and by the
     * runnables posted from updateEncodeProgress, which index it by progress minus one.
     */
    private List<Bitmap> frameBmpList;
    /**
     * Milliseconds per frame, taken from showDlg's msPerFrame; a value of zero or less becomes 100
     * when encoding starts.
     */
    private int delay;
    private ExecutorService executorService;
    /**
     * Holds the cache-file path while encoding, then is replaced by the value returned from the
     * media-store insert; shareToApps passes on whichever value it holds at that moment.
     */
    private String gifOutputFilePath;
    private SaveCompletedListener iGifSaveListenter;

    private ImageView ivClose;
    private TextView tvTitle;
    private CircleProgressBar cpb;
    private TextView tvProgressDesc;
    private LinearLayout llPreScan;
    private GifImageView givGif;
    private TextView tvGifFileName;
    private TextView tvGifFileDir;
    private TextView tvGifFileSize;
    private LinearLayout llBottomBar;
    private RelativeLayout rlShare;
    private RelativeLayout rlClearWatermark;
    private RelativeLayout rlMaking;
    private ImageView ivMaking;

    public GifMakingDialog(GifEditActivity activity, SaveCompletedListener iGifSaveListenter) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.iGifSaveListenter = iGifSaveListenter;
    }

    /**
     * Routes by session state: logged out goes to login; member level 0 goes to the purchase page;
     * level 1 or 2 goes there only if its active time has lapsed; an active member or any other
     * level triggers nothing.
     */
    private void gotoMembershipOrLogin() {
        if (UserSession.getInstance().isLoginedStatus()) {
            int memberLevel = UserPrefs.pickMemberLevel();
            if (memberLevel == 0) { // 非会员
                activity.gotoBuyMembershipPage();
            } else if (memberLevel == 1 || memberLevel == 2) {
                if (!UserSession.getInstance().isInActiveTime()) { // 已经失效了
                    activity.gotoBuyMembershipPage();
                }
            }
        } else {
            activity.gotoLoginPage();
        }
    }


    /**
     * Returns a new GifFrame built from the first cached frame whose index matches, or null when
     * there is none. Because of this, the setBmp calls made later in showDlg act on these new
     * objects rather than on the cached ones.
     */
    private GifFrame findFrameByIndex(List<GifFrame> cacheFrames, int frameIndex) {
        if (cacheFrames == null || cacheFrames.isEmpty()) {
            return null;
        } else {
            for (GifFrame frame : cacheFrames) {
                if (frame.getIndex() == frameIndex) {
                    return new GifFrame(frame.getBmp(), frame.getIndex());
                }
            }
        }
        return null;
    }

    private void bindViews() {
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
     * Encodes the whole GIF in memory. The canvas size comes from the first frame, so the caller
     * must ensure the list is not empty; saveGifFile checks this. A repeat count of 0 makes the
     * GIF loop forever in the encoder. Progress is reported as 1-based counts: with 30 frames, the
     * calls carry 1 through 30, which matches the maximum that loadFrames set on cpb.
     */
    private byte[] encodeGifBytes()  {
        if (delay <= 0) {
            delay = 100; // 如果用户没修改，默认100
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setDelay(delay);
        encoder.setRepeat(0);
        encoder.setSize(frameBmpList.get(0).getWidth(),frameBmpList.get(0).getHeight());
        encoder.start(bos);
        for(int i=0;i<frameBmpList.size();i++){
            encoder.addFrame(frameBmpList.get(i));
            updateEncodeProgress(i+1,frameBmpList.size(),"正在写入帧...");
        }
        encoder.finish();
        return bos.toByteArray();
    }

    /**
     * Must run after initUi, because it hides rlClearWatermark; onCreate calls the two in that
     * order.
     */
    private void applyMemberWatermarkRule() {
        if (UserSession.getInstance().isLoginedStatus()) {
            int memberLevel = UserPrefs.pickMemberLevel();
            if (memberLevel == 1 || memberLevel == 2) {
                if (UserSession.getInstance().isInActiveTime()) {
                    isNeedAddWatermark = false;
                    rlClearWatermark.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initUi() {
        bindViews();
        bindClickListeners();
        // The preview and bottom bar stay hidden until onGifSaved animates them in.
        llPreScan.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        tvTitle.setText("动态图");
    }

    /**
     * Called from the executor thread, so every view change is posted to the UI thread. Because
     * progress is 1-based, the frame just written is at progress minus one, and that frame is
     * shown in ivMaking.
     */
    private void updateEncodeProgress(final int progress, int max, final String desc) {
        // Skips posting once the activity is finishing, so no runnable touches views of a closing
        // screen.
        if (activity.isFinishing()) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                tvProgressDesc.setText(desc);
                cpb.setProgress(progress);

                Bitmap bitmap = frameBmpList.get(progress-1);
                if (bitmap != null) {
                    ivMaking.setImageBitmap(bitmap);
                }
            }
        };
        activity.runOnUiThread(r);
    }

    /**
     * Runs on the executor. The maximum is set twice: first to the number of selected frames, then
     * to the count left after frames with null bitmaps are skipped. That way the bar can reach
     * full. For example, with 12 frames selected and 2 null, the maximum becomes 10 and progress
     * runs from 1 to 10.
     */
    private void loadFrames(final List<GifFrame> selectedFrames) {
        final int max = selectedFrames.size();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cpb.setMax(max);
            }
        });
        frameBmpList = new ArrayList<>();
        for (int i = 0; i < selectedFrames.size(); i++) {
            Bitmap bitmap = selectedFrames.get(i).getBmp();
            if (bitmap == null) {
                continue;
            }
            frameBmpList.add(bitmap);
        }
        final int validCount = frameBmpList.size();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cpb.setMax(validCount);
            }
        });
        saveGifFile();
    }

    /**
     * Returns with nothing posted to the UI when there are no usable frames.
     */
    private void saveGifFile() {
        if (frameBmpList.isEmpty()) {
            return;
        }
        // Target directory is <external cache>/tmp/gif; mkdirs also creates any missing parent
        // directories.
        String saveDirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "tmp" + File.separator + "gif";
        File saveDir = new File(saveDirPath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        try {
            // The pattern gives a 14-digit timestamp at one-second resolution, so two saves within
            // the same second write to the same file name.
            String gifFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".gif";
            gifOutputFilePath = saveDirPath + "/" + gifFileName;
            FileOutputStream fos = new FileOutputStream(gifOutputFilePath);
            // The inner finally closes the stream even when encoding throws; the exception then
            // reaches the outer catch, which makes the dialog cancelable again and shows the
            // failure toast.
            try {
                byte[] data = encodeGifBytes();
                fos.write(data);
            } finally {
                fos.close();
            }
            if (activity.isFinishing()) {
                return;
            }
            // onGifSaved changes views, so it is posted to the UI thread instead of being called
            // directly from the executor.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onGifSaved();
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
                shareToApps();
            }
        });

        // Dismisses the dialog before leaving for the login or membership page, which also shuts
        // down the executor.
        rlClearWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                gotoMembershipOrLogin();
            }
        });
    }

    /**
     * Copies each installed share target into a ShareAppItem. The list reaches
     * ShareAppListActivity through the app singleton, while the intent carries only the GIF path.
     * If the list is null or empty, only a toast is shown.
     */
    private void shareToApps() {
        List<AppInfo> shareAppList = CustomApp.getInstance().getAllShareAppList();
        if (shareAppList == null || shareAppList.isEmpty()) {
            ToastUtil.show(activity, "暂无分享属性应用程序");
            return;
        }
        List<ShareAppItem> moreShareList = new ArrayList<>();
        for (AppInfo appInfo : shareAppList) {
            ShareAppItem shareItem = new ShareAppItem();
            shareItem.setAppName(appInfo.getAppName());
            shareItem.setIcon(appInfo.getIcon());
            shareItem.setMoreItem(false);
            shareItem.setPackageName(appInfo.getPackageName());
            shareItem.setLauncherName(appInfo.getLauncherName());
            moreShareList.add(shareItem);
        }

        Intent intent = new Intent(activity, ShareAppListActivity.class);
        CustomApp.getInstance().setMoreShareAppList(moreShareList);
        intent.putExtra("path", gifOutputFilePath);
        activity.startActivity(intent);
    }

    private void playMakingAnimation() {
        ViewAnimUtils.setShowStateAnimation(rlMaking, 1, 1000);
    }

    /**
     * shutdown lets an encode that is already running finish, but the executor field is kept. So a
     * later showDlg on the same dialog instance stops at its isShutdown check and starts no new
     * work.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Dialog.onCreate runs during the first show(), so the show() at the top of showDlg binds the
     * views before the rest of that method uses cpb.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_gif_recreate);
        initUi();
        applyMemberWatermarkRule();
    }

    /**
     * Runs on the UI thread. msPerFrame is used both to pick marker frames and as the encoder
     * delay. Each early return below leaves the dialog open and non-cancelable, so only the close
     * icon can dismiss it.
     */
    public void showDlg(int msPerFrame) {
        show();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the window relative to the screen: for example, a 1080x2340 screen gives 972x2223.
        lp.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.9); //设置宽度
        lp.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.95); //设置高度
        lp.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Stays non-cancelable while encoding; onGifSaved and the failure path in saveGifFile turn
        // cancel back on.
        setCancelable(false);
        List<Integer> selectedIndexList = CustomApp.getInstance().getGifSelectedFrameIndexList();
        if (selectedIndexList == null || selectedIndexList.isEmpty()) {
            return;
        }
        List<GifFrame> cacheFrames = CustomApp.getInstance().getGifAllFrameItems();
        if (cacheFrames == null || cacheFrames.isEmpty()) {
            return;
        }
        List<GifFrame> selectedFrames = new ArrayList<>();
        // Keeps the order of the selected index list; an index with no cached frame is skipped.
        for (Integer frameIndex : selectedIndexList) {
            GifFrame findResFrame = findFrameByIndex(cacheFrames, frameIndex);
            if (findResFrame == null) {
                continue;
            }
            selectedFrames.add(findResFrame);
        }
        if (selectedFrames.isEmpty()) {
            return;
        }

        // 处理裁剪
        if (CropConfig.enabled && (CropConfig.width > 0 && CropConfig.height > 0)) {
            // Applies only when cropping is enabled and both width and height are positive; the
            // same left/top/width/height rectangle is cut from every frame, and a null result
            // keeps the old bitmap.
            for (GifFrame gifFrame : selectedFrames) {
                Bitmap bitmap = BitmapUtils.createBitmap(gifFrame.getBmp(), CropConfig.left, CropConfig.top, CropConfig.width, CropConfig.height);
                if (bitmap != null) {
                    gifFrame.setBmp(bitmap);
                }
            }
        }
        // Mode 1 rotates 180°, 2 rotates 90° clockwise, 3 rotates 90° counter-clockwise, 4 flips
        // horizontally, 5 flips vertically; any other nonzero mode leaves bitmap null, so the
        // frame is unchanged.
        if (RotateConfig.mode != 0) {
            for (GifFrame gifFrame : selectedFrames) {
                Bitmap bitmap = null;
                switch (RotateConfig.mode) {
                    case 1:
                        bitmap = BitmapRotateUtil.rotate180(gifFrame.getBmp());
                        break;
                    case 2:
                        bitmap = BitmapRotateUtil.rotate90Clockwise(gifFrame.getBmp());
                        break;
                    case 3:
                        bitmap = BitmapRotateUtil.rotate90CounterClockwise(gifFrame.getBmp());
                        break;
                    case 4:
                        bitmap = BitmapRotateUtil.flipHorizontally(gifFrame.getBmp());
                        break;
                    case 5:
                        bitmap = BitmapRotateUtil.flipVertically(gifFrame.getBmp());
                        break;
                }
                if (bitmap != null) {
                    gifFrame.setBmp(bitmap);
                }
            }
        }


        // 处理压缩
        if (CompressConfig.mode != 0) {
            // Scale factor per mode: 1 gives 0.75, 2 gives 0.6, 3 gives 0.3, and any other nonzero
            // mode passes 1.0. A null result keeps the uncompressed frame.
            float compressPercent = 1.0f;
            if (CompressConfig.mode == 1) {
                compressPercent = 0.75f;
            } else if (CompressConfig.mode == 2) {
                compressPercent = 0.6f;
            } else if (CompressConfig.mode == 3) {
                compressPercent = 0.3f;
            }
            for (GifFrame gifFrame : selectedFrames) {
                Bitmap bitmap = BitmapUtils.martixCompress(gifFrame.getBmp(), compressPercent); // 压缩到多少倍
                if (bitmap != null) {
                    gifFrame.setBmp(bitmap);
                }
            }
        }
        // 处理倍速水印
        if (SpeedConfig.mode != 1) {
            // Mode 1 gets no marker, and the user setting can turn marking off. A mode outside 0,
            // 2 and 3 decodes no image, so speedTimesBmp keeps whatever it held before.
            if (CacheInfoTool.pickIsMarkGifSpeed()) { // 用户设置，是否进行水印标记
                // 0：0.5倍速，2：1.5倍速，3：2倍速
                switch (SpeedConfig.mode) {
                    case 0:
                        speedTimesBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.speed_half_times);
                        break;
                    case 2:
                        speedTimesBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.speed_one_and_a_half_times);
                        break;
                    case 3:
                        speedTimesBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.speed_two_times);
                        break;
                }
                if (speedTimesBmp != null) {
                    // With fewer than 10 frames, every frame is marked. Otherwise
                    // BlinkIndexCalculator picks the indices from the frames and msPerFrame, and
                    // an empty result falls back to marking all of them.
                    if (selectedFrames.size() < 10) { // 如果小于10帧，全部添加
                        for (GifFrame gifFrame : selectedFrames) {
                            Bitmap bitmapTemp = BitmapLogoUtil.addSpeedMarkerToBitmap(gifFrame.getBmp(), speedTimesBmp);
                            gifFrame.setBmp(bitmapTemp);
                        }
                    } else {
                        List<Integer> blinkIndexList = BlinkIndexCalculator.calculateBlinkTimeIndex(selectedFrames, msPerFrame);
                        if (blinkIndexList.isEmpty()) { // 如果无法匹配的，全部加上
                            for (GifFrame gifFrame : selectedFrames) {
                                Bitmap bitmapTemp = BitmapLogoUtil.addSpeedMarkerToBitmap(gifFrame.getBmp(), speedTimesBmp);
                                gifFrame.setBmp(bitmapTemp);
                            }
                        } else {
                            // Marks only the listed positions. For example, indices [0, 1, 5] mark
                            // frames 0, 1 and 5 and leave the rest untouched.
                            for (int i = 0; i < selectedFrames.size(); i++) {
                                if (blinkIndexList.contains(i)) {
                                    Bitmap bitmapTemp = BitmapLogoUtil.addSpeedMarkerToBitmap(selectedFrames.get(i).getBmp(), speedTimesBmp);
                                    selectedFrames.get(i).setBmp(bitmapTemp);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The logo is decoded on each call and drawn after the speed marker, so it is applied on
        // top of any marked frame.
        if (isNeedAddWatermark) {
            watermarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gif_maker_info);
            for (GifFrame gifFrame : selectedFrames) {
                Bitmap bitmapTemp = BitmapLogoUtil.addLogoToBitmap(gifFrame.getBmp(), watermarkBitmap);
                gifFrame.setBmp(bitmapTemp);
            }
        }

        // Set before the task is queued, so the executor thread reads this value when encoding.
        delay = msPerFrame;
        cpb.setProgress(0);
        // Created once per dialog and reused on later calls unless dismiss has shut it down.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        if (executorService.isShutdown()) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                loadFrames(selectedFrames);
            }
        });
    }

    /**
     * Runs on the UI thread after the file is written. If the media-store insert returns null, a
     * failure toast is shown, and the preview and bottom bar stay hidden.
     */
    private void onGifSaved() {
        setCancelable(true);
        gifOutputFilePath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, gifOutputFilePath, Environment.DIRECTORY_PICTURES);
        if (gifOutputFilePath == null) {
            ToastUtil.show(activity, "GIF保存失败");
            return;
        }
        ViewAnimUtils.setShowStateAnimation(llPreScan, View.VISIBLE, 500);
        ViewAnimUtils.setShowStateAnimation(llBottomBar, View.VISIBLE, 500);
        File gifFile = new File(gifOutputFilePath);
        Uri targetUri = Uri.fromFile(gifFile);
        givGif.setImageURI(targetUri);
        String fileName = gifFile.getName();
        String fileDir = gifFile.getParent();
        long fileSizeInBytes = gifFile.length();
        String rootStorageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        tvGifFileName.setText("名称："+fileName);
        // Replaces the external-storage root prefix with a readable label, so <root>/Pictures is
        // shown as the label followed by /Pictures.
        fileDir = fileDir.replace(rootStorageDirPath, "内部存储");
        tvGifFileDir.setText("目录："+fileDir);
        tvGifFileSize.setText("大小："+ FileSizeUtils.formetFileSize(fileSizeInBytes));
        rlMaking.setVisibility(View.GONE);
        // Fires only after the preview and file details are filled in and the making panel is
        // hidden.
        if (iGifSaveListenter != null) {
            iGifSaveListenter.onSaveCompleted();
        }
    }

    /**
     * Called on the UI thread once the GIF has been written and registered in the media store; it
     * is not called on any failure path.
     */
    public interface SaveCompletedListener {
        void onSaveCompleted();
    }
}
