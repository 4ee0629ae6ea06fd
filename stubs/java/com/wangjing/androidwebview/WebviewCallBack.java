// Replacement for AndroidWebview's WebviewCallBack: page events forwarded by CustomWebview's default WebViewClient
// and WebChromeClient; override the ones you need.
package com.wangjing.androidwebview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebviewCallBack {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
