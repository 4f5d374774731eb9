/*
 * Upload presenter whose constructor accepts an item listener but stores nothing.
 */
package album4;

import app.album.adapter.UploadItemListener;

public class FileUploadPresenter implements UploadPresenter{

    public FileUploadPresenter(UploadItemListener iFileUploadView){
    }
}
