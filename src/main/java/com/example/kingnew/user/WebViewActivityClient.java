/*
 * Keeps navigation inside WebViewActivity's WebView by loading every requested URL into the same
 * view instead of another app.
 */
package com.example.kingnew.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewActivityClient extends WebViewClient {

    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
