/*
 * Shows a detail page in a WebView. init reads the detail parameters from the fragment arguments,
 * registers on the default EventBus and hides the toolbar. lazyLoad then sets up the WebView and
 * calls getDetailHTMLData with those parameters, loading the returned HTML. The JS interface
 * reports image clicks to onClickImage, and EventBus events set the title, the share info and
 * whether the page has a slideshow. With a slideshow the toolbar overlays the page and fades in
 * over the first maxScrolly pixels of scroll; without one it is opaque and the WebView sits below
 * it. On exit the WebView is detached and destroyed.
 */
package com.ellador.house.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.apputils.LogUtils;
import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.event.AlbumEvent;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.Const;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.JSInterface;
import com.ellador.house.entity.ShareInfoEntity;
import com.ellador.house.event.HasSlideshowEvent;
import com.ellador.house.net.HttpConfig;
import com.ellador.house.net.RetrofitUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.wangjing.androidwebview.CallBackUtil;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.OnScrollChangedCallBack;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebviewFragment extends BaseBackFragment implements JSInterface.OnClickImageListener {
    /**
     * Set to null by onDestroy or by the exit animation teardown, so later callbacks must check it
     * for null.
     */
    @BindView(R.id.cwv_content)
    CustomWebview cwv_content;
    /**
     * Shown while a page loads and hidden once progress reaches 100.
     */
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.iv_back)
    ImageView iv_back;//返回键
    @BindView(R.id.iv_share)
    ImageView iv_share;//分享键
    @BindView(R.id.v_toolbar_divide)
    View v_toolbar_divide;//toolbar下方的分隔线
    /**
     * Placeholder whose height is set to the status bar height, so the toolbar content sits below
     * the status bar.
     */
    @BindView(R.id.v_status_height)
    LinearLayout v_status_height;
    /**
     * Hidden in init and made visible by onPageFinished, unless an album is open.
     */
    @BindView(R.id.ll_toolbar)
    LinearLayout ll_toolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Gets the circular background only while the toolbar is fully transparent; the same holds for
     * ll_share.
     */
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;

    /**
     * Set in onDestroy and read when the exit animation ends, which then tears down the WebView if
     * it still exists.
     */
    private boolean isDestroy = false;
    /**
     * True after the page reports an open album (state 1); keeps onPageFinished from showing the
     * toolbar again.
     */
    private boolean isOpenAlbum = false;

    /**
     * Read from the arguments in init; when null, the request map is empty.
     */
    private ArrayList<DeitcParamsEntity> params;//从详情传的详情参数

    /**
     * True once the toolbar is opaque with a light status bar; onResume reads it to restore that
     * look.
     */
    private boolean isVisibleStatus;//是否显示状态栏

    private String mDefaultTitle;

    private String mUrl;
    /**
     * Cleared at every page start and replaced by a ShareInfoEntity event; the share click does
     * nothing while it is null.
     */
    private ShareInfoEntity mShareInfo;//分享信息
    private int mTitleType;
    /**
     * Set by HasSlideshowEvent; the scroll callback fades the toolbar only while it is true.
     */
    private boolean isHasSlideImage = false;//楼盘详情是否存在轮播图
    /**
     * Scroll distance in pixels over which the toolbar fades in, set to 100dp in init; at density
     * 3 this is 300.
     */
    private int maxScrolly;


    /**
     * Copies each key/value pair of params into the request map and loads the returned HTML; empty
     * data or a failure shows the empty view's failure state, whose click runs this method again.
     */
    private void getHtmlData() {
        Map<String, String> map = new HashMap<>();
        // A later entry with the same key overwrites an earlier one.
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                map.put(params.get(i).getKey(), params.get(i).getValue());
            }
        }
        RetrofitUtils.getInstance().getApiService()
                .getDetailHTMLData(map).compose(setThread())
                .subscribe(new BaseObserver<String>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<String> baseEntity) {
                        // Only a non-empty body is loaded; a null entity or empty data counts as a
                        // failure.
                        if (baseEntity != null && !TextUtils.isEmpty(baseEntity.getData())) {
                            cwv_content.loadDataWithBaseURL("", baseEntity.getData(), "text/html", "utf-8", null);
                        } else {
                            emptyView.showLoadFail();
                            emptyView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getHtmlData();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getHtmlData();
                            }
                        });
                        // A network failure also shows the error message as a long toast; an empty
                        // body does not.
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Must run before getHtmlData so that the clients, JS interface and callbacks are attached
     * before any content arrives.
     */
    private void initWebView() {
        LogUtils.e("URL : " + mUrl);
        //4.4及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cwv_content.getSettings().setLoadsImagesAutomatically(true);
        } else {
            // Releases before 4.4 get automatic image loading turned off.
            cwv_content.getSettings().setLoadsImagesAutomatically(false);
        }

        // The host context must be a SupportActivity, or this cast throws.
        JSInterface jsInterface = new JSInterface((SupportActivity) getContext());
        jsInterface.setOnClickImageListener(this);
        // Appends the app's suffix to the WebView's default user agent string.
        cwv_content.setDebug(true).setUserAgent(cwv_content.getSettings().getUserAgentString() + HttpConfig.USERAGENT)
                .setDefaultWebViewClient(true)  //使用默认的WebViewClient
                .setDefaultWebChromeClient(true) //使用默认的WebChromeClient
                .addJSInterface(jsInterface, "QFH5")  //添加js代码支持
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // This overload acts only on Lollipop and later; on older releases it
                        // returns false and the page loads the URL itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            LogUtils.e("request url : " + request.getUrl());
                            String urlx = "" + request.getUrl().toString();
                            // For "tel:12345" the dialled number is "12345"; replace removes every
                            // "tel:" in the string, not just the prefix.
                            if (urlx.startsWith("tel:")) {
                                String phoneNum = urlx.replace("tel:", "");  //去掉前缀得到电话号码
                                AppUtils.doCallPhone(_mActivity, phoneNum);
                                return true;
                            } else if (urlx.startsWith("sms:")) {
                                Uri uri = Uri.parse(urlx);
                                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                startActivity(intent);
                                return true;
                            }
                        }
                        // Returning false lets the WebView load any other URL.
                        return false;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils.e("url : " + url);
                        if (url.startsWith("tel:")) {
                            String phoneNum = url.replace("tel:", "");  //去掉前缀得到电话号码
                            AppUtils.doCallPhone(_mActivity, phoneNum);
                            return true;
                        } else if (url.startsWith("sms:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            startActivity(intent);
                            return true;
                        }
                        return false;
                    }
                })
                .setOnScrollChangedCallBack(new OnScrollChangedCallBack() {
                    @Override
                    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                        // Fading applies only to slideshow pages; otherwise setToolbarSatus has
                        // already fixed the opaque style.
                        if (isHasSlideImage) {
                            /**-----打开或关闭toolbar和状态栏---**/
                            int out = top * 255 / maxScrolly;
                            // While top is at most maxScrolly, title and toolbar background fade
                            // in with alpha out, and the icons stay white on a dark status bar.
                            if (out <= 255) {
                                isVisibleStatus = false;
                                QMUIStatusBarHelper.setStatusBarDarkMode(_mActivity);
                                v_toolbar_divide.setVisibility(View.GONE);
                                tv_title.setVisibility(View.VISIBLE);
                                int color = Color.argb(out, 51, 51, 51);
                                tv_title.setTextColor(color);
                                int colorBg = Color.argb(out, 245, 245, 245);
                                ll_toolbar.setBackgroundColor(colorBg);
                                // At the very top the buttons get circles behind them; any scroll
                                // removes the circles.
                                if (out == 0) {
                                    ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
                                    ll_share.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
                                } else {
                                    ll_back.setBackground(null);
                                    ll_share.setBackground(null);
                                }
                                iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.white));
                                iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.white));
                            } else {
                                ll_back.setBackground(null);
                                ll_share.setBackground(null);
                                isVisibleStatus = true;
                                QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
                                ll_toolbar.setBackgroundResource(R.color.color_f5f5f5);
                                tv_title.setTextColor(Color.rgb(51, 51, 51));
                                iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.color_7a7a7a));
                                iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.color_7a7a7a));
                            }
                        }
                    }
                }).setWebiewCallBack(new WebviewCallBack() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    LogUtils.e("newProgress:" + newProgress);
                    // The view may already be null after unbinding, hence the check.
                    if (progressbar != null) {
                        progressbar.setProgress(newProgress);
                        if (newProgress == 100) {
                            progressbar.setVisibility(View.GONE);
                        } else {
                            progressbar.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the page finishes, the toolbar is shown unless an album is open, and the
                // page's QFH5ready function is then called, but only if the page defines it.
                if (isOpenAlbum) {
                    ll_toolbar.setVisibility(View.GONE);
                } else {
                    ll_toolbar.setVisibility(View.VISIBLE);
                }
                //通知页面显示完成
                CallBackUtil.loadJavaScript(cwv_content, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}", null);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Drops the previous page's share info so the share button cannot share a stale
                // page.
                if (mShareInfo != null) {
                    mShareInfo = null;
                }
            }
        })
                .buildWithLoadUrl();
    }

    /**
     * Stores the parameters under "detail_params", the key init reads them back from.
     */
    public static WebviewFragment newInstance(ArrayList<DeitcParamsEntity> params) {
        Bundle args = new Bundle();
        args.putSerializable("detail_params", params);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setStatusHeight() {
        // Sizes the status bar placeholder to the height reported by MyApplication.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getInstance().getStatusHeight());
        v_status_height.setLayoutParams(param);
    }

    /**
     * Applies the starting toolbar style: opaque with a divider when there is no slideshow, or
     * transparent with white icons on circles when there is one.
     */
    private void setToolbarSatus(boolean isHas) {
        if (!isHas) {
            QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
            v_toolbar_divide.setVisibility(View.VISIBLE);
            isVisibleStatus = true;
            ll_toolbar.setBackgroundResource(R.color.color_f5f5f5);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setTextColor(Color.rgb(51, 51, 51));
            iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.color_7a7a7a));
            iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.color_7a7a7a));

            //webview下移到toolbar和状态栏下方
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Pushes the WebView below both the toolbar and the status bar so the opaque toolbar
            // does not cover content.
            layoutParams.topMargin = Const.TOOLBAR_HEIGHT + MyApplication.getInstance().getStatusHeight();
            cwv_content.setLayoutParams(layoutParams);

            ll_back.setBackground(null);
            ll_share.setBackground(null);
        } else {
            // In the slideshow case the WebView keeps its layout and runs under the transparent
            // toolbar.
            isVisibleStatus = false;
            QMUIStatusBarHelper.setStatusBarDarkMode(_mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getInstance().getStatusHeight());
            v_status_height.setLayoutParams(params);
            iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.white));
            iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.white));
            v_toolbar_divide.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);

            ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
            ll_share.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle));
        }
    }

    private void setDefaultTitle() {
    }

    /**
     * The share button acts only after a ShareInfoEntity event has supplied share info.
     */
    private void setListener() {
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareInfo != null) {
                    AppUtils.showShareDialog(_mActivity, mShareInfo);
                }
            }
        });
    }


    @Override
    protected void init() {
        // Arguments are read before anything else so that params is ready when lazyLoad builds the
        // request.
        if (getArguments() != null) {
            params = (ArrayList<DeitcParamsEntity>) getArguments().getSerializable("detail_params");
        }
        // Checks first because register throws if this subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs the activity for display density; the scroll callback divides by this value.
        maxScrolly = QMUIDisplayHelper.dp2px(getActivity(), 100);
        // Kept hidden until the first page finishes loading.
        ll_toolbar.setVisibility(View.GONE);
        setStatusHeight();
        setDefaultTitle();
        setListener();
    }

    @Override
    protected void lazyLoad() {
        // WebView setup comes first so the fetched HTML is loaded into a configured view.
        initWebView();
        getHtmlData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onClickImage(int state) {
        // State 1 means an album opened: the toolbar hides. Any other value restores it.
        if (state == 1) {
            ll_toolbar.setVisibility(View.GONE);
            isOpenAlbum = true;
        } else {
            isOpenAlbum = false;
            ll_toolbar.setVisibility(View.VISIBLE);
        }
        // Forwards the album state to other subscribers on the default bus.
        EventBus.getDefault().post(new AlbumEvent(state));
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Wraps the default exit animation so the WebView is torn down after the animation rather
        // than during it.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            //销毁此Fragment时需要移除webview 不然容易造成oom
            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Runs only after onDestroy has set the flag; the null check skips the work if
                    // onDestroy already destroyed the view.
                    if (isDestroy) {
                        if (cwv_content != null) {
                            cwv_content.removeJavascriptInterface("QFH5");
                            cwv_content.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                            cwv_content.clearHistory();
                            ((ViewGroup) cwv_content.getParent()).removeView(cwv_content);
                            cwv_content.destroy();
                            cwv_content = null;
                        }
                        // Reset so a later animation does not repeat the teardown.
                        isDestroy = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return anim;
    }

    @Override
    public void onDestroy() {
        // The flag is set first so a pending exit animation knows the fragment is going away.
        isDestroy = true;
        if (cwv_content != null) {
            // The view is detached from its parent before it is destroyed.
            ViewParent parent = cwv_content.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(cwv_content);
            }
            cwv_content.stopLoading();// 停止加载
            WebSettings webSettings = cwv_content.getSettings();
            // Turns off JavaScript so no script keeps running after exit.
            webSettings.setJavaScriptEnabled(false);// 退出时停止js运行

            cwv_content.removeJavascriptInterface("QFH5");
            cwv_content.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            cwv_content.clearHistory();
            cwv_content.clearView();
            cwv_content.removeAllViews();
            // Destroyed last, after it is blanked and its history cleared, then set to null so
            // other callbacks skip it.
            cwv_content.destroy();
            cwv_content = null;
        }
        // Unregisters before super.onDestroy so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareInfoEntity entity) {
        if (entity != null) {
            this.mShareInfo = entity;
            if (TextUtils.isEmpty(entity.getUrl())) {
                iv_share.setVisibility(View.GONE);
            } else {
                iv_share.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("");
        }
    }

    //设置toolbar的颜色
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HasSlideshowEvent event) {
        // Stores the flag for the scroll callback and onResume, then applies the matching starting
        // style.
        isHasSlideImage = event.isHas();
        setToolbarSatus(event.isHas());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cwv_content != null) {
            cwv_content.pauseTimers();
        }
        // Events posted while paused are not delivered to this fragment; onResume registers again.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (cwv_content != null) {
            cwv_content.resumeTimers();
        }
        // Registers again only if needed, since registering twice throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Brings back the opaque-toolbar look and light status bar when a slideshow page was left
        // scrolled past the fade range.
        if (isVisibleStatus && isHasSlideImage) {
            QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
            ll_toolbar.setBackgroundResource(R.color.color_f5f5f5);
            tv_title.setTextColor(Color.rgb(51, 51, 51));
            iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.color_7a7a7a));
            iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.color_7a7a7a));
            ll_back.setBackground(null);
            ll_share.setBackground(null);
        }
    }
}
