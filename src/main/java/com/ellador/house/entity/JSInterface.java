/*
 * Acts as the JavaScript bridge between a WebView page and the native screens. Each
 * @JavascriptInterface method is called from script on a thread other than the UI thread, so each
 * one wraps its work in activity.runOnUiThread. The posted work then does one of four things: it
 * starts a fragment on the SupportActivity, launches an Intent through AppUtils, posts an event on
 * the default EventBus, or calls the registered OnClickImageListener. The activity given to the
 * constructor and the optional listener are the only shared state. setOnClickImageListener has to
 * run before the page calls openAlbum or closeAlbum.
 */
package com.ellador.house.entity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ellador.apputils.LogUtils;
import com.ellador.house.activity.AroundSearchActivity;
import com.ellador.house.common.AppUtils;
import com.ellador.house.event.HasSlideshowEvent;
import com.ellador.house.fragment.CalculatorFragment;
import com.ellador.house.fragment.CommunityHouseFragment;
import com.ellador.house.fragment.CommunityRentFragment;
import com.ellador.house.fragment.ReportFragment;
import com.ellador.house.fragment.SecondHouseFragment;
import com.ellador.house.fragment.StaffDetailFragment;

import java.util.ArrayList;
import java.util.Iterator;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description：h5 和 原生的交互
 */
public class JSInterface {

    /**
     * Stays null until setOnClickImageListener is called. The album methods call it inside a try
     * block, so a call made while it is null ends in a caught, printed exception.
     */
    private OnClickImageListener onClickImageListener;

    /**
     * Serves as the Context for Intents, as the host for start(fragment), and as the thread target
     * for every bridge call.
     */
    private SupportActivity activity;

    public JSInterface(SupportActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets on click image listener.
     *
     * @param onClickImageListener the on click image listener
     */
    public void setOnClickImageListener(OnClickImageListener onClickImageListener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.onClickImageListener = onClickImageListener;
    }

    /**
     * 关闭相册
     */
    @JavascriptInterface
    public void closeAlbum() {
        // The listener runs on the UI thread, not on the WebView's bridge thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e("关闭相册");
                    // Any exception thrown by the listener is caught and printed, so nothing is
                    // reported back to the page.
                    onClickImageListener.onClickImage(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开相册
     */
    @JavascriptInterface
    public void openAlbum() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e("打开相册");
                    // Uses type 1 where closeAlbum uses 0. A listener tells the two calls apart
                    // only by this int.
                    onClickImageListener.onClickImage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开周边地图
     *
     * @param lng   经度
     * @param lat   纬度
     * @param title 标题
     */
    @JavascriptInterface
    public void jumpMapAround(final double lng, final double lat, final String title, final int zoom) {
        // Both coordinates are passed as double extras and zoom as an int extra.
        // AroundSearchActivity must read them with the same keys and the matching types, for
        // example getDoubleExtra("LNG", ...), or it will get its default value back.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("打开周边地图:" + lng + " : " + lat);
                Intent mapIntent = new Intent(activity, AroundSearchActivity.class);
                mapIntent.putExtra("LNG", lng);
                mapIntent.putExtra("LAT", lat);
                mapIntent.putExtra("TITLE", title);
                mapIntent.putExtra("ZOOM", zoom);
                AppUtils.jumpIntent(activity, mapIntent);
            }
        });
    }

    /**
     * 打开计算器
     */
    @JavascriptInterface
    public void jumpCalculator() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("打开计算器");
                // Builds a new CalculatorFragment on every call and pushes it onto the activity's
                // stack.
                activity.start(CalculatorFragment.newInstance());
            }
        });
    }

    /**
     * 打开二手房列表
     *
     * @param json 封装好的参数
     */
    @JavascriptInterface
    public void jumpEsfList(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Turns a flat JSON object into a list of key/value params. getString turns
                // non-string values into text, so {"sid":5,"area":"3"} yields the entries sid →
                // "5" and area → "3".
                LogUtils.e("学校找房详情页跳转到二手房列表页:" + json);

                try {
                    // Null or empty input does nothing. Malformed JSON throws a JSONException,
                    // which the catch block prints, and in that case no screen opens.
                    if (!TextUtils.isEmpty(json)) {
                        ArrayList<DeitcParamsEntity> params = new ArrayList<>();
                        JSONObject object = new JSONObject(json);
                        Iterator<String> iterator = object.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            LogUtils.e("KEY:" + key + "\nVALUE:" + object.getString(key));

                            DeitcParamsEntity entity = new DeitcParamsEntity();
                            entity.setKey(key);
                            entity.setValue(object.getString(key));
                            params.add(entity);
                        }

                        HouseParams houseParams = new HouseParams();
                        houseParams.setParams(params);
                        // Only params is set on HouseParams, so the list screen gets no keyword,
                        // recomId or title from this path.
                        activity.start(SecondHouseFragment.newInstance(houseParams));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转到其他的房源详细页
     *
     * @param json json字符串
     */
    @JavascriptInterface
    public void jumpHouseDetail(final String json) {
        // Expects a JSON array in which each element is mapped by Gson onto DeitcParamsEntity's
        // fields. A top-level object instead of an array makes getAsJsonArray throw, and the catch
        // block swallows it, so no navigation happens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e("跳转到另一个房源详情页:" + json);
                    ArrayList<DeitcParamsEntity> params = new ArrayList<>();
                    // A new parser and a new Gson instance are created on every call, so no state
                    // carries over between calls.
                    JsonParser parser = new JsonParser();
                    Gson gson = new Gson();
                    JsonArray array = parser.parse(json).getAsJsonArray();
                    for (JsonElement param : array) {
                        params.add(gson.fromJson(param, DeitcParamsEntity.class));
                    }
                    AppUtils.jumpWebview(activity, params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转到经纪人详情页
     *
     * @param staffId 经纪人ID
     */
    @JavascriptInterface
    public void jumpHouseZj(final int staffId, final String name) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.e("跳转到经纪人详情页：" + name);
                    // staffId and name are handed to StaffDetailFragment.newInstance unchanged.
                    activity.start(StaffDetailFragment.newInstance(staffId, name));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转到举报页面
     */
    @JavascriptInterface
    public void jumpReport(final String openMode, final int targetId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("打开举报" + openMode + " : " + targetId);
                // openMode and targetId go to ReportFragment.newInstance as received. This method
                // has no try block, unlike the other fragment jumps.
                activity.start(ReportFragment.newInstance(openMode, targetId));
            }
        });
    }

    /**
     * 设置标题栏
     *
     * @param title 标题
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("标题栏:" + title);
                // The title is posted as a bare String. EventBus delivers events by type, so every
                // subscriber method that takes a String receives it.
                EventBus.getDefault().post(title);
            }
        });
    }

    /**
     * 设置分享信息
     *
     * @param title    分享标题
     * @param imageUrl 分享图片地址
     * @param desc     描述
     * @param Url      分享地址
     * @param extra    未使用
     */
    @JavascriptInterface
    public void setShareInfo(final String title, final String imageUrl, final String desc, final String Url, final String extra) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // extra is not used anywhere in this method. Only the four values below are copied
                // into the ShareInfoEntity.
                LogUtils.e("设置分享信息：\ntitle：" + title + "\nimageUrl：" + imageUrl + "\ndesc:" + desc + "\nUrl:" + Url);
                ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
                shareInfoEntity.setDesc(desc);
                shareInfoEntity.setImage(imageUrl);
                shareInfoEntity.setTitle(title);
                shareInfoEntity.setUrl(Url);
                // Subscribers registered for ShareInfoEntity receive it. MediationDetailEntity
                // holds this same type in its shareInfo field.
                EventBus.getDefault().post(shareInfoEntity);
            }
        });
    }

    /**
     * 这一接口用来告诉客户端当前页面顶部是否有轮播图
     *
     */
    @JavascriptInterface
    public void hasSlideshow(final boolean hasSlide) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("顶部是否有轮播图:" + hasSlide);
                // The boolean is wrapped in HasSlideshowEvent so that subscribers can pick it out
                // by type, unlike setTitle's bare String.
                EventBus.getDefault().post(new HasSlideshowEvent(hasSlide));
            }
        });
    }

    /**
     * 小区里的二手房列表
     *
     * @param hid   id
     * @param title 标题
     */
    @JavascriptInterface
    public void jumpXiaoquEsfList(final int hid, final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("小区里的二手房列表:" + title + "：" + hid);
                // Builds a single "hid" entry from the int. For example, hid 1024 gives the value
                // "1024" through hid + "". The second argument to newInstance is passed as null.
                ArrayList<DeitcParamsEntity> mParams = new ArrayList<>();
                DeitcParamsEntity entity = new DeitcParamsEntity();
                entity.setKey("hid");
                entity.setValue(hid + "");
                mParams.add(entity);
                activity.start(CommunityHouseFragment.newInstance(mParams, null, title));
            }
        });
    }

    /**
     * 小区里的租房列表
     *
     * @param hid   id
     * @param title 标题
     */
    @JavascriptInterface
    public void jumpXiaoquZfList(final int hid, final String title) {
        // Follows the same steps as jumpXiaoquEsfList, but opens CommunityRentFragment instead of
        // CommunityHouseFragment.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("小区里的租房列表:" + title);
                ArrayList<DeitcParamsEntity> mParams = new ArrayList<>();
                DeitcParamsEntity entity = new DeitcParamsEntity();
                entity.setKey("hid");
                entity.setValue(hid + "");
                mParams.add(entity);
                activity.start(CommunityRentFragment.newInstance(mParams, null, title));
            }
        });
    }

    /**
     * 相册开关时回调
     */
    public interface OnClickImageListener {
        /**
         * 对应相对应的方法
         *
         * @param type type
         *             0:关闭相册
         *             1：打开相册
         */
        void onClickImage(int type);
    }
}
