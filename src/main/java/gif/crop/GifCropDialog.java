/*
 * Shows a modal progress dialog that turns a list of frame bitmaps into a cropped, optionally
 * watermarked animated GIF, then previews it and offers sharing. showDlg calls show(), which runs
 * onCreate to bind views and decide on the watermark. It then copies the frames and crop rectangle
 * and hands the work to a single-thread executor. On that thread compressFrames crops each frame
 * in place in the shared list, and saveGifFile writes the output of encodeGif to a timestamped
 * file in the external cache; progress and results go back to the UI thread through the activity.
 * dismiss queues frame recycling behind that job and shuts the executor down.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.module.gif.view.GifCropActivity;
import com.mx.brivotor.module.shareapp.view.ShareAppListActivity;
import com.shuyu.gsyvideoplayer.utils.AnimatedGifEncoder;

import account.UserSession;

import app.media.util.BitmapUtils;
import app.media.util.MediaStoreManager;
import app.prefs2.UserPrefs;
import app.share.AppInfo;
import app.ui2.ToastUtil;
import app.util.FileSizeUtils;
import app.util.ScreenUtils;
import app.util.ViewAnimUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.bitmap.BitmapLogoUtil;

import app.share.model.ShareAppItem;

import pl.droidsonroids.gif.GifImageView;

public class GifCropDialog extends Dialog
{
    /**
     * The dialog's own copy of the frames; compressFrames overwrites each slot with its cropped
     * version, so the encoder and the progress preview read cropped bitmaps.
     */
    private List<Bitmap> frameBmpList;
    /**
     * Crop rectangle in source-frame pixels, applied in the same way to every frame.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Per-frame delay handed to the encoder; zero or negative values become 100 in encodeGif.
     */
    private int delay;

    /**
     * Created lazily and shut down on dismiss; once it is shut down, startBackgroundTask returns
     * early, so a dismissed dialog cannot run the job again.
     */
    private ExecutorService executorService;
    private GifCropActivity activity;
    private TextView tvProgressDesc;
    private TextView tvGifFileName;
    private TextView tvGifFileDir;
    private TextView tvGifFileSize;
    private CircleProgressBar cpb;

    private TextView tvTitle;
    private ImageView ivClose;
    private ImageView ivMaking;
    private RelativeLayout rlShare;
    private RelativeLayout rlMaking;
    private LinearLayout llBottomBar;
    private LinearLayout llPreScan;
    private RelativeLayout rlClearWatermark;


    private String gifOutputFilePath;
    private GifImageView givGif;

    /**
     * Decoded only when a watermark is needed; it stays null for active members.
     */
    private Bitmap watermarkBitmap;

    public GifCropDialog(GifCropActivity activity)
    {
        super(activity, R.style.dialog);
        this.activity = activity;
    }


    /**
     * Reached from the clear-watermark button. Logged-in users at level 0, and level 1 or 2 users
     * outside their active period, are sent to the purchase page; logged-out users and any other
     * level get no action.
     */
    private void checkMembership() {
        // 判断用户是否为会员
        if (UserSession.getInstance().isLoginedStatus()) {
            //用户已登录
            int userMemberLevel = UserPrefs.pickMemberLevel();
            if (userMemberLevel == 0) {
                activity.gotoBuyMembershipPage();
            } else if (userMemberLevel == 1 || userMemberLevel == 2) {
                if (!UserSession.getInstance().isInActiveTime()) {
                    activity.gotoBuyMembershipPage();
                }
            }
        }
    }


    private void startBackgroundTask()
    {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // Needed after dismiss, because execute on a shut-down executor throws
        // RejectedExecutionException.
        if ( executorService.isShutdown()) return;
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                compressFrames();
            }
        });
    }


    private void bindViews()
    {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        cpb = (CircleProgressBar) findViewById(R.id.cpb);
        tvProgressDesc = (TextView) findViewById(R.id.tv_progress_desc);

        llPreScan = (LinearLayout) findViewById(R.id.ll_pre_scan);

        givGif = (GifImageView) findViewById(R.id.giv_gif);
        tvGifFileName = (TextView) findViewById(R.id.tv_gif_name);
        tvGifFileDir = (TextView) findViewById(R.id.tv_gif_dir);
        tvGifFileSize = (TextView) findViewById(R.id.tv_gif_size);

        llBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        rlClearWatermark = findViewById(R.id.rl_clear_watermark);

        rlMaking = (RelativeLayout) findViewById(R.id.rl_making);
        ivMaking = (ImageView) findViewById(R.id.iv_making);

    }

    /**
     * Starts true and is cleared only by initWatermark for active members. compressFrames reads it
     * on the worker thread, so it must be settled before the job starts, which onCreate during
     * show() ensures.
     */
    private boolean isNeedAddWatermark = true;


    /**
     * Runs on the worker thread after cropping. The frame size comes from the first frame, so
     * every frame is expected to share the crop size. A repeat count of 0 makes the GIF loop
     * forever. Progress restarts from 1 against the maximum already set in compressFrames.
     */
    private byte[] encodeGif()
    {
        if (delay <= 0) {
            delay = 100; //每一帧的动画时长
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setDelay(delay);
        encoder.setRepeat(0);
        encoder.setSize(frameBmpList.get(0).getWidth(), frameBmpList.get(0).getHeight());
        encoder.start(out);

        for (int i = 0 ; i < frameBmpList.size() ; i++) {

            encoder.addFrame(frameBmpList.get(i));
            int progress = i+1;

            updateProgress(progress, frameBmpList.size(), "正在写入帧...");
        }

        encoder.finish();

        return out.toByteArray();
    }


    /**
     * Must run after bindViews because it hides rlClearWatermark; onCreate calls it after initUi.
     */
    private void initWatermark()
    {
        // 先判断用户是否登录
        if (UserSession.getInstance().isLoginedStatus()) {
            int userMemberLevel = UserPrefs.pickMemberLevel();
            if (userMemberLevel == 1 || userMemberLevel == 2) {
                if (UserSession.getInstance().isInActiveTime()) {
                    // 已登录，并且是会员，并且有效期内，不需要水印
                    isNeedAddWatermark = false;
                    rlClearWatermark.setVisibility(View.GONE);
                }
            }
        }

        if (isNeedAddWatermark) {
            watermarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gif_maker_info);
        }

    }

    private void initUi()
    {
        bindViews();
        bindListeners();

        llPreScan.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        tvTitle.setText("裁剪");

    }


    /**
     * progress is 1-based, so frame progress - 1 is shown as a live preview; totalCount is not
     * read here. Nothing is posted once the activity is finishing.
     */
    private void updateProgress(final int progress, final int totalCount, final String desc) {
        if (activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgressDesc.setText(desc);
                cpb.setProgress(progress);
                if (frameBmpList.get(progress - 1) != null) {
                    ivMaking.setImageBitmap(frameBmpList.get(progress - 1));
                }
            }
        });
    }

    /**
     * Runs on the worker thread. The crop result for index i replaces frameBmpList[i]; if cropping
     * or watermarking returns null, the original frame stays. Example: with 12 frames the bar runs
     * 1 to 12 here, then 1 to 12 again while encoding.
     */
    private void compressFrames()
    {
        final int totalCount = frameBmpList.size();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cpb.setMax(totalCount);
            }
        });
        for ( int i =0; i<totalCount; i++) {
            int progress = i+1;

            Bitmap cropBitmap = BitmapUtils.createBitmap(frameBmpList.get(i), x, y, width, height);
            if (isNeedAddWatermark) {
                cropBitmap = BitmapLogoUtil.addLogoToBitmap(cropBitmap, watermarkBitmap);
            }
            if (cropBitmap != null) {
                frameBmpList.set(i, cropBitmap);
            }

            updateProgress(progress, totalCount, "正在压缩帧图片...");
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cpb.setMax(totalCount);
            }
        });

        saveGifFile();
    }

    /**
     * Stores the GIF under tmp/gif in the external cache directory, named from the current time in
     * yyyyMMddHHmmss form.
     */
    private void saveGifFile()
    {
        // Without this guard, encodeGif would fail on frameBmpList.get(0); the dialog then stays
        // non-cancelable and only the close button dismisses it.
        if (frameBmpList.isEmpty()) return;
        String tmpDir = activity.getExternalCacheDir().getAbsolutePath() + File.separator + "tmp" + File.separator + "gif";

        File file = new File(tmpDir);


        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream outputStream = null;
        try {
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

            gifOutputFilePath = tmpDir +"/"+ fileName+".gif";

            outputStream = new FileOutputStream(gifOutputFilePath);
            // encodeGif builds the whole GIF in memory before this single write.
            outputStream.write(encodeGif());
            outputStream.close();
            if (activity.isFinishing()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResult();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.isFinishing()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After a failure the dialog becomes cancelable again, so the user can back
                    // out.
                    setCancelable(true);
                    ToastUtil.show(activity, "GIF保存失败");
                }
            });
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

    }


    private void bindListeners()
    {
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                dismiss();
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareGif();
            }
        });

        rlClearWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before checkMembership, so the frames are queued for recycling before
                // any purchase page opens.
                dismiss();
                checkMembership();

            }
        });
    }


    /**
     * Copies each share target into a ShareAppItem and passes the list through the application
     * singleton, not the intent. Only the GIF path goes as the path extra, and that is the value
     * returned by the media store insert in showResult.
     */
    private void shareGif()
    {
        List<AppInfo> allShareAppList = CustomApp.getInstance().getAllShareAppList();
        if (allShareAppList == null || allShareAppList.isEmpty()) {
            ToastUtil.show(activity, "暂无分享属性应用程序");
            return;
        }

        List<ShareAppItem> mainShareAppList = new ArrayList<ShareAppItem>();
        for ( AppInfo item : allShareAppList ) {
            ShareAppItem iconItem = new ShareAppItem();
            iconItem.setAppName(item.getAppName());
            iconItem.setIcon(item.getIcon());
            iconItem.setMoreItem(false);
            iconItem.setPackageName(item.getPackageName());
            iconItem.setLauncherName(item.getLauncherName());
            mainShareAppList.add(iconItem);
        }

        Intent shareIntent = new Intent(activity, ShareAppListActivity.class);

        CustomApp.getInstance().setMoreShareAppList(mainShareAppList);
        shareIntent.putExtra("path", gifOutputFilePath);
        activity.startActivity(shareIntent);
    }


    private void showMakingAnimation()
    {
        ViewAnimUtils.setShowStateAnimation(rlMaking, 1, 1000L);
    }


    /**
     * Runs on the UI thread after a successful write. The cache path is replaced by what
     * insertImgToSystemMediaDb returns, so the preview and later sharing use that path; null means
     * the insert failed.
     */
    private void showResult()
    {
        this.setCancelable(true);
        gifOutputFilePath = MediaStoreManager.getInstance().insertImgToSystemMediaDb(activity, gifOutputFilePath, Environment.DIRECTORY_PICTURES);
        if (gifOutputFilePath == null) {
            ToastUtil.show(activity, "GIF保存失败");
            return;
        }
        ViewAnimUtils.setShowStateAnimation(llPreScan, View.VISIBLE, 500L);
        ViewAnimUtils.setShowStateAnimation(llBottomBar, View.VISIBLE, 500L);
        givGif.setImageURI(Uri.fromFile(new File(gifOutputFilePath)));
        //显示其他信息
        File gifFile = new File(gifOutputFilePath);
        String gifName = gifFile.getName();
        String gifDir = gifFile.getParent();
        long gifSize = gifFile.length();

        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        tvGifFileName.setText("名称：" + gifName);
        // Swaps the external storage root for a label. For example, with root /storage/emulated/0
        // the directory /storage/emulated/0/Pictures is shown as the label followed by /Pictures.
        gifDir = gifDir.replace(rootPath, "内部存储");
        tvGifFileDir.setText("目录：" + gifDir);
        tvGifFileSize.setText("大小：" + FileSizeUtils.formetFileSize(gifSize));
        rlMaking.setVisibility(View.GONE);
    }

    @Override
    public void dismiss()
    {
        // Recycles every frame in the list once any queued or running job has finished, and shuts
        // the executor down. shutdown() does not interrupt a job that is already running.
        super.dismiss();
        Runnable recycleTask = new Runnable() {
            @Override
            public void run() {
        if (frameBmpList != null) {
            for (Bitmap bt : frameBmpList) {
                if (bt != null && !bt.isRecycled()) {
                    bt.recycle();
                }
            }
        }
            }
        };


        // With no executor, no job ever ran, so frames are recycled at once. With a live executor,
        // the recycle runs after the crop and encode job because the executor has a single thread.
        // An executor that is already shut down means an earlier dismiss queued recycling, so
        // nothing more is done.
        if (executorService == null) {
            recycleTask.run();
        } else if (!executorService.isShutdown()) {
            executorService.execute(recycleTask);
            executorService.shutdown();
        }
    }


    /**
     * Dialog calls this during the first show(), so by the time showDlg continues, the views are
     * bound and the watermark decision is made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_gif_crop);

        initUi();
        initWatermark();
    }


    /**
     * show() comes first because it triggers onCreate, which binds cpb and the other views used
     * below. The caller's list is copied, so cropping replaces entries only in the dialog's list.
     */
    public void showDlg(List<Bitmap> frameBmpList, int x, int y, int width, int height, int delay)
    {
        this.show();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window takes 90% of screen width and 95% of height; for example, a 1080×2340 screen
        // gives 972×2223.
        p.width = (int)(ScreenUtils.getScreenWidth(activity) * (0.9));
        p.height = (int)(ScreenUtils.getScreenHeight(activity) * (0.95));
        p.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside (false);
        // Back presses and outside taps stay disabled while work runs; showResult or a save
        // failure turns cancelling back on.
        setCancelable(false);


        this.frameBmpList = new ArrayList<Bitmap>();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.delay = delay;
        this.frameBmpList.addAll(frameBmpList);

        cpb.setProgress(0);

        startBackgroundTask();
    }
}
