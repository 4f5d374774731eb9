/*
 * Turns a time range of a video into an animated GIF inside a dialog. createGif sizes the progress
 * ring and asks a thumbnail helper for frames. Each delivered frame is optionally stamped with a
 * watermark and added to the shared bitmaps list. When the callback count reaches the expected
 * frame count, saveGif encodes the list, writes it under the external cache and posts
 * refreshGifPreview to the UI thread, which registers the file and reveals the preview and action
 * bar. The isEncoding and isDismissed flags, guarded by the dialog's monitor, decide whether
 * dismiss or saveGif recycles the bitmaps.
 */
package gif.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import com.mx.brivotor.module.gif.view.GifEditActivity;
import com.mx.brivotor.module.shareapp.view.ShareAppListActivity;
import com.shuyu.gsyvideoplayer.utils.AnimatedGifEncoder;

import account.UserSession;

import app.prefs2.UserPrefs;
import app.share.AppInfo;
import app.media.util.MediaStoreManager;
import app.ui2.ToastUtil;
import app.util.FileSizeUtils;
import app.util.MediaUriUtil;
import app.util.ScreenUtils;
import app.util.ViewAnimUtils;

import fendeza.VideoThumbHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.bitmap.BitmapLogoUtil;

import app.share.model.ShareAppItem;

import callback.ThumbCallback;

import gifframe.GifFrameUtil;

import pl.droidsonroids.gif.GifImageView;

/**
 * showDlg makes the dialog non-cancelable; only refreshGifPreview or the save-failure path in
 * saveGif turns cancelling back on.
 */
public class GifMakingDialog2 extends Dialog {
    private Activity activity;
    private ClearWatermarkListener iClearWatermarkBtnClickListener;
    private final int MSG_WHAT_RIPPLE = 1000;
    private CircleProgressBar cpb;
    private ImageView ivClose;
    private TextView tvProgressDesc;

    private LinearLayout llPreScan;
    private GifImageView givGif;
    private TextView tvGifFileName;
    private TextView tvGifFileDir;
    private TextView tvGifFileSize;

    private LinearLayout llBottomBar;
    private RelativeLayout rlEdit;
    private RelativeLayout rlShare;
    private RelativeLayout rlClearWatermark;
    private RelativeLayout rlMaking;
    private ImageView ivMaking;

    /**
     * Incremented for every callback, including null frames, so it can run ahead of
     * bitmaps.size().
     */
    private int count;//记录图片总共的帧数
    /**
     * Holds the cache file path while saving, then is replaced by the path returned from the media
     * store insert; edit and share both pass this final value.
     */
    private String gifOutputFilePath;
    /**
     * Cleared only by initWatermark for logged-in members of level 1 or 2 inside their active
     * time.
     */
    private boolean isNeedAddWatermark = true;
    private Bitmap watermarkBitmap;
    /**
     * Created in createGif, filled by the frame callback, read by the encoder and the progress
     * preview, and recycled by either dismiss or saveGif.
     */
    private List<Bitmap> bitmaps;
    /**
     * Both flags are read and written only inside synchronized (this) blocks so dismiss and
     * saveGif agree on who recycles the frames.
     */
    private boolean isEncoding;
    private boolean isDismissed;

    public GifMakingDialog2(Activity activity, ClearWatermarkListener iClearWatermarkBtnClickListener) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.iClearWatermarkBtnClickListener = iClearWatermarkBtnClickListener;
    }

    /**
     * Copies each installed share target into a ShareAppItem, stores the list on the application
     * instance, then starts the share list with the GIF path as the "path" extra.
     */
    private void showShareAppList() {
        List<AppInfo> appInfos = CustomApp.getInstance().getAllShareAppList();
        // With no share targets the user gets a toast and no activity is started.
        if (appInfos == null || appInfos.isEmpty()) {
            ToastUtil.show(activity, "暂无分享属性应用程序");
            return;
        }
        List<ShareAppItem> moreShareAppList = new ArrayList<>();
        for (AppInfo appInfo : appInfos) {
            ShareAppItem item = new ShareAppItem();
            item.setAppName(appInfo.getAppName());
            item.setIcon(appInfo.getIcon());
            item.setMoreItem(false);
            item.setPackageName(appInfo.getPackageName());
            item.setLauncherName(appInfo.getLauncherName());
            moreShareAppList.add(item);
        }
        Intent intent = new Intent(activity, ShareAppListActivity.class);
        CustomApp.getInstance().setMoreShareAppList(moreShareAppList);
        intent.putExtra("path", gifOutputFilePath);
        activity.startActivity(intent);
    }

    /**
     * Shows the file name, the folder with the external storage root swapped for a readable label
     * (for example "/storage/emulated/0/Pictures" becomes "内部存储/Pictures"), and the formatted
     * size, then hides the making overlay.
     */
    private void showGifInfo(File gifFile) {
        String gifFileName = gifFile.getName();
        String gifDir = gifFile.getParent();
        long gifFileSize = gifFile.length();
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        tvGifFileName.setText("名称：" + gifFileName);
        gifDir = gifDir.replace(sdPath, "内部存储");
        tvGifFileDir.setText("目录：" + gifDir);
        tvGifFileSize.setText("大小：" + FileSizeUtils.formetFileSize(gifFileSize));
        rlMaking.setVisibility(View.GONE);
    }

    private void startMakingAnim() {
        ViewAnimUtils.setShowStateAnimation(rlMaking,1,1000);
    }

    private void refreshGifPreview() {
        // Made cancelable before the save check, so the user can close the dialog even when
        // registering the GIF fails.
        setCancelable(true);
        // The media store insert returns the file's new path, or null on failure.
        gifOutputFilePath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, gifOutputFilePath,
                Environment.DIRECTORY_PICTURES);
        if (gifOutputFilePath == null) {
            ToastUtil.show(activity, "GIF保存失败");
            return;
        }

        ViewAnimUtils.setShowStateAnimation(llPreScan,View.VISIBLE,500);
        ViewAnimUtils.setShowStateAnimation(llBottomBar,View.VISIBLE,500);
        File gifFile = new File(gifOutputFilePath);
        if (gifFile.exists()) {
            givGif.setImageURI(Uri.fromFile(gifFile));
            showGifInfo(gifFile);
        } else {
            delayedLoadGifFileHandler.sendEmptyMessageDelayed(0,1000);
        }
    }

    /**
     * Built with the callback-only constructor, so it runs on the looper of the thread that
     * constructs the dialog.
     */
    private final Handler delayedLoadGifFileHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            File gifFile = new File(gifOutputFilePath);
            if (gifFile.exists()) {
                givGif.setImageURI(Uri.fromFile(gifFile));
                showGifInfo(gifFile);
            }
            return false;
        }
    });


    private void openEditActivity() {
        Intent editIntent = new Intent(activity, GifEditActivity.class);
        editIntent.putExtra("path", gifOutputFilePath);
        activity.startActivity(editIntent);
    }

    private void initViews() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        cpb = (CircleProgressBar) findViewById(R.id.cpb);
        tvProgressDesc = (TextView) findViewById(R.id.tv_progress_desc);

        llPreScan = (LinearLayout) findViewById(R.id.ll_pre_scan);
        givGif = (GifImageView) findViewById(R.id.giv_gif);
        tvGifFileName = (TextView) findViewById(R.id.tv_gif_name);
        tvGifFileDir = (TextView) findViewById(R.id.tv_gif_dir);
        tvGifFileSize = (TextView) findViewById(R.id.tv_gif_size);

        llBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        rlClearWatermark = (RelativeLayout) findViewById(R.id.rl_clear_watermark);
        rlMaking = (RelativeLayout) findViewById(R.id.rl_making);
        ivMaking = (ImageView) findViewById(R.id.iv_making);
    }




    /**
     * The frame delay comes from the sampling period. Repeat 0 makes the GIF loop forever, and the
     * canvas size is taken from the first frame, so the list must not be empty; saveGif checks
     * this first.
     */
    private byte[] encodeGifBytes(int period) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setDelay(GifFrameUtil.calculateDelay(period));
        encoder.setRepeat(0);
        encoder.setSize(bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight());
        encoder.start(baos);
        for (int i = 0; i < bitmaps.size(); i++) {
            encoder.addFrame(bitmaps.get(i));
            int progress = i + 1;
            // Reports 1..size, so the final frame makes progress equal max and updateProgressUi
            // starts the making animation.
            updateProgressUi(progress, bitmaps.size(),"正在写入帧...");
        }
        encoder.finish();
        return baos.toByteArray();
    }


    /**
     * Only logged-in members of level 1 or 2 who are inside their active time skip the watermark;
     * in that case watermarkBitmap stays null and the clear-watermark button is hidden.
     */
    private void initWatermark() {
        if (UserSession.getInstance().isLoginedStatus()) {
            int memberLevel = UserPrefs.pickMemberLevel();
            if (memberLevel == 1 || memberLevel == 2) {
                if (UserSession.getInstance().isInActiveTime()) {
                    isNeedAddWatermark = false;//激活后有效期内的会员不添加水印
                    rlClearWatermark.setVisibility(View.GONE);
                }
            }
        }
        if (isNeedAddWatermark) {
            watermarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gif_maker_info);
        }
    }

    private void initUi() {
        initViews();
        bindListeners();

        // The preview and action bar stay hidden until refreshGifPreview fades them in.
        llPreScan.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
    }


    /**
     * Posts to the UI thread because it is called from the frame callback and from encoding, and
     * does nothing once the activity is finishing.
     */
    private void updateProgressUi(final int progress, final int max, final String progressDesc) {
        if (activity.isFinishing())
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgressDesc.setText(progressDesc);
                cpb.setProgress(progress);
                // frames that failed to decode are not in the list
                if (progress <= bitmaps.size()) {
                    // progress is 1-based. Example: with frame 3 missing, the fourth callback has
                    // progress 4 but only 3 bitmaps, so the thumbnail is not updated.
                    ivMaking.setImageBitmap(bitmaps.get(progress - 1));
                }
                if (progress == max) {
                    // Extraction also reaches progress == max, so the description text is what
                    // limits the making animation to the end of frame writing.
                    if (progressDesc != null && progressDesc.equals("正在写入帧...")) {
                        startMakingAnim();
                    }
                }
            }
        });
    }

    private void saveGif(int period) {
        // With no frames decoded there is nothing to encode, so no file is written and no preview
        // is shown.
        if (bitmaps.isEmpty()) return;
        String cacheDir = activity.getExternalCacheDir().getAbsolutePath();
        String outputDirStr = cacheDir + File.separator + "tmp" + File.separator + "gif";
        File file = new File(outputDirStr);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            gifOutputFilePath = outputDirStr;
            // Names the file with a 14-digit, second-resolution timestamp under <external
            // cache>/tmp/gif.
            gifOutputFilePath = gifOutputFilePath.concat("/").concat(
                    new SimpleDateFormat("yyyyMMddHHmmss")
                            .format(new Date(System.currentTimeMillis())))
                    .concat(".gif");
            byte[] gifBytes;
            synchronized (this) {
                // If the dialog was already dismissed, dismiss has recycled the frames, so
                // encoding must not start.
                if (isDismissed) return;
                isEncoding = true;
            }
            try {
                gifBytes = encodeGifBytes(period);
            } finally {
                // If dismiss ran while encoding, it skipped recycling because isEncoding was true,
                // so the frames are recycled here after the encoder is done with them.
                boolean recycle;
                synchronized (this) {
                    isEncoding = false;
                    recycle = isDismissed;
                }
                if (recycle) {
                    for (Bitmap bitmap : bitmaps) {
                        bitmap.recycle();
                    }
                }
            }
            FileOutputStream outStream = new FileOutputStream(gifOutputFilePath);
            try {
                outStream.write(gifBytes);
            } finally {
                outStream.close();
            }
            // The preview is refreshed only while the activity is alive, since it touches the
            // dialog's views.
            if (activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshGifPreview();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCancelable(true);
                        ToastUtil.show(activity, "GIF保存失败");
                    }
                });
            }
        }
    }

    private void bindListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditActivity();
                dismiss();
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareAppList();
            }
        });

        rlClearWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener never sees it
                // showing.
                dismiss();
                iClearWatermarkBtnClickListener.onClick();
            }
        });
    }

    public void createGif(final String path, long startTime, long endTime, final int period, int quality) {
        // The expected frame count drives both the progress maximum and the point at which saveGif
        // starts.
        final int frameNum = GifFrameUtil.calculateFrameCount(endTime - startTime, period);
        cpb.setMax(frameNum);
        cpb.setProgress(0);
        Uri uri = MediaUriUtil.getMediaUri(activity, path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The retriever is opened only to check that the source can be read; an exception from
        // setDataSource reaches the caller after release.
        try {
            retriever.setDataSource(activity, uri);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bitmaps = new ArrayList<>();
        tvProgressDesc.setVisibility(View.VISIBLE);
        VideoThumbHelper.shootVideoThumbInBackground(activity, 640, uri, frameNum, startTime, endTime,
                MediaMetadataRetriever.OPTION_CLOSEST, quality, new ThumbCallback<Bitmap, Integer>() {
            @Override
            public void onSingleCallback(final Bitmap bitmap, final Integer interval) {
                // Frames that arrive after dismiss are dropped and not counted.
                if (!isShowing()) return;
                count++;
                if (bitmap != null) {
                    Bitmap destBitmap;
                    if (isNeedAddWatermark) {
                        // The watermarked copy is kept instead of the extracted frame.
                        destBitmap = BitmapLogoUtil.addLogoToBitmap(bitmap, watermarkBitmap);
                        bitmaps.add(destBitmap);
                    } else {
                        bitmaps.add(bitmap);
                    }
                }
                updateProgressUi(count, frameNum, "正在提取并优化图片，请稍等...");
                if (count == frameNum) {
                    int size = bitmaps.size();
                    // The maximum is reset to the number of frames actually decoded, so the
                    // encoding progress can fill the ring.
                    cpb.setMax(size);
                    // Encoding and the file write run on whatever thread delivers this last
                    // callback.
                    saveGif(period);
                }
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        VideoThumbHelper.removeTask();
        synchronized (this) {
            isDismissed = true;
            if (isEncoding) return;
        }
        if (bitmaps != null && !bitmaps.isEmpty()) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_video_to_gif);
        // Views must be bound before initWatermark, which may hide the clear-watermark button.
        initUi();
        initWatermark();
    }

    /**
     * show() runs first so onCreate has built the views and the window exists. The window is then
     * sized to 90% of the screen in each direction (a 1080 px width gives 972) and locked against
     * cancelling while the GIF is made.
     */
    public void showDlg() {
        this.show();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(activity)*0.9);
        lp.height = (int) (ScreenUtils.getScreenHeight(activity)*0.9);
        lp.gravity = Gravity.CENTER_VERTICAL;
        this.getWindow().setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }


    /**
     * Called after the dialog has been dismissed from the clear-watermark button.
     */
    public interface ClearWatermarkListener {
        void onClick();
    }
}
