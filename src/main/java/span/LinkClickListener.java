/*
 * Receives the clicked view and the string its span was built with.
 */
package span;

import android.view.View;

/**
 * 文字链接被点击
 */
public interface LinkClickListener {
    void onClick(View view, String content);
}
