/*
 * Reads and writes two JSON strings through PrefsStore, each pick and save pair sharing one fixed
 * key; both picks pass null as the second getString argument.
 */
package app.prefs2;

import app.prefs.PrefsStore;

public class AlbumPrefs {

    public static String pickMelveBexJsonData() {
        return PrefsStore.getString("private_album_json_data",null);
    }

    public static String pickNorraNoJsonData() {
        return PrefsStore.getString("share_album_json_data",null);
    }

    public static void saveMelveBexJsonData(String melveBexJsonData) {
        PrefsStore.putString("private_album_json_data", melveBexJsonData);
    }

    public static void saveNorraNoJsonData(String norraNoJsonData) {
        PrefsStore.putString("share_album_json_data", norraNoJsonData);
    }
}
