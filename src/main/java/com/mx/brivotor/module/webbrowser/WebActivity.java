/*
 * Opens a web page in a WebView, with a back button and a title bar that takes the page's title.
 * onCreate wires the views, installs the two clients and only then loads the url extra. onKeyDown
 * lets the back key walk the page history before the activity closes, and onDestroy releases the
 * WebView.
 */
package com.mx.brivotor.module.webbrowser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;

/**
 * Shows the web page of the "url" extra (the agreements and policies); the title follows the page.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        ImageButton ibBack = findViewById(R.id.ib_back);
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so the layout's own title stays until the page
                // supplies a real one.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded, and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released together
        // with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
