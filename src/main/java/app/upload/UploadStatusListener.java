package app.upload;

import com.mx.brivotor.net.upload.UploadTaskBean;

import java.util.List;

/**
 * 上传文件状态回调
 * 
 */
public interface UploadStatusListener {

    /**
     * Receives the whole task list rather than a single task. Only this callback reports queued
     * tasks.
     */
    void onUploadStatusWaiting(List<UploadTaskBean> allUploadTasks);
    /**
     * 上传文件进度更新
     * @param task
     * @param percent
     */
    void onUploadStatusUploading(UploadTaskBean task, int percent);

    /**
     * 上传文件失败
     * @param task
     */
    void onUploadStatusFail(UploadTaskBean task);

    /**
     * 上传文件成功
     * @param task
     * @param hexSampling
     * @param encodeName
     */
    void onUploadStatusSuc(UploadTaskBean task, String hexSampling, String encodeName,
                           int width, int height);

    /**
     * 所有文件都上传成功
     */
    void onAllFileUploadStatusCompleted();
}
