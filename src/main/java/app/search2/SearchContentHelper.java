package app.search2;

import android.text.TextUtils;
import android.widget.EditText;

public class SearchContentHelper {

    /**
     * Appends the keyword to the search box unless it is already there.
     * With five or more words present, only reports whether the keyword exists.
     */
    public static boolean setSearchContent(EditText etSearch, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String trim = etSearch.getText().toString().trim();

        // An empty box splits into one empty string, so the length is 1 and a non-empty keyword
        // never matches it.
        String[] split = trim.split("\\s+");
        // At five words nothing more is appended; the result only says whether the keyword is
        // already there.
        if (split.length >= 5) {
            boolean found = false;
            for (String s : split) {
                if (s.equals(content)) {
                    found = true;
                    break;
                }
            }
            return found;
        }

        boolean found = false;
        for (String s : split) {
            if (s.equals(content)) {
                found = true;
                break;
            }
        }

        if (found) {
            return true;
        }

        // This keeps a leading space out of an empty or all-whitespace box.
        if (trim.isEmpty()) {
            etSearch.setText(content);
        } else {
            trim = trim + " " + content;
            etSearch.setText(trim);
        }
        return true;
    }
}
