/*
 * Wraps Baidu map SDK calls for one screen: placing markers and moving the camera, a one-shot
 * location fix through LocationClient, and a nearby POI keyword search. The constructor decides
 * what works. The two map-view constructors fill mBaiduMap and keep the view for the control
 * toggles. The context-only one supports location and POI search; with it, clear,
 * forbidDragAndZoom and the toggles do nothing, and setCenterMarker needs a map it lacks.
 * getLocationData and stopLocation share mLocatinClient, so call stopLocation to release the
 * client.
 */
package com.ellador.house.common;

import android.content.Context;
import android.graphics.Point;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ellador.house.entity.BaiduLocationEntity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class BaiduMapManager {

    private Context mContext;
    private com.baidu.mapapi.map.MapView mMapView;
    private TextureMapView mTextureMapView;
    /**
     * Set by getLocationData and reset to null by stopLocation.
     */
    private LocationClient mLocatinClient;
    private BaiduMap mBaiduMap;
    /**
     * Created on the first search and reused by later ones.
     */
    private PoiSearch mPoiSearch;

    public BaiduMapManager(Context context) {
        this.mContext = context;

    }

    public BaiduMapManager(Context context, MapView mapView) {
        this.mContext = context;
        mBaiduMap = mapView.getMap();
        mMapView = mapView;
    }

    public BaiduMapManager(Context context, TextureMapView textureMapView) {

        this.mContext = context;
        mBaiduMap = textureMapView.getMap();
        mTextureMapView = textureMapView;
    }

    /**
     * 清除所有图层
     */
    public void clear() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    /**
     * 禁止地图拖动和放大缩小
     */
    public void forbidDragAndZoom() {
        if (mBaiduMap != null) {
            mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * 获取当前定位
     */
    public void getLocationData(final LocationCallBack callBack) {
        // Each call builds a fresh client. The application context keeps the client from holding
        // on to an Activity.
        mLocatinClient = new LocationClient(mContext.getApplicationContext());
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // bd09ll results are in the map SDK's own coordinate system, so they can be placed on the
        // map without conversion.
        mOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        // A scan span of 0 asks for a single fix rather than periodic updates.
        mOption.setScanSpan(0);
        mOption.setOpenGps(true);
        mOption.setLocationNotify(true);
        mOption.setIgnoreKillProcess(false);
        mOption.SetIgnoreCacheException(false);
        // 5 × 60 × 1000 = 300000 ms, that is five minutes.
        mOption.setWifiCacheTimeOut(5 * 60 * 1000);
        mOption.setEnableSimulateGps(false);
        mLocatinClient.setLocOption(mOption);
        mLocatinClient.start();

        // Copies coordinates, POI list, address, city and district into a BaiduLocationEntity.
        // errorCode receives getLocType, the SDK's result code for the fix.
        mLocatinClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                BaiduLocationEntity locationEntity = new BaiduLocationEntity();
                locationEntity.setLatitude(location.getLatitude());
                locationEntity.setLongitude(location.getLongitude());
                locationEntity.setPoiList(location.getPoiList());
                locationEntity.setAddress(location.getAddrStr());
                locationEntity.setCity(location.getCity());
                locationEntity.setDistrict(location.getDistrict());
                locationEntity.setErrorCode(location.getLocType());
                callBack.response(locationEntity);
            }
        });
    }

    /**
     * 设置地图中心覆盖物
     */
    public void setCenterMarker(LatLng latLng, int zoom, int res, boolean targetScrren) {
        // 创建Marker拆分对象 res资源
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(res);
        // 创建Marker选线
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        //向地图添加覆盖
        mBaiduMap.addOverlay(option);
        //创建地图状态
        MapStatus.Builder builder = new MapStatus.Builder()
                .target(latLng)
                .zoom(zoom);
        // Adds the marker, then moves the camera to latLng at the given zoom. With targetScrren
        // set, the point is pinned to the screen centre, for example (540, 960) on a 1080×1920
        // screen. mBaiduMap is used without a null check, so this needs a map-view constructor.
        if (targetScrren) { //地图中心点覆盖物
            int x = QMUIDisplayHelper.getScreenWidth(mContext) / 2;
            int y = QMUIDisplayHelper.getScreenHeight(mContext) / 2;
            builder.targetScreen(new Point(x, y));
        }
        //创建地图状态更新对象
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
        // Applied without animation, so the camera jumps straight to the new state.
        mBaiduMap.setMapStatus(update);

    }

    /**
     * POI检索 检索关键字决定检索内容
     * 其中结果封装在Onresult
     *
     * @param latLng latitude：纬度 longitude：精度
     * @param key:检索关键字
     */
    public void setPoiSearchInfo(LatLng latLng, String key, OnGetPoiSearchResultListener listener) {
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
        }
        // Each call replaces the listener, so only the most recent caller receives results.
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        // Searches for the keyword within 2000 m of latLng and requests the first page, page 0.
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        // 检索中心点
        option.location(latLng);
        // 检索关键字
        option.keyword(key);
        // 检索半径 m
        option.radius(2000);
        // 第几页
        option.pageNum(0);
        // 开始检索
        mPoiSearch.searchNearby(option);

    }

    /**
     * Receives each location result built by getLocationData.
     */
    public interface LocationCallBack {

        public void response(BaiduLocationEntity locationEntity);
    }

    /**
     * 显示地图上的大小尺寸
     */
    public void showScaleControl(boolean visible) {
        // Both view kinds are checked because each constructor sets at most one of them.
        if (mMapView != null) {
            mMapView.showScaleControl(visible);
        }
        if (mTextureMapView != null) {
            mTextureMapView.showScaleControl(visible);
        }

    }

    /**
     * 显示百度地图上的放大缩小
     *
     * @param visible
     */
    public void showZoomControls(boolean visible) {
        if (mTextureMapView != null) {
            mTextureMapView.showZoomControls(visible);
        }
        if (mMapView != null) {
            mMapView.showZoomControls(visible);
        }

    }

    /**销毁定位监听
     *
     */
    public void stopLocation() {
        // Setting the field to null makes a repeated stop a no-op; a later getLocationData builds
        // a new client anyway.
        if (mLocatinClient != null) {
            mLocatinClient.stop();
            mLocatinClient = null;
        }
    }

}
