/*
 * Keeps link navigation inside the shipping page's WebView by loading each requested URL into that
 * same view.
 */
package com.example.kingnew.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShipingWebViewClient extends WebViewClient {

    final ShipingWebActivity activity;

    ShipingWebViewClient(ShipingWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
