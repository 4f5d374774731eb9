/*
 * Each public method attaches one filter to the EditText; the filter strips a pattern's matches
 * from typed or pasted text. The album name and the user name share the same pattern. The filter
 * is placed ahead of the existing filters. Each call adds one more filter, so calling twice stacks
 * two filters that strip the same characters.
 */
package app.media.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入框的字符限制：不合规的字符在输入时被去掉，输入框原有的限制（如最大长度）保留
 */
public class AlbumNameInputFilter {
    /** 相册名、用户名：只允许中英文、数字、下划线和横线 */
    private static final Pattern NAME_SPECIAL_CHARS = Pattern.compile("[^a-zA-Z0-9_\\-\\u4e00-\\u9fa5]");
    /** 备注：不允许表情等四字节字符和其他符号类字符 */
    private static final Pattern NOTE_SPECIAL_CHARS = Pattern.compile("[\\x{10000}-\\x{10FFFF}\\u2600-\\u27bf\\ufe0f\\u200d]");
    /** 密码：不允许空白字符 */
    private static final Pattern SPACE_CHARS = Pattern.compile("\\s");

    public static void setAlbumNameEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, NAME_SPECIAL_CHARS);
    }

    public static void setNoteContentEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, NOTE_SPECIAL_CHARS);
    }

    public static void setPwdEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, SPACE_CHARS);
    }

    public static void setUserNameEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, NAME_SPECIAL_CHARS);
    }

    private static void addFilter(EditText editText, final Pattern forbidden) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                // Examples: "my.album" becomes "myalbum" for a name, and "a b" becomes "ab" for a
                // password.
                String kept = forbidden.matcher(input).replaceAll("");
                // null keeps the input as typed
                return kept.equals(input) ? null : kept;
            }
        };
        // first in line, so that a length limit counts only the characters that are kept
        InputFilter[] old = editText.getFilters();
        // The new array is one longer than the old one, with the new filter at index 0 and the old
        // ones shifted up by one.
        InputFilter[] filters = new InputFilter[old.length + 1];
        filters[0] = filter;
        System.arraycopy(old, 0, filters, 1, old.length);
        editText.setFilters(filters);
    }
}
