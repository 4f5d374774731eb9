/*
 * Screen that drives a batch upload through the FileUploader singleton and shows its progress.
 * onCreate reads the paths from the Intent, shows the first path in the "uploading" panel and
 * lists the rest in files, which FileUploadAdapter renders; after a 1 s delay it queues every
 * path. FileUploader then reports back through onFileUploadStatusListener, whose callbacks move
 * entries between the list and the panel, record successes in BackupedPicDao and
 * uploadSucFileList, and advance the two progress bars. cancelTask and retryTask edit the same
 * files list and the uploader queue. The screen closes through exitHandler, which returns
 * RESULT_OK, or through the cancel button, which returns RESULT_CANCELED; both send
 * uploadSucFileList back under "file_path_list".
 */
package com.mx.brivotor.module.upload.view;

import app.album.adapter.FileUploadAdapter;
import app.album.adapter.UploadItemListener;
import app.backup.BackupedPicDao;
import app.media.util.FontUtils;
import app.picture.FileUploadItem;
import app.upload.FileUploader;
import app.upload.UploadStatusListener;
import app.util.FileSizeUtils;
import app.util.FileUtils;
import app.util.MediaUriUtil;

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
import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;
import com.mx.brivotor.net.upload.UploadTaskBean;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 待上传文件界面
 */
public class FileUploadActivity extends Activity implements UploadItemListener {

    /**
     * Code of the message posted to exitHandler; that handler never checks what, so any message it
     * receives closes the screen.
     */
    private final int WHAT_EXIT = 0x3e9;

    private ImageView ivCloud;
    private TextView tvTitle;
    private ProgressBar pbUploadedFileCount;

    private ImageView ivFile;
    private TextView tvFileName;
    private TextView tvFileSize;
    private TextView tvFilePath;

    private ListView lvFiles;
    private TextView tvCancel;

    private RelativeLayout rlUploading;
    private TextView tvUploadPro;
    private ProgressBar pbUploadingFile;
    private View vDivider;
    private AVLoadingIndicatorView livLoading;

    private FileUploadActivity activity;

    private Animation sucAnim;

    /**
     * Files still waiting to upload, plus failed ones moved to the end. The file shown in the
     * uploading panel is not in this list. The adapter holds this same list object, so each change
     * to it must be followed by notifyDataSetChanged.
     */
    private List<FileUploadItem> files;

    private FileUploadAdapter adapter;

    /**
     * Created in onCreate before any upload can start; only success callbacks with an existing
     * file add to it.
     */
    private List<UploadSucFileBean> uploadSucFileList;

    /**
     * Passed unchanged to every addUploadTask call; it is read from the Intent only when the path
     * list is non-empty.
     */
    private List<String> melveBexNameList;
    private int norraNoId;
    /**
     * External storage root; it is replaced by "内部存储" in displayed paths. It is set only when the
     * Intent carries at least one path.
     */
    private String sdCardDirPath;
    private boolean isEditNoteMode;

    /**
     * Built during field initialisation, so it posts to the looper of the thread that creates the
     * activity. It receives the single delayed message from startUploadTasks and queues one task
     * per path. finishWithUploadedFiles clears its pending messages, so a cancel tapped within the
     * first second queues nothing.
     */
    private final Handler initHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ArrayList<String> filePathList = msg.getData().getStringArrayList("filePathList");
            if (filePathList != null && !filePathList.isEmpty()) {
                for (String filePath : filePathList) {
                    FileUploader.getInstance(activity)
                            .addUploadTask(new File(filePath),melveBexNameList);
                }
            }
            return false;
        }
    });

    /**
     * 上传状态监听器
     */
    private UploadStatusListener onFileUploadStatusListener = new UploadStatusListener() {

        // Number of successful uploads; it is the value shown on pbUploadedFileCount. It lives
        // inside the listener and is never reset.
        private int uploadSucFileCount;
        // Task that last reported 0 %, meaning the one in the panel. It stays null until the first
        // upload starts.
        private UploadTaskBean uploadingTask;

        @Override
        public void onAllFileUploadStatusCompleted() {
            List<UploadTaskBean> uploadFailTasks = FileUploader.getInstance(activity).getUploadFailTasks();
            //半路上传不成功 取消所有
            if (uploadFailTasks != null && !uploadFailTasks.isEmpty()) {
                FileUploader.getInstance(activity).cancelAllUploadTask();
                clearUploadingView();
            } else {
                //上传全部成功
                if (files == null || files.isEmpty()) {
                    ivFile.setVisibility(View.GONE);
                    tvFileName.setVisibility(View.GONE);
                    tvFileSize.setVisibility(View.GONE);
                    tvFilePath.setVisibility(View.GONE);
                    tvUploadPro.setVisibility(View.GONE);
                    pbUploadingFile.setVisibility(View.INVISIBLE);
                    vDivider.setVisibility(View.INVISIBLE);
                    exitHandler.sendEmptyMessageDelayed(WHAT_EXIT, 300);
                } else {
                    //取消所有
                    FileUploader.getInstance(activity).cancelAllUploadTask();
                    clearUploadingView();
                }
            }

        }

        @Override
        public void onUploadStatusFail(UploadTaskBean uploadTask) {
            //文件从待上传文件列表中移除
            int index = indexOfFilePath(uploadTask.getFilePath());
            if (index >= 0) {
                files.remove(index);
            }
            //文件放到队列末尾
            FileUploadItem fileUploadItem = new FileUploadItem();
            fileUploadItem.setFileName(uploadTask.getFileName());
            fileUploadItem.setFilePath(uploadTask.getFilePath());
            fileUploadItem.setUploadFailed(true);
            files.add(fileUploadItem);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onUploadStatusSuc(UploadTaskBean uploadTask, String picHexSampling, String encodeName, int width, int height) {
            //上传成功后从待上传文件列表中移除
            int index = indexOfFilePath(uploadTask.getFilePath());
            if (index >= 0) {
                files.remove(index);
                adapter.notifyDataSetChanged();
            }

            //上传成功了的文件存入数据库
            String filePath = uploadTask.getFilePath();
            //这里文件可能被删除
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            BackupedPicPo backupedPicPo = new BackupedPicPo();
            backupedPicPo.setFileLen(file.length());
            backupedPicPo.setHexSampling(picHexSampling);
            backupedPicPo.setFilePath(filePath);
            backupedPicPo.setEncodeName(encodeName);
            BackupedPicDao.getInstance(activity).addRec(backupedPicPo);
            //存入上传成功的文件列表
            UploadSucFileBean uploadSucFileBean = new UploadSucFileBean(filePath, encodeName, file.length());
            uploadSucFileList.add(uploadSucFileBean);

            //云动画
            animateCloud();

            //进度
            uploadSucFileCount++;
            pbUploadedFileCount.setProgress(uploadSucFileCount);
        }

        @Override
        public void onUploadStatusUploading(UploadTaskBean uploadTask, int pro) {
            if (uploadTask == null) {
                return;
            }
            //上传进度更新
            tvUploadPro.setText(pro + "%");
            pbUploadingFile.setProgress(pro);

            //详细信息更新
            if (pro == 0) {
                uploadingTask = uploadTask;
                String filePath = uploadTask.getFilePath();
                String fileName = uploadTask.getFileName();
                //图片更新
                Glide.with(activity).load(MediaUriUtil.getMediaUri(activity, filePath))
                        .into(ivFile);
                //文件名字更新
                tvFileName.setText(fileName);
                //文件大小
                tvFileSize.setText(FileSizeUtils.getAutoFileOrFilesSize(filePath));
                //文件路径更新
                String s = filePath.replace(sdCardDirPath, "内部存储");
                tvFilePath.setText(s);
                //文件从待上传文件列表中移除
                int index = indexOfFilePath(uploadTask.getFilePath());
                if (index >= 0) {
                    files.remove(index);
                    adapter.notifyDataSetChanged();
                }
                //上传中显示进度，隐藏加载动画
                livLoading.setVisibility(View.GONE);
                tvUploadPro.setVisibility(View.VISIBLE);
            } else if (pro == 100) {
                livLoading.setVisibility(View.VISIBLE);
                tvUploadPro.setVisibility(View.GONE);
            }
        }

        //更新待上传文件列表
        @Override
        public void onUploadStatusWaiting(List<UploadTaskBean> uploadTaskList) {
            if (files == null || uploadTaskList == null || uploadTaskList.isEmpty()) {
                return;
            }
            for (UploadTaskBean uploadTaskBean : uploadTaskList) {
                //在待上传文件列表中查找这个文件
                int index = indexOfFilePath(uploadTaskBean.getFilePath());
                if (index >= 0) {
                    if (files.get(index).isUploadFailed()) {
                        files.get(index).setUploadFailed(false);
                    }
                    continue;
                }

                //没有正在上传的文件，或者就是正在上传的文件
                if (uploadingTask == null || uploadingTask.getFilePath().equals(uploadTaskBean.getFilePath())) {
                    continue;
                }

                //不是正在上传的文件就重新添加
                FileUploadItem fileUploadItem = new FileUploadItem();
                fileUploadItem.setFileName(uploadTaskBean.getFileName());
                fileUploadItem.setFilePath(uploadTaskBean.getFilePath());
                fileUploadItem.setUploadFailed(false);
                files.add(fileUploadItem);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 移除上传中界面
     */
    private void clearUploadingView() {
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
     * 返回上传结果并关闭界面
     */
    private final Handler exitHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            FileUploader.getInstance(activity).cancelAllUploadTask();
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("file_path_list", (ArrayList<? extends Parcelable>) uploadSucFileList);
            // norraNoId is passed back only when positive, and isEditNoteMode only when true.
            if (norraNoId > 0) {
                intent.putExtra("norraNoId", norraNoId);
            }
            if (isEditNoteMode) {
                intent.putExtra("isEditNoteMode", isEditNoteMode);
            }
            setResult(RESULT_OK, intent);
            EventBus.getDefault().post(new PicUploadCompletedEvent());
            finish();
            return false;
        }
    });



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_upload);
        //动画效果
        overridePendingTransition(R.anim.slide_bottom_to_top, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        uploadSucFileList = new ArrayList<>();

        activity = this;
        setupViews();
        initFilesFromIntent();
    }

    /**
     * 初始化文件数据
     */
    private void initFilesFromIntent() {
        Intent intent = getIntent();
        files = new ArrayList<>();
        adapter = new FileUploadAdapter(activity, files);
        lvFiles.setAdapter(adapter);

        isEditNoteMode = intent.getBooleanExtra("isEditNoteMode", false);
        ArrayList<String> filePathList = intent.getStringArrayListExtra("file_path_list");
        norraNoId = intent.getIntExtra("norraNoId", 0);

        // On a null or empty path list no upload starts, and melveBexNameList and
        // sdCardDirPath stay unset.
        if (filePathList == null) {
            return;
        }
        if (filePathList.isEmpty()) {
            return;
        }

        melveBexNameList = intent.getStringArrayListExtra("melveBexNameList");

        // Copy of all paths, first included; filePathList is trimmed further down, while this copy
        // goes into the bundle that is uploaded after the delay.
        List<String> uploadFilePathList = new ArrayList<>();
        for (String filePath : filePathList) {
            uploadFilePathList.add(filePath);
        }
        //初始化文件
        String firstFilePath = filePathList.get(0);
        File firstFile = new File(firstFilePath);
        Glide.with(activity).load(firstFilePath).into(ivFile);
        sdCardDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        //开始上传
        startUploadTasks(uploadFilePathList);

        tvFileName.setText(firstFile.getName());
        tvFileSize.setText(FileSizeUtils.getAutoFileOrFilesSize(firstFilePath));
        String s = firstFilePath.replace(sdCardDirPath, "内部存储");
        tvFilePath.setText(s);

        pbUploadedFileCount.setMax(filePathList.size());
        // Drops the panel file so that the loop below lists only the remaining ones.
        filePathList.remove(0);
        //文件数量

        if (filePathList.isEmpty()) {
            vDivider.setVisibility(View.GONE);
            return;
        }

        for (String filePath : filePathList) {
            File file = new File(filePath);
            FileUploadItem fileUploadItem = new FileUploadItem();
            fileUploadItem.setFileName(file.getName());
            fileUploadItem.setFilePath(filePath);
            fileUploadItem.setUploadFailed(false);
            files.add(fileUploadItem);
        }
        adapter.notifyDataSetChanged();
        //进度更新
        pbUploadedFileCount.setMax(files.size() + 1);
        pbUploadedFileCount.setProgress(0);
        pbUploadingFile.setMax(100);
        pbUploadingFile.setProgress(0);
    }

    /**
     * 开始上传任务
     *
     * @param filePathList 待上传文件路径
     */
    private void startUploadTasks(List<String> filePathList) {
        FileUploader fileUploader = FileUploader.getInstance(activity);
        fileUploader.setUploadStatusListener(onFileUploadStatusListener);

        //上传文件消息
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("filePathList", (ArrayList<String>) filePathList);
        //上传消息
        Message message = initHandler.obtainMessage();
        message.setData(bundle);
        initHandler.sendMessageDelayed(message, 1000);
    }

    private void setupViews() {
        ImmersionBar
                .with(activity)
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        bindViews();
        setCancelClickListener();
        sucAnim = AnimationUtils.loadAnimation(this, R.anim.cloud_ic_anim);
    }

    // 取消按钮
    private void setCancelClickListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithUploadedFiles();
            }
        });
    }

    /**
     * Stops the delayed start and cancels every task. With no successes it finishes without
     * setResult. Otherwise it returns the partial list with RESULT_CANCELED and the same optional
     * extras as exitHandler.
     */
    private void finishWithUploadedFiles() {
        initHandler.removeCallbacksAndMessages(null);
        FileUploader.getInstance(activity).cancelAllUploadTask();
        if (uploadSucFileList == null || uploadSucFileList.isEmpty()) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("file_path_list", (ArrayList<? extends Parcelable>) uploadSucFileList);
        if (norraNoId > 0) {
            intent.putExtra("norraNoId", norraNoId);
        }
        if (isEditNoteMode) {
            intent.putExtra("isEditNoteMode", isEditNoteMode);
        }
        setResult(RESULT_CANCELED, intent);
        EventBus.getDefault().post(new PicUploadCompletedEvent());
        finish();
    }

    /**
     * Linear search that returns the first entry whose path equals filePath, or -1 for an empty
     * path or an empty list; with duplicate paths, only the first one is found.
     */
    private int indexOfFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }

        if (files == null || files.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < files.size(); i++) {
            if (filePath.equals(files.get(i).getFilePath())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        ivCloud = findViewById(R.id.iv_cloud);
        tvTitle = findViewById(R.id.tv_title);
        pbUploadedFileCount = findViewById(R.id.pb_count);

        ivFile = findViewById(R.id.iv_file);
        tvFileName = findViewById(R.id.tv_file_name);
        tvFileSize = findViewById(R.id.tv_file_size);
        tvFilePath = findViewById(R.id.tv_file_path);

        tvUploadPro = findViewById(R.id.tv_upload_pro);
        pbUploadingFile = findViewById(R.id.pb_file_uploading);
        vDivider = findViewById(R.id.v_divider);

        lvFiles = findViewById(R.id.lv_items);
        tvCancel = findViewById(R.id.tv_cancel);

        rlUploading = findViewById(R.id.rl_uploading);
        livLoading = findViewById(R.id.liv_loading);
    }

    /**
     * 云朵跳动
     */
    private void animateCloud() {
        ivCloud.startAnimation(sucAnim);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // 配置 Activity 字体
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = FontUtils.getFontSize();
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Ignores indexes at or past the end. It removes the task from the uploader and the list, then
     * shrinks the count max by one; for example, with 3 files and one cancelled, the max becomes
     * 2. When the list empties with no panel visible, the screen exits; while a file is still
     * uploading, the completion callback closes the screen instead.
     */
    public void cancelTask(int index) {
        if (files == null || files.size() <= index) {
            return;
        }
        String toRemove = files.get(index).getFilePath();
        FileUploader.getInstance(activity).removeUploadTask(toRemove);
        files.remove(index);
        adapter.notifyDataSetChanged();
        //待上传文件减少进度增加
        int max = pbUploadedFileCount.getMax();
        pbUploadedFileCount.setMax(max - 1);
        //所有文件取消掉了
        // While a file is still uploading, the completion callback closes the screen instead.
        if (files.isEmpty() && rlUploading.getVisibility() != View.VISIBLE) {
            exitHandler.sendEmptyMessageDelayed(WHAT_EXIT, 300);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the panel again if it was hidden, clears the failed flag, then removes and re-queues
     * the task. Any exception, such as an index past the end, is printed and dropped.
     */
    public void retryTask(int index) {
        if (files == null || files.isEmpty()) {
            return;
        }
        if (rlUploading.getVisibility() != View.VISIBLE) {
            showUploadingState();
        }
        try {
            String filePath = files.get(index).getFilePath();
            files.get(index).setUploadFailed(false);
            adapter.notifyDataSetChanged();
            FileUploader.getInstance(activity).removeUploadTask(filePath);

            //重新上传
            FileUploader.getInstance(activity).addUploadTask(new File(filePath),melveBexNameList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 正在上传界面显示
     */
    private void showUploadingState() {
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


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // 低版本系统在此配置字体大小
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration config = resources.getConfiguration();
            config.fontScale = FontUtils.getFontSize();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_out, 0);
    }

    /**
     * Deletes the "vthumb" folder under the app's "file" external files directory each time the
     * screen is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        //删除生成的缩略图
        FileUtils.deleteFolderFile(CustomApp.getInstance().getExternalFilesDir("file") +
                File.separator + "vthumb/",true);

    }
}
