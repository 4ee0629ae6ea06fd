/*
 * Shows second-hand or rental house listings as clustered markers on a Baidu map, with a two-tab
 * header for the listing type and a four-tab filter bar built from server data. init reads
 * arguments and default map settings, then lazyLoad creates the map and ClusterManager, wires
 * listeners and calls getFilterData, which on success chains into getMapInfo. Filter choices,
 * marker taps and tab switches all change mAreaId, mStreetId, mFlag and the shared mParamMaps,
 * then refetch markers through getMapInfo. Tapping a marker with a non-zero hid opens a popup for
 * that community and shifts the map, and popupWindowDismiss undoes that shift.
 */
package com.ellador.house.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ellador.house.R;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.BaseSettingUtils;
import com.ellador.house.common.Const;
import com.ellador.house.entity.FilterAreaEntity;
import com.ellador.house.entity.FilterChildAreasEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.FilterMulSelectEntity;
import com.ellador.house.entity.FilterSelectedEntity;
import com.ellador.house.entity.MapHouseEntity;
import com.ellador.house.map.clusterutil.clustering.Cluster;
import com.ellador.house.map.clusterutil.clustering.ClusterItem;
import com.ellador.house.map.clusterutil.clustering.ClusterManager;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.CircleMarkerView;
import com.ellador.house.widget.MapHousePopupWindow;
import com.ellador.house.widget.StripMarkerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述: 地图找房 *
 */
public class MapHouseFragment extends BaseBackFragment implements BaiduMap.OnMapLoadedCallback, OnSelectResultListener {
    /**
     * Filled in by the generated binding class from the layout ids, and set back to null when it
     * unbinds.
     */
    @BindView(R.id.mv_map)
    MapView mv_map;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    /**
     * Last status built for the camera; lazyLoad and onMapLoaded each overwrite it before
     * animating.
     */
    private MapStatus ms;
    private BaiduMap mBaiduMap;

    /**
     * Derived from the tab index: index 0 gives 1 and any other index gives 2. It is sent as the
     * "type" parameter and picks which price and extra filter lists getFilterData shows.
     */
    private int mType = 1;//1-二手房 2-租房
    /**
     * Tab index read from the arguments; initTab selects it.
     */
    private int mTypeTab;
    /**
     * Copied into each MyItem when markers are built: 1 draws circle markers, any other value
     * draws strip markers.
     */
    private int mFlag = 1;// type=1 所有区域找房 type=2 单区域找房
    /**
     * Together with mStreetId, 0 or -1 means no restriction; getMapInfo only sends other values as
     * "area" and "street".
     */
    private int mAreaId;
    private int mStreetId;

    /**
     * Created in lazyLoad, so setListener and getMapInfo must not run before it.
     */
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Areas from the latest filter response; onSelectResult looks up area and street coordinates
     * here.
     */
    private List<FilterAreaEntity> mAreaList;

    /**
     * Request parameters shared by filter selections, getMapInfo and showXiaoquInfo; created in
     * lazyLoad and cleared on a tab switch.
     */
    private Map<String,String> mParamMaps;

    //小区的经纬度
    private double mXiaoquLat;
    /**
     * Set with mXiaoquLat by showXiaoquInfo, so popupWindowDismiss can move the same point back to
     * the screen centre.
     */
    private double mXiaoquLng;
    /**
     * Created in init, before setListener reads its close view.
     */
    private MapHousePopupWindow mPopupWindow;

    /**
     * These three defaults come from the city settings, or 0 when a setting is empty; they set the
     * first camera, the tab-switch reset and the "all areas" (-1) choice.
     */
    private double mDefaultLat;
    private double mDefaultLng;
    private float mDefaultZoom;

    /**
     * The argument is a tab index, not mType: 0 later maps to type 1, anything else to type 2.
     */
    public static MapHouseFragment newInstance(int type) {
        Bundle args = new Bundle();
        MapHouseFragment fragment = new MapHouseFragment();
        args.putInt("TYPE_TAB", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before lazyLoad, which needs the parsed defaults and the popup created here.
     */
    @Override
    protected void init() {
        if (getArguments() != null) {
            mTypeTab = getArguments().getInt("TYPE_TAB");
            // For example TYPE_TAB 0 gives mType 1 and TYPE_TAB 1 gives mType 2; with no arguments
            // mTypeTab stays 0 and mType keeps 1.
            mType = mTypeTab == 0 ? 1 : 2;
        }

        initTab();
        // The loading view is offset below the toolbar while filter data loads.
        emptyView.show(Const.TOOLBAR_HEIGHT + 16);
        ftb_filter.removeViews();
        mPopupWindow = new MapHousePopupWindow(_mActivity);
        ftb_filter.setOnSelectResultListener(this);

        // An empty setting falls back to 0 instead of being parsed.
        if (TextUtils.isEmpty(BaseSettingUtils.getInstance().getCityMapLat())){
            mDefaultLat = 0;
        } else {
            mDefaultLat = Double.valueOf(BaseSettingUtils.getInstance().getCityMapLat());
        }

        if (TextUtils.isEmpty(BaseSettingUtils.getInstance().getCityMapLng())){
            mDefaultLng = 0;
        } else {
            mDefaultLng = Double.valueOf(BaseSettingUtils.getInstance().getCityMapLng());
        }

        if (TextUtils.isEmpty(BaseSettingUtils.getInstance().getMapAreaScale())){
            mDefaultZoom = 0;
        } else {
            mDefaultZoom = Float.valueOf(BaseSettingUtils.getInstance().getMapAreaScale());
        }


    }

    /**
     * The order matters: the map and cluster manager must exist before setListener, and mParamMaps
     * before getFilterData, whose success path writes into it.
     */
    @Override
    protected void lazyLoad() {
        ms = new MapStatus.Builder()
                .target(new LatLng(mDefaultLat, mDefaultLng)).zoom(mDefaultZoom)
                .build();

        mBaiduMap = mv_map.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        // Moves to the default centre and zoom; onMapLoaded applies the zoom again once the map
        // has loaded.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

        mClusterManager = new ClusterManager<>(_mActivity, mBaiduMap);
        // The cluster manager gets status changes so it can regroup markers on zoom, and marker
        // clicks so it can call the cluster and item listeners set in setListener.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);

        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        setListener();

        if (mv_map != null) {
            mv_map.showZoomControls(false);
        }

        if (mv_map != null) {
            mv_map.showZoomControls(false);
        }

        mParamMaps = new HashMap<>();

        getFilterData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_map_house;
    }

    /**
     * 获取筛选项数据
     */
    private void getFilterData(){
        // Only mType 1 or 2 adds a "cate" value; any other type sends an empty map.
        Map<String,String> map = new HashMap<>();

        String cate = null;
        if (mType == 1){
            cate = "esfsearchcate";
            map.put("cate",cate);
        } else if (mType == 2){
            cate = "zfsearchcate";
            map.put("cate",cate);
        }
        RetrofitUtils.getInstance().getApiService().getListFilterData(map)
                .compose(this.<BaseEntity<FilterEntity>>setThread())
                .subscribe(new BaseObserver<FilterEntity>(_mActivity) {
                    @Override
                    protected void onFailure(Throwable e, String message) {
                        // The retry button reruns the whole chain, filter data first and then
                        // markers.
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFilterData();
                            }
                        });
                        Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(BaseEntity<FilterEntity> entity) {
                        if (entity != null && entity.getData() != null) {
                            // Tabs are cleared before they are added again, so a retry or a tab
                            // switch does not stack a second set.
                            ftb_filter.removeViews();

                            // Kept so onSelectResult can find coordinates for a chosen area or
                            // street.
                            mAreaList = entity.getData().getArea();
                            FilterInfoBean info1 = new FilterInfoBean("区域", 0, entity.getData().getArea());

                            String tabName = null;
                            List<FilterSelectedEntity> dataInfos = null;
                            List<FilterMulSelectEntity> attrDatas = null;

                            // Only the price and extra lists depend on the type; the area and
                            // layout tabs use the same lists for both.
                            if (mType == 1){
                                tabName = "总价";
                                dataInfos = entity.getData().getEsfzzprice();
                                attrDatas = entity.getData().getEsfzzmore();
                            } else if (mType == 2){
                                tabName = "租金";
                                dataInfos = entity.getData().getZfzzprice();
                                attrDatas = entity.getData().getZfzzmore();
                            }

                            FilterInfoBean info2 = new FilterInfoBean(tabName, 1, dataInfos);
                            FilterInfoBean info3 = new FilterInfoBean("户型", 2, entity.getData().getResoldhuxing());
                            FilterInfoBean info4 = new FilterInfoBean("筛选", 3, attrDatas);

                            // The last argument is the popup index 0 to 3; onSelectResult treats
                            // index 0 as the area tab.
                            ftb_filter.addFilterItem(info1.getTabName(), info1.getFilterData(), info1.getPopupType(), 0);
                            ftb_filter.addFilterItem(info2.getTabName(), info2.getFilterData(), info2.getPopupType(), 1);
                            ftb_filter.addFilterItem(info3.getTabName(), info3.getFilterData(), info3.getPopupType(), 2);
                            ftb_filter.addFilterItem(info4.getTabName(), info4.getFilterData(), info4.getPopupType(), 3);

                            // A fresh filter set starts at city level with circle markers.
                            mFlag = 1;

                            getMapInfo();
                        } else {
                            emptyView.showLoadFail();
                            emptyView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFilterData();
                                }
                            });
                        }
                    }
                });

    }

    /**
     * 获取地图信息
     */
    private void getMapInfo(){
        // "type" is written on every call, so the value always follows the current tab.
        mParamMaps.put("type",mType + "");
        // For example mAreaId 5 and mStreetId -1 add area=5 and no street.
        if (mAreaId != 0 && mAreaId != -1){
            mParamMaps.put("area",mAreaId + "");
        }

        if (mStreetId != 0 && mStreetId != -1){
            mParamMaps.put("street",mStreetId + "");
        }

        RetrofitUtils.getInstance().getApiService().geAppMapData(mParamMaps)
                .compose(this.<BaseEntity<List<MapHouseEntity>>>setThread())
                .subscribe(new BaseObserver<List<MapHouseEntity>>(_mActivity) {
                    @Override
                    protected void onFailure(Throwable e, String message) {
                        // Retrying reruns only the marker request with the current mParamMaps.
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getMapInfo();
                            }
                        });
                        Toast.makeText(_mActivity,message,Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(BaseEntity<List<MapHouseEntity>> listBaseEntity) {
                        try {
                            List<MapHouseEntity> data = listBaseEntity.getData();
                            // The loading view is hidden even when the response carries no list.
                            emptyView.hide();
                            if (data != null){
                                List<MyItem> items = new ArrayList<>();

                                for (int i=0;i< data.size();i++){
                                    MapHouseEntity entity = data.get(i);

                                    // An empty coordinate becomes 0; a string that is not a number
                                    // throws, and the catch below drops the whole update, so the
                                    // old markers stay.
                                    double lat=0;
                                    double lng=0;
                                    if (TextUtils.isEmpty(entity.getMap_lat())){
                                        lat = 0;
                                    } else {
                                        lat = Double.valueOf(entity.getMap_lat());
                                    }

                                    if (TextUtils.isEmpty(entity.getMap_lng())){
                                        lng = 0;
                                    } else {
                                        lng = Double.valueOf(entity.getMap_lng());
                                    }

                                    // mFlag is read when the response arrives, so the marker style
                                    // follows the state at that moment.
                                    items.add(new MyItem(new LatLng(lat, lng),entity,mFlag));
                                }

                                // The old markers are replaced, not merged; cluster() regroups and
                                // redraws them.
                                mClusterManager.clearItems();
                                mClusterManager.addItems(items);
                                mClusterManager.cluster();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // While the popup is open, back only closes it and stays on this screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()){
            popupWindowDismiss();
            return true;
        }

        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mv_map != null) {
            // Forwards destruction to the map view, which needs its lifecycle calls.
            mv_map.onDestroy();
        }
    }

    @Override
    public void onMapLoaded() {
        // This status sets only the zoom and leaves out a target.
        ms = new MapStatus.Builder()
                .zoom(mDefaultZoom)
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mv_map != null){
            mv_map.onPause();
        }
        // onPause and onResume close and open the same analytics page name.
        MobclickAgent.onPageEnd("商业地产");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mv_map != null){
            mv_map.onResume();
        }
        MobclickAgent.onPageStart("商业地产");
    }

    /**
     * One marker per MapHouseEntity; it is an inner class so it can build views with the
     * fragment's activity.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private MapHouseEntity mEntity;
        /**
         * Holds the mFlag value passed in, not the listing type, despite sharing the outer field's
         * name.
         */
        private int mType;
        /**
         * Null until getBitmapDescriptor runs; the popup uses it as its anchor.
         */
        private View mView;

        public MyItem(LatLng latLng,MapHouseEntity entity,int type){
            mPosition = latLng;
            mEntity = entity;
            mType = type;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            final LinearLayout ll;
            if (mType == 1){
                CircleMarkerView markerView = new CircleMarkerView(_mActivity);
                markerView.setHouseNum(String.valueOf(mEntity.getNum()));
                markerView.setTextArea(mEntity.getName());

                ll = markerView;
            } else {
                StripMarkerView markerView = new StripMarkerView(_mActivity);
                markerView.setHouseNum(String.valueOf(mEntity.getNum()));
                markerView.setTextArea(mEntity.getName());

                ll = markerView;
            }

            mView = ll;

            return BitmapDescriptorFactory.fromView(ll);
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        public MapHouseEntity getEntity() {
            return mEntity;
        }

        public View getView() {
            return mView;
        }
    }

    private void setLatLngZoom(double lat,double lng, float zoom){
        // Uses setMapStatus, so the camera jumps instead of animating.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(lat,lng)).zoom(zoom)
                .build()));
    }

    private void setListener(){
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Shows how many points the tapped cluster holds.
                Toast.makeText(_mActivity, "有" + cluster.getSize() + "个点", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                try {
                    float mapZoom;
                    double lat ,lng;
                    // An empty zoom, latitude or longitude becomes 0.
                    if (TextUtils.isEmpty(item.getEntity().getMap_zoom())){
                        mapZoom = 0;
                    } else {
                        mapZoom = Float.valueOf(item.getEntity().getMap_zoom());
                    }

                    if (TextUtils.isEmpty(item.getEntity().getMap_lat())){
                        lat = 0;
                    } else {
                        lat = Double.valueOf(item.getEntity().getMap_lat());
                    }

                    if (TextUtils.isEmpty(item.getEntity().getMap_lng())){
                        lng = 0;
                    }else {
                        lng = Double.valueOf(item.getEntity().getMap_lng());
                    }

                    // The ids are stored before the branch, so the next getMapInfo filters by this
                    // marker's area and street.
                    mAreaId = item.getEntity().getAreaid();
                    mStreetId = item.getEntity().getStreetid();

                    int hid = item.getEntity().getHid();
                    // An entity with hid 0 is treated as an area bubble: the map zooms to it, the
                    // filter's area tab shows it, and markers reload as strips.
                    if (hid == 0){
                        setLatLngZoom(lat,lng,mapZoom);
                        //选中区域之后，筛选项的区域也同时设置为选中结果
                        ftb_filter.setTabName(0,item.getEntity().getAreaid(),item.getEntity().getName(),item.getEntity().getStreetid());
                        mFlag = 2;
                        getMapInfo();
                        return false;
                    }

                    // A non-zero hid opens the community popup anchored on this marker's view.
                    showXiaoquInfo(item.getView(),lat,lng,hid);
                } catch (Exception e){
                    // A coordinate or zoom that will not parse is logged here and the tap does
                    // nothing.
                    e.printStackTrace();
                }
                return false;
            }
        });

        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Tab 0 selects type 1; any other tab selects type 2.
                if (index == 0){
                    mType = 1;
                } else {
                    mType = 2;
                }

                // A tab switch resets every filter state, returns the camera to the defaults and
                // reloads filter data, which then reloads the markers.
                mAreaId = 0;
                mStreetId = 0;
                mFlag = 1;
                mParamMaps.clear();
                emptyView.show(true);
                ftb_filter.removeViews();
                setLatLngZoom(mDefaultLat,mDefaultLng,mDefaultZoom);

                getFilterData();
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

        mPopupWindow.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search for the current type in single-task launch mode.
                start(SearchFragment.newInstance(mType,null,-1,0), SINGLETASK);
            }
        });
    }

    /**
     * 显示小区信息
     */
    private void showXiaoquInfo(View view, double mXiaoquLat, double mXiaoquLng,int id) {
        // The header and filter bar are hidden while the popup is shown; the parameters shadow the
        // fields, so the this-qualified lines store them.
        toolbar.setVisibility(View.GONE);
        ftb_filter.setVisibility(View.GONE);
        this.mXiaoquLat = mXiaoquLat;
        this.mXiaoquLng = mXiaoquLng;

        // Copies every parameter except "type" and adds the community id; for example {type=1,
        // area=5} becomes {area=5, hid=12}, and the type is passed on its own.
        Map<String,String> map = new HashMap<>();
        Set<String> keys = mParamMaps.keySet();
        for (String key : keys){
            if ("type".equals(key)) continue;
            map.put(key,mParamMaps.get(key));
        }
        map.put("hid",id + "");

        mPopupWindow.show(view,mType,map);

        // Puts the point at the horizontal centre and in the middle of the top 40% of the screen;
        // for a 1920 px tall screen that is 1920 × 0.4 / 2 = 384, minus 2, which gives 382.
        int width = QMUIDisplayHelper.getScreenWidth(_mActivity) / 2;
        int height = (int) (QMUIDisplayHelper.getScreenHeight(_mActivity) * 0.4) / 2;
        MapStatus mapStatus = new MapStatus.Builder()
                .target(new LatLng(this.mXiaoquLat,this.mXiaoquLng))
                .targetScreen(new Point(width,height - 2))
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 关闭小区信息popupwindow，并把小区位置移回屏幕中心
     */
    private void popupWindowDismiss(){
        mPopupWindow.dismiss();
        // Undoes the shift made in showXiaoquInfo by putting the point back at the true screen
        // centre before the header and filter bar show again.
        int width = QMUIDisplayHelper.getScreenWidth(_mActivity) / 2;
        int height = QMUIDisplayHelper.getScreenHeight(_mActivity) / 2;
        MapStatus mapStatus = new MapStatus.Builder()
                .target(new LatLng(this.mXiaoquLat,this.mXiaoquLng))
                .targetScreen(new Point(width,height))
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        toolbar.setVisibility(View.VISIBLE);
        ftb_filter.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化头部
     */
    private void initTab(){
        // Reset first, so calling this again does not add the two tabs twice.
        mTabSegment.reset();
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);

        QMUITabSegment.Tab esfTab = new QMUITabSegment.Tab(getString(R.string.second_house));
        QMUITabSegment.Tab zfTab = new QMUITabSegment.Tab(getString(R.string.rent_house));

        int defaultColor = _mActivity.getResources().getColor(R.color.color_default_text);
        int mainColor = _mActivity.getResources().getColor(R.color.color_main);
        esfTab.setTextColor(defaultColor,mainColor);
        zfTab.setTextColor(defaultColor,mainColor);

        mTabSegment.addTab(esfTab);
        mTabSegment.addTab(zfTab);
        mTabSegment.notifyDataChanged();

        //选中传入的tab
        mTabSegment.selectTab(mTypeTab);
    }

    @Override
    public void onSelectResult(FilterResultBean resultBean) {
        int toolBarHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar);
        // Shows the loading view with an offset based on the toolbar height.
        emptyView.show(true, toolBarHeight - 10);

        // Merges the chosen values into mParamMaps, with "bedroom" passed as a key, and every
        // parameter is then logged.
        AppUtils.getFilterParams(resultBean,mParamMaps,"bedroom");
        for (String key : mParamMaps.keySet()){
            Log.e("LUYS","key=" + key + " value=" + mParamMaps.get(key));
        }

        // Only the area tab moves the camera; other tabs just refetch markers.
        if (resultBean.getPopupIndex() == 0) {
            mAreaId = resultBean.getItemId();
            mStreetId = resultBean.getChildId();

            // Item -1 means all areas and goes back to circle markers; any specific area switches
            // to strip markers.
            if (mAreaId == -1){
                mFlag = 1;
            } else {
                mFlag = 2;
            }

            String lat = null,lng = null;
            float zoom = 0;
            // A street id of -1 uses the area's own coordinates, otherwise the matching child
            // street's. If nothing matches, lat and lng stay null, which gives 0, and zoom stays
            // 0.
            if (mAreaList != null && mAreaList.size() > 0){
                for (int i=0;i<mAreaList.size();i++){
                    FilterAreaEntity entity = mAreaList.get(i);
                    if (entity.getArea_id() == mAreaId){
                        if (mStreetId == -1){
                            lat = entity.getMap_lat();
                            lng = entity.getMap_lng();
                            zoom = entity.getMap_zoom();
                            break;
                        } else {
                            List<FilterChildAreasEntity> childList = entity.getChildList();
                            if (childList != null && childList.size() > 0){
                                for (int j=0;j<childList.size();j++){
                                    FilterChildAreasEntity child = childList.get(j);
                                    if (child.getStreet_id() == mStreetId){
                                        lat = child.getMap_lat();
                                        lng = child.getMap_lng();
                                        zoom = child.getMap_zoom();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            double latitude,longitude;
            if (TextUtils.isEmpty(lat)){
                latitude = 0;
            } else {
                latitude = Double.valueOf(lat);
            }

            if (TextUtils.isEmpty(lng)){
                longitude = 0;
            } else {
                longitude = Double.valueOf(lng);
            }

            // For all areas, the lookup result is replaced by the city defaults.
            if (mAreaId == -1){
                latitude = mDefaultLat;
                longitude = mDefaultLng;
                zoom = mDefaultZoom;
            }

            setLatLngZoom(latitude,longitude,zoom);
        }

        // Each filter change ends with a refetch, whichever tab was used.
        getMapInfo();
    }
}
