/*
 * Shares one page, described by the title, url, description and image given at construction,
 * through ShareSDK. Each share method fills a ShareParams in the shape its platform takes and
 * hands it to share. share registers this object as the platform's listener, and the outcome
 * callbacks show a toast posted to the main thread.
 */
package com.ellador.house.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 第三方分享（ShareSDK）
 */
public class ShareUtils implements PlatformActionListener {

    private Context mContext;
    private String mTitle;
    private String mUrl;
    private String mDesc;
    private String mImage;
    /**
     * Bound to the main looper so that toasts can be shown from ShareSDK callbacks regardless of
     * the thread they arrive on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ShareUtils(Context context, String title, String url, String desc, String image) {
        this.mContext = context;
        this.mTitle = title;
        this.mUrl = url;
        this.mDesc = desc;
        this.mImage = image;
    }

    /**
     * 微信好友
     */
    public void share2Wechat() {
        shareWebpage("Wechat");
    }

    /**
     * 微信朋友圈
     */
    public void share2WechatMoment() {
        shareWebpage("WechatMoments");
    }

    /**
     * 微信类平台按网页分享
     */
    private void shareWebpage(String platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The WeChat platforms are sent a webpage card, so the url, title, text and image go in as
        // separate fields.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mTitle);
        sp.setText(mDesc);
        sp.setImageUrl(mImage);
        sp.setUrl(mUrl);
        share(platform, sp);
    }

    /**
     * 新浪微博
     */
    public void share2Weibo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo gets no title or url field. Both are joined into the text with no separator, so a
        // title "A" and a url "B" give the text "AB".
        sp.setText(mTitle + mUrl);
        sp.setImageUrl(mImage);
        share("SinaWeibo", sp);
    }

    /**
     * QQ好友
     */
    public void share2QQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mTitle);
        // For QQ, the link goes in as the title url rather than the url field. The QZone method
        // below fills the same fields.
        sp.setTitleUrl(mUrl);
        sp.setText(mDesc);
        sp.setImageUrl(mImage);
        share("QQ", sp);
    }

    /**
     * QQ空间
     */
    public void share2Qzone() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mTitle);
        sp.setTitleUrl(mUrl);
        sp.setText(mDesc);
        sp.setImageUrl(mImage);
        share("QZone", sp);
    }

    private void share(String name, Platform.ShareParams sp) {
        Platform platform = ShareSDK.getPlatform(name);
        // The listener is set before share is called, so the outcome of this share reaches this
        // object's callbacks.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    private void showToast(final String text) {
        // Posting through the main-looper handler makes the toast show on the UI thread even when
        // the callback runs elsewhere.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The toast text is the failure prefix followed by the throwable's message, which may be
        // null.
        showToast("分享失败：" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("分享取消");
    }
}
