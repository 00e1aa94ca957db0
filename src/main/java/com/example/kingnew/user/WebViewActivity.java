/*
 * Shows a fixed web page in a WebView with JavaScript and wide-viewport scaling on, routing page
 * handling through WebViewActivityClient. Back moves through the page history before closing the
 * screen. The WebView's timers and lifetime follow the activity's pause, resume and destroy.
 */
package com.example.kingnew.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

public class WebViewActivity extends StatusBarActivity {
    WebView webView;

    public void btnback(View v) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.myfirstvebview);
        //         支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //        自适应屏幕
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl("http://www.portal.example/usercontract_store.html");
        webView.setWebViewClient(new WebViewActivityClient(this));

    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy, while the activity is still alive.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key events are consumed, not only back. Back goes to
        // the previous page while history exists, and otherwise closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                finish();
            }
        }
        return true;

    }

    @Override
    protected void onPause() {
        // Must be paired with resumeTimers in onResume, because the pause applies to every WebView
        // in the process.
        webView.pauseTimers();//当activity暂停时,暂停全部webview页面
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.resumeTimers();//当activity继续时,继续全部webview
        super.onResume();
    }
}
