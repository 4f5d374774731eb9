/*
 * Holds three strings, an encode name, a note text and a time, all set by the constructor and
 * replaceable through setters; SharedPicInfo keeps one as its note.
 */
package app.norrano.api;

public class NorreRia {

    private String encodeName;
    private String note;
    /**
     * The time is kept as a string; nothing here parses or checks its format.
     */
    private String time;

    public NorreRia(String encodeName, String note, String time) {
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

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
