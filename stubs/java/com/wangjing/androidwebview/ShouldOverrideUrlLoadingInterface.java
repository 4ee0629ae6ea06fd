// Replacement for AndroidWebview's ShouldOverrideUrlLoadingInterface: CustomWebview's default WebViewClient asks it
// whether the WebView should leave a URL to the app.
package com.wangjing.androidwebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface ShouldOverrideUrlLoadingInterface {

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
