/*
 * Static helpers shared by the app's screens: Gson and asset reading, number formatting,
 * converting filter-tab choices into request parameters, reading system properties to detect a
 * vendor ROM, and dialogs for calling and sharing. getFilterParams keeps state between calls in
 * the static mSelectedKeys list, which records the multi-select keys it last wrote into a
 * parameter map. Most helpers catch their own exceptions and return null or an empty string
 * instead of throwing.
 */
package com.ellador.house.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.ellador.apputils.LogUtils;
import com.ellador.apputils.PhoneUtils;
import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.activity.WebviewActivity;
import com.ellador.house.dialog.ShareDialog;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.ShareInfoEntity;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.samluys.filtertab.FilterResultBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AppUtils {
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_VIVO_VERSION_NAME = "ro.vivo.os.version";
    /**
     * Static and so shared by every caller of getFilterParams; a later multi-select update uses it
     * to remove the keys the previous one wrote.
     */
    public static List<String> mSelectedKeys = new ArrayList<>();   //保存选择的key


    /**
     * Returns null when Gson throws, for example on malformed JSON, so callers must check the
     * result.
     */
    public static <T> T JsonToObject(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拨打手机号
     *
     * @param phone
     */
    public static void doCallPhone(Context context, final String phone) {
        // Shows a cancel/confirm dialog with the number in its message; the call is placed only
        // after the user confirms and the phone permission is granted.
        final String cancel = context.getResources().getString(R.string.cancel);
        String confirm = context.getResources().getString(R.string.confirm);
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(context.getResources().getString(R.string.remind))
                .setMessage(context.getResources().getString(R.string.message_phone, phone))
                .addAction(cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction(confirm, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        try {
                            PermissionHelper.requestPhone(new PermissionHelper.OnPermissionGrantedListener() {
                                @Override
                                public void onPermissionGranted() {
                                    PhoneUtils.call(phone);
                                }
                            });
                            // The dialog closes as soon as the permission request is made, before
                            // the grant result arrives.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        QMUIDialog dialog = builder.create(R.style.QMUI_Dialog);
        dialog.show();
    }

    /**
     * Drops the fraction only for whole values: 3.0 gives "3" and 3.5 gives "3.5". Values outside
     * int range fail the equality check after the cast, so 1e10 gives "1.0E10".
     */
    public static String doubleToInt(double s) {
        int num = (int) s;
        if (num == s) {
            return num + "";
        } else {
            return s + "";
        }
    }

    /**
     * Applies one filter-tab result to the request map by popup type: 0 sets area and street, 1
     * sets a price, 2 sets the parameter named by cateType, 3 sets multi-select keys. For types 0
     * to 2, an item id of -1 removes the keys that type writes.
     */
    public static void getFilterParams(FilterResultBean filterBean, Map<String, String> mPostParams, String cateType) {
        int type = filterBean.getPopupType();
        int id = filterBean.getItemId();
        int childId = filterBean.getChildId();
        String name = filterBean.getName();
        switch (type) {
            case 0:
                if (id != -1) {
                    String sChildId;
                    // Example: area id 5 with no street chosen (childId -1) stores area "5" and
                    // street "0".
                    if (childId == -1) {
                        sChildId = "0";
                        mPostParams.put("area", id + "");
                    } else {
                        sChildId = childId + "";
                        mPostParams.put("area", id + "");

                    }
                    mPostParams.put("street", sChildId);
                } else {
                    if (mPostParams.containsKey("area")) {
                        mPostParams.remove("area");
                    }
                    if (mPostParams.containsKey("street")) {
                        mPostParams.remove("street");
                    }
                }

                break;
            case 1:
                // Id -2 is a custom range whose name is split on the hyphen: "100-300" gives
                // miniprice "100" and maxprice "300" and drops any pricetag. The name needs a
                // hyphen with text after it, or names[1] is out of bounds.
                if (id == -2) {
                    String[] names = name.split("-");
                    mPostParams.put("miniprice", names[0]);
                    mPostParams.put("maxprice", names[1]);
                    if (mPostParams.containsKey("pricetag")) {
                        mPostParams.remove("pricetag");
                    }

                } else if (id == -1) {
                    if (mPostParams.containsKey("pricetag")) {
                        mPostParams.remove("pricetag");
                    }
                    if (mPostParams.containsKey("miniprice")) {
                        mPostParams.remove("miniprice");
                    }
                    if (mPostParams.containsKey("maxprice")) {
                        mPostParams.remove("maxprice");
                    }
                } else {
                    // A preset price bracket removes any custom range, so pricetag and the min/max
                    // pair are never in the map together.
                    mPostParams.put("pricetag", id + "");
                    if (mPostParams.containsKey("miniprice")) {
                        mPostParams.remove("miniprice");
                    }
                    if (mPostParams.containsKey("maxprice")) {
                        mPostParams.remove("maxprice");
                    }
                }
                break;
            case 2:
                if (id != -1) {
                    mPostParams.put(cateType, id + "");
                } else {
                    if (mPostParams.containsKey(cateType)) {
                        mPostParams.remove(cateType);
                    }
                }
                break;
            case 3:
                List<FilterResultBean.MulTypeBean> selectList = filterBean.getSelectList();
                int count = selectList.size();
                if (count > 0) {
                    // Only stored keys still present in the map are removed from both collections;
                    // a stored key already gone from the map stays in mSelectedKeys.
                    if (mSelectedKeys.size() > 0) { //存储里有
                        List<String> oldKeys = new ArrayList<>();
                        for (int i = 0; i < mSelectedKeys.size(); i++) {
                            String key = mSelectedKeys.get(i);
                            if (mPostParams.containsKey(key)) {
                                mPostParams.remove(key);
                                oldKeys.add(key);
                            }
                        }
                        mSelectedKeys.removeAll(oldKeys);
                    }
                    for (int p = 0; p < count; p++) {
                        FilterResultBean.MulTypeBean mulTypeBean = selectList.get(p);
                        String key = mulTypeBean.getTypeKey();
                        // Two selections with the same type key overwrite each other in the map,
                        // while mSelectedKeys gets one entry per selection.
                        mPostParams.put(mulTypeBean.getTypeKey(), mulTypeBean.getItemId() + "");
                        mSelectedKeys.add(key);
                    }
                } else { //下面没有数据了，就把所有的都删除
                    // An empty selection clears the keys from the previous multi-select in the
                    // same way.
                    if (mSelectedKeys.size() > 0) {
                        List<String> oldKeys = new ArrayList<>();
                        for (int j = 0; j < mSelectedKeys.size(); j++) {
                            String key = mSelectedKeys.get(j);
                            if (mPostParams.containsKey(key)) {
                                mPostParams.remove(key);
                                oldKeys.add(key);
                            }
                        }

                        mSelectedKeys.removeAll(oldKeys);
                    }
                }
                break;
            default:
        }

    }

    /**
     * Reads an asset as UTF-8 and joins the lines with no separator, so line breaks are lost. An
     * IO error returns whatever was read, which may be "".
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assets = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assets.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the named system property in lower case, or null. Below Android 8.0 it first loads
     * build.prop from the system directory. It then looks up android.os.SystemProperties.get by
     * reflection to supply any value the file lacks.
     */
    public static String getPhoneSystem(String propertyName) {
        Properties prop = new Properties();
        InputStream inputStream = null;
        // 低于 Android 8.0 时先读取 build.prop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(inputStream);
            } catch (Exception e) {
                Log.e("FilterTabView", "read file error");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            // On Android 8.0 and later prop stays empty, so the value comes only from the
            // reflective call.
            return getLowerCaseName(prop, get, propertyName);
        } catch (Exception e) {
            Log.e("FilterTabView", "read SystemProperties error");
        }
        return null;
    }


    /**
     * A value from build.prop wins; reflection is used only when it is absent, and a failed invoke
     * leaves null. The target method is static, so invoke takes a null receiver.
     */
    @Nullable
    private static String getLowerCaseName(Properties p, Method get, String key) {
        String name = p.getProperty(key);
        if (name == null) {
            try {
                name = (String) get.invoke(null, key);
            } catch (Exception e) {
            }
        }

        // Lower-casing lets callers compare values without caring how the ROM capitalises them.
        if (name != null) name = name.toLowerCase();
        return name;
    }

    /**
     * 跳转activity动画效果
     *
     * @param activity
     * @param intent
     */
    public static void jumpIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
    }


    /**
     * Multiplies decimal strings with BigDecimal, then formats the result through doubleToInt: "2"
     * × "1.5" gives "3", and "2" × "1.25" gives "2.5". Non-numeric input gives "".
     */
    public static String multiply(String money, String price) {
        try {
            BigDecimal moneyValue = new BigDecimal(money);
            BigDecimal priceValue = new BigDecimal(price);
            moneyValue = moneyValue.multiply(priceValue);
            return doubleToInt(moneyValue.doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取string.xml里的文字
     *
     * @param resId
     * @return
     */
    public static String getStringFromConfig(int resId) {
        try {
            // Uses the application's resources, so no Activity is needed; a missing resource id
            // yields "".
            Resources res = MyApplication.getInstance().getResources();
            return res.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置字体不同颜色
     *
     * @param textValue
     * @param color
     */

    public static SpannableString setPartFontColor(String textValue, int startIndex, int endIndex, String color) {
        // Colours the characters from startIndex up to but not including endIndex: "Total 100"
        // with 6, 9 and "#FF0000" makes "100" red. Returns null for an unparseable colour or
        // indexes outside the text.
        try {
            SpannableString spanText = new SpannableString(textValue);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showShareDialog(Context context, ShareInfoEntity info) {
        ShareDialog.BottomGridSheetBuilder builder = new ShareDialog.BottomGridSheetBuilder(context);
        builder.setButtonText("取消")
                .addItem(R.mipmap.icon_friend_cirlce, "朋友圈", 1, 0)
                .addItem(R.mipmap.icon_wechat, "微信好友", 0, 0)
                .addItem(R.mipmap.icon_qq, "QQ好友", 3, 0)
                .addItem(R.mipmap.icon_qq_zone, "QQ空间", 4, 1)
                .addItem(R.mipmap.icon_sina, "新浪微博", 2, 1)
                .setOnSheetItemClickListener(new ShareDialog.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        // The switch dispatches on tags 0 to 4, the same numbers passed third to
                        // addItem above. When info is null the sheet just closes.
                        int tag = (Integer) itemView.getTag();
                        if (info != null) {
                            ShareUtils mShareUtils = new ShareUtils(context, info.getTitle(), info.getUrl(), info.getDesc(), info.getImage());
                            switch (tag) {
                                case 0:
                                    mShareUtils.share2Wechat();
                                    break;
                                case 1:
                                    mShareUtils.share2WechatMoment();
                                    break;
                                case 2:
                                    mShareUtils.share2Weibo();
                                    break;
                                case 3:
                                    mShareUtils.share2QQ();
                                    break;
                                case 4:
                                    mShareUtils.share2Qzone();
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                })
                .build()
                .show();
    }

    /**
     * 跳转至WebviewActivity  DeitcParamsEntity = bundle params
     *
     * @param activity
     * @param params
     */
    public static void jumpWebview(Activity activity, ArrayList<DeitcParamsEntity> params) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        // WebviewActivity has to read the list back under the same "detail_params" key.
        intent.putExtra("detail_params", params);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
    }

    /**
     * True when the version property named by KEY_VIVO_VERSION_NAME is present; TextUtils.isEmpty
     * treats the null that getPhoneSystem can return as empty too.
     */
    public static boolean isVivo() {
        String vivo = getPhoneSystem(KEY_VIVO_VERSION_NAME);
        LogUtils.e("手机型号：" + vivo);
        return !TextUtils.isEmpty(vivo);
    }

    /**
     * Returns a tinted copy. The copy is built with newDrawable from the constant state and then
     * mutated, so the tint does not spread to other drawables loaded from the same resource.
     * Setting bounds to the intrinsic size lets it be passed to APIs that need preset bounds, such
     * as TextView.setCompoundDrawables.
     */
    public static Drawable getTintDrawable(Context context, int drawableResId, int colorResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        int color = ContextCompat.getColor(context, colorResId);

        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrappedDrawable = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        wrappedDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }


}
