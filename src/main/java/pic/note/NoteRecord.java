/*
 * Plain data holder for one note row: user id, encodeName, note text and time, all strings to
 * match the table's text columns.
 */
package pic.note;

public class NoteRecord {
    private String userId;
    private String encodeName;
    private String note;
    private String time;

    /**
     * Arguments follow the column order userId, encodeName, note, time. All four are strings, so
     * the compiler does not catch two of them swapped.
     */
    public NoteRecord(String userId, String encodeName, String note, String time) {
        this.userId = userId;
        this.encodeName = encodeName;
        this.note = note;
        this.time = time;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
