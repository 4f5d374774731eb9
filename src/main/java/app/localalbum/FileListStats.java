/*
 * Holds a count and a long length value for a file list, as a plain mutable bean with getters and
 * setters.
 */
package app.localalbum;

public class FileListStats {
    private int count;
    private long fileListLen;

    public int getCount() {
        return count;
    }

    public long getFileListLen() {
        return fileListLen;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileListLen(long fileListLen) {
        this.fileListLen = fileListLen;
    }
}
