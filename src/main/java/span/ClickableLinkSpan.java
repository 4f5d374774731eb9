/*
 * Colours a span with the link_txt colour and drops its underline. On click it hands the string
 * given at construction to an optional listener.
 */
package span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mx.brivotor.R;

/**
 * 文字中的一段链接：链接色、无下划线，点击时把链接文字交给监听者
 */
public class ClickableLinkSpan extends ClickableSpan {
    private final Context context;
    private final String content;
    private final LinkClickListener listener;

    public ClickableLinkSpan(Context context, String content, LinkClickListener listener) {
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener the click does nothing.
        if (listener != null) {
            listener.onClick(widget, content);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is resolved from the context on each draw.
        ds.setColor(ContextCompat.getColor(context, R.color.link_txt));
        ds.setUnderlineText(false);
    }
}
