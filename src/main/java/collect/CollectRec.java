/*
 * Mutable holder for one collection record, matching one row of the table. The time, path and name
 * are plain strings with no checks, so a null is kept as given.
 */
package collect;

public class CollectRec {
    private String collectTime;
    private String filePath;
    private String fileName;

    /**
     * The arguments follow the table's column order: time, path, name.
     */
    public CollectRec(String collectTime, String filePath,  String fileName){
        this.collectTime = collectTime;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    //// getter method
    public String getCollectTime() {
        return collectTime;
    }
    public String getFileName() {
        return fileName;
    }
    public String getFilePath() {
        return filePath;
    }

    //// setter method
    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
