// Replacement for AndroidWebview's OnScrollChangedCallBack: told each time CustomWebview's content scrolls.
package com.wangjing.androidwebview;

public interface OnScrollChangedCallBack {

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
