/*
 * Shows one location on a full-screen Baidu map under a title bar. newInstance puts the location,
 * zoom level and title into the arguments bundle. init reads them and creates the map manager with
 * zoom and scale controls hidden, and lazyLoad then centres a red marker on the point. The MapView
 * is passed the fragment's pause, resume and destroy calls so its own lifecycle follows the
 * fragment's.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ellador.house.R;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.common.BaiduMapManager;

/**
 * 查看地图大图 Fragment
 */
public class FullScreenMapFragment extends BaseBackFragment {
    @BindView(R.id.mv_map)
    MapView mv_map;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.v_toolbar_divide)
    View v_toolbar_divide;

    private BaiduMapManager mapManager;
    private LatLng mLatLng;
    private int mZoom;
    private String name;

    public static FullScreenMapFragment newInstance(LatLng latLng, int zoom, String name) {
        Bundle args = new Bundle();
        args.putParcelable("LAT_LNG", latLng);
        args.putInt("ZOOM", zoom);
        args.putString("TITLE",name);

        FullScreenMapFragment fragment = new FullScreenMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mLatLng = getArguments().getParcelable("LAT_LNG");
            mZoom = getArguments().getInt("ZOOM");
            name = getArguments().getString("TITLE");
            // The title is set only when arguments exist; without them the title view is left
            // unchanged and mLatLng stays null.
            tv_title.setText(name);
        }
        mapManager = new BaiduMapManager(_mActivity, mv_map);
        mapManager.showZoomControls(false);
        mapManager.showScaleControl(false);
    }

    @Override
    protected void lazyLoad() {
        // Depends on init having created mapManager and read mLatLng and mZoom.
        mapManager.setCenterMarker(mLatLng, mZoom, R.mipmap.icon_location_red, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_screen_map;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mv_map.onDestroy();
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
