// Replacement for AndroidWebview's CustomWebview: an android.webkit.WebView set up through chained setters and
// buildWithLoadUrl(). The default WebViewClient/WebChromeClient forward URL overriding, page start/finish, progress
// and title to the app's callbacks; scrolling is reported to the OnScrollChangedCallBack.
package com.wangjing.androidwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebview extends WebView {

    private boolean mDefaultWebViewClient;
    private boolean mDefaultWebChromeClient;
    private ShouldOverrideUrlLoadingInterface mShouldOverrideUrlLoadingInterface;
    private OnScrollChangedCallBack mOnScrollChangedCallBack;
    private WebviewCallBack mWebviewCallBack;

    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebview setDebug(boolean debug) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debug);
        }
        return this;
    }

    public CustomWebview setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
        return this;
    }

    public CustomWebview setDefaultWebViewClient(boolean useDefault) {
        mDefaultWebViewClient = useDefault;
        return this;
    }

    public CustomWebview setDefaultWebChromeClient(boolean useDefault) {
        mDefaultWebChromeClient = useDefault;
        return this;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public CustomWebview addJSInterface(Object object, String name) {
        addJavascriptInterface(object, name);
        return this;
    }

    public CustomWebview setShouldOverrideUrlLoadingInterface(ShouldOverrideUrlLoadingInterface listener) {
        mShouldOverrideUrlLoadingInterface = listener;
        return this;
    }

    public CustomWebview setOnScrollChangedCallBack(OnScrollChangedCallBack callBack) {
        mOnScrollChangedCallBack = callBack;
        return this;
    }

    public CustomWebview setWebiewCallBack(WebviewCallBack callBack) {
        mWebviewCallBack = callBack;
        return this;
    }

    /**
     * Applies the settings and clients chosen above. The app gives its pages with loadDataWithBaseURL, so there is
     * no URL to load here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void buildWithLoadUrl() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (mDefaultWebViewClient) {
            setWebViewClient(new DefaultWebViewClient());
        }
        if (mDefaultWebChromeClient) {
            setWebChromeClient(new DefaultWebChromeClient());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallBack != null) {
            mOnScrollChangedCallBack.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (mShouldOverrideUrlLoadingInterface != null) {
                return mShouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, request);
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mShouldOverrideUrlLoadingInterface != null) {
                return mShouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mWebviewCallBack != null) {
                mWebviewCallBack.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebviewCallBack != null) {
                mWebviewCallBack.onPageFinished(view, url);
            }
        }
    }

    private class DefaultWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mWebviewCallBack != null) {
                mWebviewCallBack.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mWebviewCallBack != null) {
                mWebviewCallBack.onReceivedTitle(view, title);
            }
        }
    }
}
