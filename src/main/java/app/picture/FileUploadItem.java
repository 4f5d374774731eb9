package app.picture;

/**
 * One row of the upload list: the file and whether its upload failed.
 */
public class FileUploadItem {
    private String fileName;
    private String filePath;
    private boolean uploadFailed;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isUploadFailed() {
        return uploadFailed;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUploadFailed(boolean uploadFailed) {
        this.uploadFailed = uploadFailed;
    }
}
