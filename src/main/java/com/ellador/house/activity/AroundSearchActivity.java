/*
 * Shows a Baidu map centred on a passed-in location and marks nearby points of interest by
 * category, one category per bottom tab. initView reads latitude, longitude, title and zoom from
 * the intent, builds the tabs, wires listeners and creates the map manager; initData then resets
 * the map, drops the centre marker and starts a POI search for the current keyword. Selecting a
 * tab changes the keyword and reruns initData. onGetPoiResult, the search callback, draws the
 * results as an overlay and hides the loading indicator. The map view's lifecycle follows the
 * activity's.
 */
package com.ellador.house.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.base.BaseActivity;
import com.ellador.house.common.BaiduMapManager;
import com.ellador.house.common.Const;
import com.ellador.house.map.overlayutil.PoiOverlay;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

/**
 * 周边详情显示
 */
public class AroundSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.mv_map)
    MapView mv_map;
    @BindView(R.id.v_status_height)
    View v_status_height;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private double mLat;
    private double mLng;
    private int mZoom;
    private BaiduMapManager mapManager;
    private LatLng mPoint;
    /**
     * Starts as the bus keyword so the first search matches the first tab; tab 0 keeps this
     * keyword, while the other tabs use their own label.
     */
    private String mKey = "公交";    //搜索关键字
    /**
     * Index of the last selected tab, passed to PoiOverlay with each result set.
     */
    private int mCurrentIndex;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_around_search);
    }

    @Override
    protected void initStatusBar() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void initData() {
        // Depends on mapManager and mPoint from initMap, so it must not run before initView has
        // finished.
        mapManager.clear();
        mapManager.setCenterMarker(mPoint, mZoom, R.mipmap.icon_local, true);
        mapManager.setPoiSearchInfo(mPoint, mKey, this);
    }

    @Override
    public void initView() {

        if (getIntent() != null) {
            // Missing extras fall back to 0 for both coordinates and 16 for zoom, so the point
            // then becomes 0,0.
            mLng = getIntent().getDoubleExtra("LNG", 0);
            mLat = getIntent().getDoubleExtra("LAT", 0);
            String mTitle = getIntent().getStringExtra("TITLE");
            mZoom = getIntent().getIntExtra("ZOOM", 16);
            tv_title.setText(mTitle);
        }

        // The spacer takes the height stored in MyApplication, which is 0 if it was never set.
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getInstance().getStatusHeight());
        v_status_height.setLayoutParams(statusParams);
        // Stays visible until onGetPoiResult hides it, whether the search succeeds or not.
        loading.show(Const.TOOLBAR_HEIGHT);

        initBottomTab();
        //栏目切换事件
        setListener();
        //初始化Map
        initMap();
    }

    @Override
    public void onBackPressedSupport() {
        // Finishes with the same enter and exit animations as the back icon.
        finish();
        overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
    }

    private void initBottomTab() {
        mTabSegment.reset();
        mTabSegment.setHasIndicator(false);
        QMUITabSegment.Tab traffic = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.mipmap.icon_traffic),
                ContextCompat.getDrawable(this, R.mipmap.icon_traffic),
                "交通", false);
        QMUITabSegment.Tab education = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.mipmap.icon_education),
                ContextCompat.getDrawable(this, R.mipmap.icon_education),
                "教育", false);
        QMUITabSegment.Tab food = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.mipmap.icon_food),
                ContextCompat.getDrawable(this, R.mipmap.icon_food),
                "美食", false);
        QMUITabSegment.Tab health = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.mipmap.icon_health),
                ContextCompat.getDrawable(this, R.mipmap.icon_health),
                "健康", false);
        QMUITabSegment.Tab life = new QMUITabSegment.Tab(ContextCompat.getDrawable(this, R.mipmap.icon_life),
                ContextCompat.getDrawable(this, R.mipmap.icon_life),
                "生活", false);
        mTabSegment.addTab(traffic);
        mTabSegment.addTab(education);
        mTabSegment.addTab(food);
        mTabSegment.addTab(health);
        mTabSegment.addTab(life);

        mTabSegment.setTabTextSize(26);
        int normalColor = getResources().getColor(R.color.color_default_text);
        // Normal and selected colors are the same resource, so the tab text does not change color
        // on selection.
        int selectedColor = getResources().getColor(R.color.color_default_text);
        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectedColor);
        mTabSegment.notifyDataChanged();
    }

    private void initMap() {
        // Built from mLat and mLng read earlier in initView, so the intent must be read first.
        mPoint = new LatLng(mLat, mLng);
        mapManager = new BaiduMapManager(this, mv_map);
        mapManager.showScaleControl(false);
        mapManager.showZoomControls(false);
    }

    private void setListener() {
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                mCurrentIndex = index;
                // Tab 0 is labelled 交通 but searches 公交; any other tab searches its own label, for
                // example tab 1 searches 教育.
                if (index == 0) {
                    mKey = "公交";
                } else {
                    mKey = mTabSegment.getTab(index).getText().toString();
                }
                // Rerunning initData resets the map, recentres it and searches with the new
                // keyword.
                initData();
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
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
            }
        });
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or any error code shows a toast instead of an overlay.
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            PoiOverlay poiOverlay = new PoiOverlay(this, mapManager.getBaiduMap(), mv_map, mCurrentIndex);
            // The overlay is registered as the map's marker click listener.
            mapManager.getBaiduMap().setOnMarkerClickListener(poiOverlay);
            poiOverlay.setData(poiResult);
            poiOverlay.addToMap();
        } else {
            Toast.makeText(this, "搜索不到你需要的信息！", Toast.LENGTH_SHORT).show();
        }
        loading.hide();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the activity's lifecycle to the MapView, as onResume and onPause below also do.
        mv_map.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mv_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mv_map.onPause();
    }
}
