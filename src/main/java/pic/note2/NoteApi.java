/*
 * Declares the two note calls: edit one picture's note, and query notes for several pictures.
 */
package pic.note2;

import java.util.List;

public interface NoteApi {

    void editNote(String encodeName, String noteText);

    void queryNote(List<String> encodeNameList);
}
