/*
 * Shows a dialog that can stamp a watermark on each frame bitmap, shrinks every frame on one
 * background thread, encodes the frames into a looping GIF in the app's external cache, registers
 * it with the media store and then shows a preview with its name, folder and size. showDlg starts
 * this work: compressFrames runs on the executor and calls saveGif, which calls encodeGif, and
 * each result goes back to the UI through runOnUiThread. The frame list is shared between the
 * worker and the UI-thread progress callbacks. dismiss recycles those bitmaps after any task that
 * is already running.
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
import com.mx.brivotor.module.gif.view.GifCompressActivity;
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

/**
 * Gif 大小压缩Dialog
 */
public class GifCompressDialog extends Dialog {
	/**
	 * Host activity; it supplies the window, resources and UI thread, and handles login and
	 * membership navigation.
	 */
	private GifCompressActivity activity;
	/**
	 * Created lazily by startCompressTask; its single thread runs compression, encoding and the
	 * recycle task queued by dismiss one after another.
	 */
	private ExecutorService executorService;
	/**
	 * The dialog's own list of frames; compressFrames replaces its entries in place with
	 * compressed bitmaps, and dismiss recycles them.
	 */
	private List<Bitmap> frameBmpList;
	/**
	 * Factor handed to BitmapUtils.martixCompress for each frame.
	 */
	private float scale;
	/**
	 * Frame delay in ms; encodeGif replaces zero or negative values with 100.
	 */
	private int delay;
	private String gifOutputFilePath;//压缩后gif的路径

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

	private Bitmap watermarkBitmap;//裁剪水印Bitmap 从res/drawables取
	/**
	 * Cleared by applyWatermarkSetting for logged-in level 1 or 2 members who are still within
	 * their active time; while it stays true, watermarkBitmap is decoded.
	 */
	private boolean isNeedAddWatermark = true;//是否需要图片上添加裁剪水印 默认添加

	public GifCompressDialog(GifCompressActivity activity) {
		super(activity, R.style.dialog);
		this.activity = activity;
	}

	/**
	 * 显示Dialog
	 * @param frameBmpList  帧图列表
	 * @param scale 压缩尺度
	 * @param delay 每帧间隔时间 ms为单位
	 */
	public void showDlg(List<Bitmap> frameBmpList, float scale, int delay){
		// show() has to come first, because the first show runs onCreate, which binds cpb and
		// applies the watermark setting that the steps below read.
		show();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window is 90% of screen width and 95% of height, e.g. 972 x 2280 px on a 1080 x 2400
		// screen.
		lp.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.90);
		lp.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.95);
		lp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(lp);
		// Stays non-cancelable while work runs; showGifResult and the save-failure path turn
		// cancel back on.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		// A new list on each call, so replacing entries later does not change the caller's list
		// object; without a watermark it still holds the caller's bitmaps.
		this.frameBmpList = new ArrayList<>();
		this.scale = scale;
		this.delay = delay;

		//加水印后合成gif
		if (isNeedAddWatermark) {
			for (Bitmap bitmap : frameBmpList) {
				Bitmap finalBmp = BitmapLogoUtil.addLogoToBitmap(bitmap, watermarkBitmap);
				this.frameBmpList.add(finalBmp);
			}
		} else {
			this.frameBmpList.addAll(frameBmpList);
		}

		cpb.setProgress(0);
		startCompressTask();
	}

	/**
	 * Once dismiss has shut the executor down, this returns without scheduling, so a dismissed
	 * dialog starts no further run.
	 */
	private void startCompressTask() {
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
		}
		if (executorService.isShutdown()) return;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				compressFrames();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_gif_compress);
		initializeView();
		// Has to follow initializeView, because it hides rlClearWatermark.
		applyWatermarkSetting();
	}

	private void initializeView() {
		bindViews();
		bindListeners();

		// Preview and action bar stay hidden until showGifResult fades them in.
		llPreScan.setVisibility(View.GONE);
		llBottomBar.setVisibility(View.GONE);
		tvTitle.setText("压缩");
	}

	private void bindViews() {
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
		rlClearWatermark = (RelativeLayout) findViewById(R.id.rl_clear_watermark);
		rlMaking = (RelativeLayout) findViewById(R.id.rl_making);
		ivMaking = (ImageView) findViewById(R.id.iv_making);
	}

	private void bindListeners() {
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

		rlClearWatermark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				checkMembership();
			}
		});
	}

	/**
	 * 检查是否是会员
	 */
	private void checkMembership() {
		// Not logged in opens the login page; level 0 opens the purchase page; levels 1 and 2 open
		// it only when expired; any other level does nothing.
		if (UserSession.getInstance().isLoginedStatus()) {//已登录
			int memberType = UserPrefs.pickMemberLevel();
			if (memberType == 0) {//非会员 提示开通会员
				activity.gotoBuyMembershipPage();
			} else if (memberType == 1 || memberType == 2) {//会员 到期时间验证
				boolean isInActiveTime = UserSession.getInstance().isInActiveTime();
				if (!isInActiveTime) {//已过期去开通
					activity.gotoBuyMembershipPage();
				}
			}
		} else {
			activity.gotoLoginPage();
		}
	}

	private void updateProgress(final int progress, int total, String desc) {
		// Skips UI work once the activity is finishing.
		if (activity.isFinishing()) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvProgressDesc.setText(desc);
				cpb.setProgress(progress);
				// progress is 1-based, so index progress-1 is the frame just processed and is
				// shown as the preview; e.g. progress 3 of 10 shows the third frame.
				if (frameBmpList.get(progress - 1) != null)
					ivMaking.setImageBitmap(frameBmpList.get(progress - 1));
			}
		});
	}

	/**
	 * 压缩帧图
	 */
	private void compressFrames() {
		// Runs on the executor thread; every view change is posted through runOnUiThread.
		final int totalSize = frameBmpList.size();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cpb.setMax(totalSize);
			}
		});

		for (int i = 0; i < totalSize; i++) {
			// If compression returns null, the original frame is kept, so the list keeps its
			// length.
			Bitmap resultBmp = BitmapUtils.martixCompress(frameBmpList.get(i), scale);
			if (resultBmp != null) {
				frameBmpList.set(i, resultBmp);
			}
			updateProgress(i + 1, totalSize, "正在压缩帧图片...");
		}

		// The max is set again to the same total, so the encode pass, which reports 1..total,
		// reuses the bar with the same range.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cpb.setMax(totalSize);
			}
		});
		// Encoding and writing happen on this same worker thread.
		saveGif();
	}

	/**
	 * 编码Gif
	 * @return Gif字节流
	 */
	private byte[] encodeGif() {
		// The field itself is overwritten, so the 100 ms default stays for the rest of this
		// dialog's life.
		if (delay <= 0) delay = 100;//默认延时100ms

		ByteArrayOutputStream gifOutStream = new ByteArrayOutputStream();
		AnimatedGifEncoder e = new AnimatedGifEncoder();
		e.setDelay(delay);
		e.setRepeat(0);//永久循环
		// Canvas size comes from the first frame; the list has to be non-empty, and saveGif checks
		// that before it calls here.
		e.setSize(frameBmpList.get(0).getWidth(), frameBmpList.get(0).getHeight());
		e.start(gifOutStream);

		for (int i = 0; i < frameBmpList.size(); i++) {
			e.addFrame(frameBmpList.get(i));
			updateProgress(i + 1, frameBmpList.size(), "正在写入帧...");
		}

		e.finish();

		// The whole GIF is built in memory and returned as one array for saveGif to write.
		return gifOutStream.toByteArray();
	}

	private void saveGif() {
		// With no frames, nothing is encoded or written.
		if (frameBmpList.isEmpty()) return;

		// The yyyyMMddHHmmss pattern gives a 14-digit name, so two saves within the same second
		// map to the same path.
		String currentTimeStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
		String dirPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator +
				"tmp" + File.separator + "gif";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			gifOutputFilePath = dirPath + "/" + currentTimeStr + ".gif";
			// The stream is closed in finally even if encoding or writing throws; any such failure
			// is handled by the catch below.
			FileOutputStream outStream = new FileOutputStream(gifOutputFilePath);
			try {
				outStream.write(encodeGif());
			} finally {
				outStream.close();
			}

			// The result is shown on the UI thread only while the activity is still alive.
			if (activity.isFinishing()) return;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showGifResult();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (activity.isFinishing()) return;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Lets the user back out after a failure, since showDlg made the dialog
					// non-cancelable.
					setCancelable(true);
					ToastUtil.show(activity, "GIF保存失败");
				}
			});
		}
	}

	/**
	 * 打开分享应用列表
	 */
	private void openShareAppList() {
		List<AppInfo> mShareAppList = CustomApp.getInstance().getAllShareAppList();
		if (mShareAppList == null || mShareAppList.isEmpty()) {
			ToastUtil.show(activity, "暂无分享属性应用程序");
			return;
		}

		// Each AppInfo becomes a ShareAppItem; the list is stored on the application object for
		// ShareAppListActivity, and the GIF path travels as the "path" extra.
		List<ShareAppItem> shareAppList = new ArrayList<>();
		for (AppInfo appInfo : mShareAppList) {
			ShareAppItem appItem = new ShareAppItem();
			appItem.setAppName(appInfo.getAppName());
			appItem.setIcon(appInfo.getIcon());
			appItem.setMoreItem(false);
			appItem.setPackageName(appInfo.getPackageName());
			appItem.setLauncherName(appInfo.getLauncherName());
			shareAppList.add(appItem);
		}

		Intent intent = new Intent(activity, ShareAppListActivity.class);
		CustomApp.getInstance().setMoreShareAppList(shareAppList);
		// After a successful save, this holds the path returned by the media store, not the cache
		// path.
		intent.putExtra("path", gifOutputFilePath);
		activity.startActivity(intent);
	}

	/**
	 * 显示压缩过程动画
	 */
	private void showMakingState() {
		ViewAnimUtils.setShowStateAnimation(rlMaking, 1, 1000L);
	}

	private void showGifResult() {
		setCancelable(true);

		// Replaces the cache path with the path returned by the media store insert; null means the
		// insert failed, and then no preview is shown.
		gifOutputFilePath = MediaStoreManager.getInstance()
				.insertImgToSystemMediaDb(activity, gifOutputFilePath, Environment.DIRECTORY_PICTURES);
		if (gifOutputFilePath == null) {
			ToastUtil.show(activity, "GIF保存失败");
			return;
		}

		ViewAnimUtils.setShowStateAnimation(llPreScan, View.VISIBLE, 500L);
		ViewAnimUtils.setShowStateAnimation(llBottomBar, View.VISIBLE, 500L);

		givGif.setImageURI(Uri.fromFile(new File(gifOutputFilePath)));

		File file = new File(gifOutputFilePath);
		String fileName = file.getName();
		String dirPath = file.getParent();
		long fileSize = file.length();

		String internalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
		tvGifFileName.setText("名称：" + fileName);
		// Shows the shared-storage root as a readable label, e.g. /storage/emulated/0/Pictures
		// becomes 内部存储/Pictures.
		dirPath = dirPath.replace(internalStorage, "内部存储");
		tvGifFileDir.setText("目录：" + dirPath);
		tvGifFileSize.setText("大小：" + FileSizeUtils.formetFileSize(fileSize));

		rlMaking.setVisibility(View.GONE);//显示后就可以隐藏压缩动画了
	}

	/**
	 * 根据会员状态决定是否加载水印Bitmap
	 */
	private void applyWatermarkSetting() {
		// Runs from onCreate, so the flag is settled before showDlg reads it.
		if (UserSession.getInstance().isLoginedStatus()) {//登入
			int memberType = UserPrefs.pickMemberLevel();
			if ((memberType == 1 || memberType == 2)) {
				boolean isInValidTime = UserSession.getInstance().isInActiveTime();
				if (isInValidTime) {//在有效期内 不添加水印
					isNeedAddWatermark = false;
					rlClearWatermark.setVisibility(View.GONE);
				}
			}
		}

		if (isNeedAddWatermark) {
			watermarkBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gif_maker_info);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Captures the current list, so the queued task recycles these bitmaps even if the field
		// is reassigned later.
		final List<Bitmap> bitmaps = frameBmpList;
		Runnable recycleTask = new Runnable() {
			@Override
			public void run() {
				if (bitmaps != null) {
					for (Bitmap b : bitmaps) {
						if (b != null && !b.isRecycled()) {
							b.recycle();
						}
					}
				}
			}
		};
		// shutdown stops new tasks but lets a running one continue; recycling is queued after it.
		if (executorService == null || executorService.isTerminated()) {
			// With no executor, or one that has terminated, the recycle runs right away on the
			// calling thread.
			recycleTask.run();
		} else if (!executorService.isShutdown()) {
			// The recycle is queued before shutdown, because a shut-down executor rejects new
			// tasks.
			executorService.execute(recycleTask);
			executorService.shutdown();
		}
	}
}
