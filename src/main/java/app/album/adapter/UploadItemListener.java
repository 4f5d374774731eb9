package app.album.adapter;

/**
 * What the upload list's rows ask of the upload screen: cancel or retry the file at a position.
 */
public interface UploadItemListener {

    void cancelTask(int index);

    void retryTask(int index);
}
