/*
 * Puts the results of a nearby POI search on a Baidu map and shows a name-and-address popup for a
 * tapped point. Callers pass the result to setData and then call addToMap. addToMap adds one
 * marker per located POI, all with the current tab's icon, and records each POI in mPoiList under
 * the index stored in its marker. onMarkerClick reads that index back to build an InfoWindow. Taps
 * reach it only once the instance is registered as a marker click listener, which this class does
 * not do.
 */
package com.ellador.house.map.overlayutil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.ellador.house.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边检索结果覆盖物：每个 POI 一个标记（图标随栏目），点击标记弹出名称和地址
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private static final String EXTRA_POI_INDEX = "poi_index";

    //栏目图标：交通、教育、美食、健康、生活
    private static final int[] TAB_ICONS = {
            R.mipmap.icon_traffic,
            R.mipmap.icon_education,
            R.mipmap.icon_food,
            R.mipmap.icon_health,
            R.mipmap.icon_life
    };

    private Context mContext;
    private BaiduMap mBaiduMap;
    private int mTabIndex;
    private PoiResult mPoiResult;
    /**
     * Holds only the POIs that got a marker, in marker order; an index stored in a marker points
     * here, not into the raw result.
     */
    private List<PoiInfo> mPoiList = new ArrayList<>();

    public PoiOverlay(Context context, BaiduMap baiduMap, MapView mapView, int tabIndex) {
        mContext = context;
        mBaiduMap = baiduMap;
        mTabIndex = tabIndex;
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    /**
     * 把检索结果添加到地图
     */
    public void addToMap() {
        mPoiList.clear();
        // A missing result or POI list adds no markers; mPoiList was already cleared, so earlier
        // indexes no longer resolve.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return;
        }
        // tabIndex picks the icon; any index outside 0 to 4 falls back to the first icon. One
        // descriptor is shared by all markers.
        int iconRes = TAB_ICONS[mTabIndex >= 0 && mTabIndex < TAB_ICONS.length ? mTabIndex : 0];
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(iconRes);
        List<PoiInfo> allPoi = mPoiResult.getAllPoi();
        for (int i = 0; i < allPoi.size(); i++) {
            PoiInfo info = allPoi.get(i);
            if (info == null || info.location == null) {
                continue;
            }
            Bundle extraInfo = new Bundle();
            // The index is the list size before adding, so skipped entries leave no gaps: for [A,
            // null, C], A gets 0 and C gets 1.
            extraInfo.putInt(EXTRA_POI_INDEX, mPoiList.size());
            mPoiList.add(info);
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(info.location)
                    .icon(icon)
                    .extraInfo(extraInfo));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null || !extraInfo.containsKey(EXTRA_POI_INDEX)) {
            return false;
        }
        int index = extraInfo.getInt(EXTRA_POI_INDEX);
        if (index < 0 || index >= mPoiList.size()) {
            return false;
        }
        PoiInfo info = mPoiList.get(index);

        //InfoWindow 显示名称和地址
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_full_screen_marker_layout, null);
        TextView tvAddr = popupView.findViewById(R.id.tv_addr);
        String text = info.name;
        if (!TextUtils.isEmpty(info.address)) {
            // Joins name and address on two lines, so name X and address Y give "X\nY". An empty
            // address leaves the name alone, and an empty name gives the address alone.
            text = TextUtils.isEmpty(text) ? info.address : text + "\n" + info.address;
        }
        tvAddr.setText(text);
        // Anchored at the POI's location with a y offset of -100.
        InfoWindow infoWindow = new InfoWindow(popupView, info.location, -100);
        mBaiduMap.showInfoWindow(infoWindow);
        //点击地图其他区域关闭
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch on the map hides the popup. The touch listener is set again on every
                // marker tap.
                mBaiduMap.hideInfoWindow();
            }
        });
        // Returning true marks the tap as handled by this overlay.
        return true;
    }
}
