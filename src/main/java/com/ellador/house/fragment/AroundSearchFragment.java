/*
 * Shows a map centred on one point beneath five category tabs and searches for points of interest
 * of the chosen category around that point. init reads the point, title and zoom from the
 * arguments, builds the tabs and their listener, then the map manager; lazyLoad clears the map,
 * sets the centre marker and starts a search that answers in onGetPoiResult, which draws hits
 * through a PoiOverlay. Each tab selection updates mKey and mCurrentIndex and reruns lazyLoad, and
 * the MapView receives the fragment's pause, resume and destroy calls.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.ellador.house.R;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.common.BaiduMapManager;
import com.ellador.house.map.overlayutil.PoiOverlay;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public class AroundSearchFragment extends BaseBackFragment implements OnGetPoiSearchResultListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.mv_map)
    MapView mv_map;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    private int mZoom;
    private double mLat;
    private double mLng;
    private BaiduMapManager mapManager;
    /**
     * Built once in initMap from mLat and mLng, so it reflects the arguments read in init and does
     * not follow later changes to those fields.
     */
    private LatLng mPoint;
    /**
     * Index of the last selected tab, handed to each PoiOverlay; starts at 0, matching the default
     * mKey.
     */
    private int mCurrentIndex;
    /**
     * Its initial value equals the first tab's text, so a search run before any selection uses the
     * first category.
     */
    private String mKey = "交通";

    public AroundSearchFragment() {

    }

    /**
     * reset drops any old tabs, then five tabs are added in a fixed order whose positions are the
     * indexes onTabSelected later receives; notifyDataChanged makes the bar show them.
     */
    private void initBottomTab() {
        mTabSegment.reset();
        mTabSegment.setHasIndicator(false);
        QMUITabSegment.Tab tab1Normal = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_traffic),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_traffic), "交通"
                , false);

        QMUITabSegment.Tab tab2Normal = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_education),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_education), "教育"
                , false);
        QMUITabSegment.Tab tab3Normal = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_food),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_food), "美食"
                , false);
        QMUITabSegment.Tab tab4Normal = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_health),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_health), "健康"
                , false);
        QMUITabSegment.Tab tab5Normal = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_life),
                ContextCompat.getDrawable(getContext(), R.mipmap.icon_life), "生活"
                , false);
        mTabSegment.addTab(tab1Normal);
        mTabSegment.addTab(tab2Normal);
        mTabSegment.addTab(tab3Normal);
        mTabSegment.addTab(tab4Normal);
        mTabSegment.addTab(tab5Normal);
        mTabSegment.setTabTextSize(26);
        int color1 = _mActivity.getResources().getColor(R.color.color_default_text);
        int color2 = _mActivity.getResources().getColor(R.color.color_default_text);
        mTabSegment.setDefaultNormalColor(color1);
        mTabSegment.setDefaultSelectedColor(color2);
        mTabSegment.notifyDataChanged();
    }

    private void initMap() {
        // LatLng takes latitude first, so newInstance(116.4, 39.9, t, 15) yields mPoint at
        // latitude 39.9, longitude 116.4.
        mPoint = new LatLng(mLat, mLng);
        mapManager = new BaiduMapManager(_mActivity, mv_map);
        mapManager.showScaleControl(false);
        mapManager.showZoomControls(false);
    }

    /**
     * Stores the values under LNG, LAT, TITLE and ZOOM, the keys init reads back; longitude comes
     * before latitude in the parameter list.
     */
    public static AroundSearchFragment newInstance(double lng, double lat, String title, int zoom) {
        Bundle args = new Bundle();
        args.putDouble("LNG", lng);
        args.putDouble("LAT", lat);
        args.putString("TITLE", title);
        args.putInt("ZOOM", zoom);
        AroundSearchFragment fragment = new AroundSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener() {
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Selecting index 2, for example, sets mCurrentIndex to 2 and mKey to the third
                // tab's text, then lazyLoad redraws the map and searches that keyword.
                mCurrentIndex = index;
                QMUITabSegment.Tab tab = mTabSegment.getTab(index);
                mKey = tab.getText().toString();
                lazyLoad();
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    @Override
    protected void init() {
        // Without arguments the title stays as laid out, and mLng, mLat and mZoom stay 0.
        if (getArguments() != null) {
            mLng = getArguments().getDouble("LNG");
            mLat = getArguments().getDouble("LAT");
            String title = getArguments().getString("TITLE");
            mZoom = getArguments().getInt("ZOOM");
            tv_title.setText(title);
        }
        emptyView.show(true);
        initBottomTab();
        setListener();
        // Runs after the arguments are read because it builds mPoint from mLat and mLng.
        initMap();
    }

    @Override
    protected void lazyLoad() {
        mapManager.clear();
        mapManager.setCenterMarker(mPoint,mZoom, R.mipmap.icon_local, true);
        mapManager.setPoiSearchInfo(mPoint, mKey, this);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_around_search;
    }

    @Override
    public void onDestroy() {
        // The MapView needs its host's lifecycle calls; onDestroy, onPause and onResume each
        // forward to mv_map after the superclass call.
        super.onDestroy();
        mv_map.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result, or any error other than NO_ERROR, shows a short toast and draws nothing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            Toast.makeText(_mActivity, "搜索不到你需要的信息！", Toast.LENGTH_SHORT).show();
        } else {
            // A new PoiOverlay is built for each result with mCurrentIndex and set as the map's
            // marker click listener before its data is set and added.
            PoiOverlay overlay = new PoiOverlay(_mActivity, mapManager.getBaiduMap(), mv_map, mCurrentIndex);
            mapManager.getBaiduMap().setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
        }
        // Runs on both branches, so the loading view shown in init is hidden whether or not the
        // search found anything.
        emptyView.hide();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mv_map.onResume();
    }
}
