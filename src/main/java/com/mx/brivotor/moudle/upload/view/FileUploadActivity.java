/*
 * Shows a batch upload screen: the first path from the launching intent fills a header card, the
 * other paths become list rows, and all paths are queued with UploadTaskManager one second later.
 * The manager reports back through onFileUploadStatusListener. It moves a file from the list into
 * the header when its progress reports 0, records successes in BackupedPicService and
 * uploadSucFileList, and moves failures to the end of the list for retry or cancel. The header,
 * the rows and the overall bar share the files list, its adapter and rlUploading's visibility. The
 * screen closes through exitHandler with RESULT_OK or through the cancel text with
 * RESULT_CANCELED. Both cancel all tasks and return uploadSucFileList under "file_path_list" with
 * a PicUploadCompletedEvent, but the cancel path does so only if at least one file succeeded.
 */
package com.mx.brivotor.moudle.upload.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.brivotor.CustomApp;
import com.mx.brivotor.R;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.events.PicUploadCompletedEvent;
import com.mx.brivotor.moudle.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.net.upload.UploadTaskBean;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import filebean.UploadFileItem;

import filelist.FileListAdapter;
import filelist.FileUploadView;

import backupdb.BackupedPicService;

import uploadtask.UploadStatusListener;
import uploadtask.UploadTaskManager;

import utils.FileCopyUtil;
import utils.FileSizeUtils;
import utils.MediaUriUtils;

import settings.FontSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploadActivity extends Activity implements FileUploadView {
    /**进度*/
    public ProgressBar pbUploadedFileCount;
    /**文件列表*/
    public ListView lvFiles;
    /**文件图标*/
    public ImageView ivFile, ivCloud;
    /**文件名称*/
    public TextView tvFileName, tvTitle;
    /**文件大小*/
    public TextView tvFileSize;
    /**文件路径*/
    public TextView tvFilePath;
    /**分割线*/
    public View vDivider;
    /**文件上传进度*/
    public TextView tvUploadPro;
    /**
     * Per-file bar for the header file, on a 0 to 100 scale fed directly by the percentage from
     * the uploading callback.
     */
    public ProgressBar pbUploadingFile;
    /**
     * Self-reference so the anonymous listener and handlers can pass this Activity as a Context.
     */
    public FileUploadActivity activity;

    public FileListAdapter adapter;
    /**
     * Rows in lvFiles, meaning waiting or failed files other than the one in the header; the
     * adapter reads this same list, so each change here is followed by notifyDataSetChanged.
     */
    public List<UploadFileItem> files;
    /**
     * Message code for exitHandler; its callback does not look at msg.what.
     */
    public final int WHAT_EXIT = 1001;
    /**
     * External storage root, replaced by the label 内部存储 when paths are shown; it is set in
     * loadIntentFiles only when the intent brings files.
     */
    public String sdCardDirPath;

    public TextView tvCancel;
    /**
     * Read from the intent extra of the same name and passed unchanged to every addUploadTask
     * call.
     */
    public List<String> melveBexNameList;
    public RelativeLayout rlUploading;

    public AVLoadingIndicatorView livLoading;
    /**上传成功后执行的动画*/
    public Animation sucAnim;
    /**
     * Files uploaded successfully, in order of completion, returned to the caller as a Parcelable
     * list.
     */
    public List<UploadSucFileBean> uploadSucFileList;
    /**
     * Read from the intent with default 0 and copied into the result only when positive.
     */
    public int norraNoId;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_upload);
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Created before the views and tasks so the listener and finishWithResult always have a
        // list to append to or read.
        uploadSucFileList = new ArrayList<>();

        // Must be set before initUi, which passes it to ImmersionBar.
        activity = this;
        initUi();

        // Relies on initUi having bound the views, since it writes into the header and the list.
        loadIntentFiles();//加载Activity启动时的参数
    }

    private void setCancelListener() {
        // onKeyDown below consumes every key press, so this click is what closes the screen early.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前Activity
                finishWithResult();

            }
        });
    }
    private void startCloudAnimation() {
        // Replays the animation loaded in initUi; the listener calls this once per successful
        // upload.
        ivCloud.startAnimation(sucAnim);
    }

    /**
     * 重置上传条
     */
    private void resetUploadingView() {
        // Undoes hideUploadingView so a retried file gets a visible header and a fresh 0 to 100
        // bar.
        rlUploading.setVisibility(View.VISIBLE);
        ivFile.setImageResource(0);
        tvFileName.setText("---");
        tvFileSize.setText("---");
        tvFilePath.setText("---");
        tvFileSize.setText("---");
        pbUploadingFile.setMax(100);
        pbUploadingFile.setProgress(0);
        tvUploadPro.setText("0%");
        pbUploadingFile.setVisibility(View.VISIBLE);
        vDivider.setVisibility(View.VISIBLE);
    }

    private void finishWithResult() {
        // Drops the pending one-second queueing message first, so cancelling right after launch
        // does not queue tasks after they were cancelled.
        initHandler.removeCallbacksAndMessages(null);
        UploadTaskManager.getInstance(activity).cancelAllUploadTask();

        // Result data and the event are set only when at least one file succeeded; otherwise the
        // activity just finishes without result data.
        if (uploadSucFileList != null && !uploadSucFileList.isEmpty()) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("file_path_list", (ArrayList<? extends Parcelable>) uploadSucFileList);
            if (norraNoId > 0) {
                data.putExtra("norraNoId", norraNoId);
            }
            // RESULT_CANCELED separates this path from exitHandler's RESULT_OK, while the data
            // still carries the files that succeeded.
            setResult(RESULT_CANCELED, data);
            EventBus.getDefault().post(new PicUploadCompletedEvent());
        }
        finish();
    }

    /**
     * 文件上传监听
     */
    public UploadStatusListener onFileUploadStatusListener = new UploadStatusListener() {
        // Task currently shown in the header, set when its progress reports 0; it is null until
        // the first upload starts.
        private UploadTaskBean uploadingTask;
        // Successful uploads so far, written into pbUploadedFileCount as its progress.
        private int uploadSucFileCount = 0;

        /**
         * 添加到队列
         * @param tasks
         */
        @Override
        public void onUploadStatusWaiting(List<UploadTaskBean> tasks) {
            if (files == null || tasks == null || tasks.isEmpty()) {
                return;
            }

            for (UploadTaskBean task : tasks) {
                // A path already listed only has its failed flag cleared, which is how a row
                // retried through retryTask returns to waiting.
                int idx = indexOfFilePath(task.getFilePath());
                if (idx >= 0) {
                    if (files.get(idx).isUploadFailed()) {
                        files.get(idx).setUploadFailed(false);
                    }
                    continue;
                }
                // New rows are added only after some upload has reported 0% and only for tasks
                // other than the header one; before that, nothing is added here.
                if (uploadingTask != null && !uploadingTask.getFilePath().equals(task.getFilePath())) {
                    UploadFileItem item = new UploadFileItem();
                    item.setFileName(task.getFileName());
                    item.setFilePath(task.getFilePath());
                    item.setUploadFailed(false);
                    files.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * @param task 任务
         * @param pro 进度
         */
        @Override
        public void onUploadStatusUploading(UploadTaskBean task, int pro) {
            if (task == null) return;

            // pro is a percentage, used both as text and as progress of the per-file bar, whose
            // max is 100.
            tvUploadPro.setText(pro + "%");
            pbUploadingFile.setProgress(pro);
            // 0 marks the start of a new file: it takes over the header, and its list row, if any,
            // is removed.
            if (pro == 0) {
                uploadingTask = task;
                String filePath = task.getFilePath();
                String fileName = task.getFileName();
                Glide.with(activity).load(MediaUriUtils.getMediaUri(activity, filePath)).into(ivFile);
                tvFileName.setText(fileName);
                tvFileSize.setText(FileSizeUtils.getAutoFileOrFilesSize(filePath));
                // Example: with sdCardDirPath "/storage/emulated/0", the path
                // "/storage/emulated/0/DCIM/a.jpg" is shown as "内部存储/DCIM/a.jpg".
                String pathDesc = filePath.replace(sdCardDirPath, "内部存储");
                tvFilePath.setText(pathDesc);

                int idx = indexOfFilePath(task.getFilePath());
                if (idx >= 0) {
                    files.remove(idx);
                    adapter.notifyDataSetChanged();
                }

                livLoading.setVisibility(View.GONE);
                tvUploadPro.setVisibility(View.VISIBLE);
            } else if (pro == 100) {
                livLoading.setVisibility(View.VISIBLE);
                tvUploadPro.setVisibility(View.GONE);
            }
        }

        @Override
        public void onUploadStatusSuc(UploadTaskBean task, String hexSampling,
                                      String encodeName, int width, int height) {
            // The row is normally gone after the 0% report; this also covers a file that succeeds
            // without one.
            int idx = indexOfFilePath(task.getFilePath());
            if (idx >= 0) {
                files.remove(idx);
                adapter.notifyDataSetChanged();
            }

            String filePath = task.getFilePath();
            File file = new File(filePath);
            // A file missing on disk is not recorded: no database row, no result entry, and the
            // overall bar does not advance.
            if (!file.exists()) return;

            BackupedPicPo backupedPicPo = new BackupedPicPo();
            backupedPicPo.setFileLen(file.length());
            backupedPicPo.setHexSampling(hexSampling);
            backupedPicPo.setFilePath(filePath);
            backupedPicPo.setEncodeName(encodeName);
            BackupedPicService.getInstance(activity).addRec(backupedPicPo);

            UploadSucFileBean sucFileBean = new UploadSucFileBean(filePath, encodeName, file.length());
            uploadSucFileList.add(sucFileBean);

            startCloudAnimation();

            // Example: with three files and none cancelled, the overall max is 3, so each success
            // moves the bar by one third.
            uploadSucFileCount++;
            pbUploadedFileCount.setProgress(uploadSucFileCount);
        }

        /**
         * 上传失败
         *
         * @param task
         */
        @Override
        public void onUploadStatusFail(UploadTaskBean task) {
            // The failed file is moved to the end of the list with its failed flag set, so
            // failures gather below the rows still waiting.
            int idx = indexOfFilePath(task.getFilePath());
            if (idx >= 0) {
                files.remove(idx);
            }
            UploadFileItem item = new UploadFileItem();
            item.setFileName(task.getFileName());
            item.setFilePath(task.getFilePath());
            item.setUploadFailed(true);
            files.add(item);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onAllFileUploadStatusCompleted() {

            // Failed tasks or leftover rows keep the screen open with the header hidden so the
            // user can retry or cancel those rows; all tasks are cancelled first.
            List<UploadTaskBean> uploadFailTasks = UploadTaskManager.getInstance(activity).getUploadFailTasks();
            if (uploadFailTasks != null && !uploadFailTasks.isEmpty()) {
                UploadTaskManager.getInstance(activity).cancelAllUploadTask();
                hideUploadingView();
                return;
            }
            if (files != null && !files.isEmpty()) {
                UploadTaskManager.getInstance(activity).cancelAllUploadTask();
                hideUploadingView();
                return;
            }

            // A run with no failures and no rows left hides the header content, then closes
            // through exitHandler after 300 ms.
            tvFileName.setVisibility(View.GONE);
            tvFileSize.setVisibility(View.GONE);
            tvFilePath.setVisibility(View.GONE);
            tvUploadPro.setVisibility(View.GONE);
            ivFile.setVisibility(View.GONE);
            pbUploadingFile.setVisibility(View.INVISIBLE);
            vDivider.setVisibility(View.INVISIBLE);
            exitHandler.sendEmptyMessageDelayed(WHAT_EXIT, 300);
        }
    };

    /**
     * Setting rlUploading to GONE is what retryTask checks before calling resetUploadingView, and
     * what cancelTask checks to know no upload is showing.
     */
    private void hideUploadingView() {
        rlUploading.setVisibility(View.GONE);
        ivFile.setImageResource(0);
        tvFileName.setText("---");
        tvFileSize.setText("---");
        tvFilePath.setText("---");
        tvFileSize.setText("---");
        pbUploadingFile.setMax(0);
        pbUploadingFile.setProgress(0);
        tvUploadPro.setText("0%");
        livLoading.setVisibility(View.GONE);
    }

    /**
     * Linear search by exact path; returns the first match, or -1 for an empty path or an empty
     * list.
     */
    private int indexOfFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) return -1;
        if (files == null || files.isEmpty()) return -1;
        for (int i = 0; i < files.size(); i++) {
            if (filePath.equals(files.get(i).getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    private void bindViews() {
        // Must run after setContentView; the view fields used by the listener and handlers are
        // assigned here.
        ivCloud = (ImageView) this.findViewById(R.id.iv_cloud);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        pbUploadedFileCount = (ProgressBar) this.findViewById(R.id.pb_count);
        ivFile = (ImageView) this.findViewById(R.id.iv_file);
        tvFileName = (TextView) this.findViewById(R.id.tv_file_name);
        tvFileSize = (TextView) this.findViewById(R.id.tv_file_size);
        tvFilePath = (TextView) this.findViewById(R.id.tv_file_path);
        tvUploadPro = (TextView) this.findViewById(R.id.tv_upload_pro);
        pbUploadingFile = (ProgressBar) this.findViewById(R.id.pb_file_uploading);
        vDivider = this.findViewById(R.id.v_divider);
        lvFiles = (ListView) this.findViewById(R.id.lv_items);
        tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
        rlUploading = (RelativeLayout) this.findViewById(R.id.rl_uploading);
        livLoading = (AVLoadingIndicatorView) this.findViewById(R.id.liv_loading);
    }

    /**
     * index is a row position in files; positions at or past the end are ignored.
     */
    public void cancelTask(int index) {
        if (files == null || files.size() <= index) return;
        //将上传列表删除
        String filePath = files.get(index).getFilePath();
        // The task is removed from the manager by path before the row is dropped, because the row
        // is where the path comes from.
        UploadTaskManager.getInstance(activity).removeUploadTask(filePath);

        files.remove(index);
        adapter.notifyDataSetChanged();

        // The overall bar's max drops by one per cancelled file, so the remaining files can still
        // fill it. Removing the last row closes the screen through exitHandler with RESULT_OK;
        // while a file is still uploading, the completion callback closes it instead.
        int max = pbUploadedFileCount.getMax();
        // Example: with max 4 and one file cancelled, max becomes 3, so three successes fill the
        // bar.
        pbUploadedFileCount.setMax(max-1);
        if (files.isEmpty() && rlUploading.getVisibility() != View.VISIBLE) {
            exitHandler.sendEmptyMessageDelayed(WHAT_EXIT, 300);
        }
    }

    /**
     * Re-queues the row at index by clearing its failed flag and removing then re-adding its task;
     * an out-of-range index throws inside the try, and the exception is only printed.
     */
    public void retryTask(int index) {
        if (files == null || files.isEmpty()) return;
        // After a completion that left failures the header is hidden, so it is shown again for the
        // retried file.
        if (rlUploading.getVisibility() != View.VISIBLE) {
            resetUploadingView();
        }
        try {
            String filePath = files.get(index).getFilePath();

            files.get(index).setUploadFailed(false);
            adapter.notifyDataSetChanged();

            UploadTaskManager.getInstance(activity).removeUploadTask(filePath);
            UploadTaskManager.getInstance(activity).addUploadTask(new File(filePath), melveBexNameList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler
     */
    public final Handler exitHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the main thread 300 ms after a clean completion or after the last row is
            // cancelled; unlike finishWithResult it always returns the list, even an empty one,
            // with RESULT_OK.
            UploadTaskManager.getInstance(activity).cancelAllUploadTask();

            Intent data = new Intent();
            data.putParcelableArrayListExtra("file_path_list", (ArrayList<? extends Parcelable>) uploadSucFileList);
            if (norraNoId > 0) {
                data.putExtra("norraNoId", norraNoId);
            }
            setResult(RESULT_OK, data);
            EventBus.getDefault().post(new PicUploadCompletedEvent());
            finish();
            // Returning false lets the Handler's own handleMessage run as well; the callback has
            // already finished the screen.
            return false;
        }
    });

    /**
     * 初始化
     */
    private void initUi() {
        ImmersionBar.with(activity).titleBar(R.id.toolbar).barColor(R.color.white).statusBarDarkFont(true)
                .autoDarkModeEnable(true).autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        // Views must be bound before setCancelListener and loadIntentFiles use them.
        bindViews();
        setCancelListener();

        sucAnim = AnimationUtils.loadAnimation(this, R.anim.cloud_ic_anim);
    }

    /**Activity初始化异步*/
    @SuppressLint("HandlerLeak")
    public final Handler initHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs once, one second after startUploadTasks; each path becomes one task with
            // melveBexNameList, and a missing or empty list queues nothing.
            ArrayList<String> filePathList = msg.getData().getStringArrayList("filePathList");
            if (filePathList == null || filePathList.isEmpty()) return false;
            for (String filePath : filePathList) {
                UploadTaskManager.getInstance(activity).addUploadTask(new File(filePath), melveBexNameList);
            }
            return false;
        }
    });

    private void startUploadTasks(List<String> filePathList) {
        // The listener is registered before any task is added, so this screen receives the first
        // waiting and progress callbacks.
        UploadTaskManager.getInstance(activity).setUploadStatusListener(onFileUploadStatusListener);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("filePathList", (ArrayList<String>) filePathList);
        Message msg = initHandler.obtainMessage();
        msg.setData(bundle);
        // Queuing waits 1000 ms; finishWithResult removes this message if the user leaves sooner.
        initHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 加载传递过来的文件信息
     */
    private void loadIntentFiles() {
        Intent intent = getIntent();
        // The list and adapter are created before any early return, so the listener, cancelTask
        // and retryTask find a non-null files list.
        files = new ArrayList<>();
        adapter = new FileListAdapter(activity, files);
        lvFiles.setAdapter(adapter);

        List<String> filePathList = intent.getStringArrayListExtra("file_path_list");
        norraNoId = intent.getIntExtra("norraNoId", 0);
        // Without paths nothing is queued and the header keeps its layout defaults.
        if (filePathList == null) return;
        if (filePathList.isEmpty()) return;

        melveBexNameList = intent.getStringArrayListExtra("melveBexNameList");

        // A separate copy is queued, so removing the first path below does not change the list the
        // delayed message reads.
        List<String> filePaths = new ArrayList<>();
        for (String filePath : filePathList) {
            filePaths.add(filePath);
        }

        // The first path is shown in the header right away; Glide loads it from the plain path
        // here, while the listener later loads through MediaUriUtils.
        String filePath = filePathList.get(0);
        File file = new File(filePath);

        Glide.with(activity).load(filePath).into(ivFile);
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        startUploadTasks(filePaths);
        tvFileName.setText(file.getName());
        tvFileSize.setText(FileSizeUtils.getAutoFileOrFilesSize(filePath));
        String pathDesc = filePath.replace(sdCardDirPath, "内部存储");
        tvFilePath.setText(pathDesc);

        // Removed so only the remaining paths become rows.
        filePathList.remove(0);

        // A single file gets no rows: the divider is hidden and neither bar's max or progress is
        // set below.
        if (filePathList.isEmpty()) {
            vDivider.setVisibility(View.GONE);
            return;
        }

        // Example: five paths put one in the header and four rows here, and the overall max below
        // becomes 5.
        for (String filePathStr : filePathList) {
            String name = new File(filePathStr).getName();
            UploadFileItem item = new UploadFileItem();
            item.setFileName(name);
            item.setFilePath(filePathStr);
            item.setUploadFailed(false);
            files.add(item);
        }

        adapter.notifyDataSetChanged();

        // The overall max counts the listed rows plus the file in the header.
        pbUploadedFileCount.setMax(files.size() + 1);
        pbUploadedFileCount.setProgress(0);

        pbUploadingFile.setMax(100);
        pbUploadingFile.setProgress(0);
    }

    @Override
    public void finish() {
        // Both closing paths, exitHandler and finishWithResult, end here, so each gets the
        // fade-out transition.
        super.finish();
        overridePendingTransition(R.anim.fade_out, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down is consumed here instead of going to Activity's default handling.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeated MENU events are swallowed; every other event goes through normal dispatch and
        // then reaches onKeyDown above.
        if (event.getRepeatCount() > 0) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Builds the path of the vthumb folder under the app's external "file" directory and
        // passes it to FileCopyUtil.deleteFolderFile each time this screen is destroyed.
        String externalCacheDir = CustomApp.getInstance().getExternalFilesDir("file") + File.separator + "vthumb/";
        FileCopyUtil.deleteFolderFile(externalCacheDir, true);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Above API level N, the font scale from FontSettings is applied by wrapping the base
        // context in a configuration context.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration config = newBase.getResources().getConfiguration();
            config.fontScale = FontSettings.getFontSize();
            super.attachBaseContext(newBase.createConfigurationContext(config));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // At or below N, the same font scale is written into the resources on every call instead,
        // covering exactly the versions attachBaseContext skips.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = FontSettings.getFontSize();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
