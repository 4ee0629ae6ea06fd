/*
 * Shows one location on a full-screen Baidu map under a title bar and pops up its address when the
 * marker is tapped. initView reads the point, zoom, title and address from the intent, sizes the
 * status bar spacer and creates the map manager. initData then places the centre marker and
 * registers the back button and marker click listeners. A marker tap shows an InfoWindow with the
 * address, and the next touch on the map hides it. The MapView follows the activity's lifecycle.
 */
package com.ellador.house.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.base.BaseActivity;
import com.ellador.house.common.BaiduMapManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class FullScreenMapActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.mv_map)
    MapView mv_map;
    @BindView(R.id.v_status_height)
    View v_status_height;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private LatLng mLatLng;
    private int mZoom;
    private String name; //标题
    private BaiduMapManager mapManager;
    private PopupWindow mPopup;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_full_screen_map);
    }

    @Override
    protected void initStatusBar() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void initData() {
        // Uses mapManager and mLatLng set in initView, so initView must run first.
        mapManager.setCenterMarker(mLatLng,mZoom,R.mipmap.icon_local,true);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
            }
        });
        // Registered after the marker is placed; clicks on the centre marker arrive here.
        mapManager.getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                //创建InfoWindow展示的view
                View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_full_screen_marker_layout, null);
                // The popup view is inflated anew on each tap and shows mAddress taken from the
                // intent.
                TextView tvAddr = popupView.findViewById(R.id.tv_addr);
                tvAddr.setText(mAddress);
                //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                InfoWindow infoWindow = new InfoWindow(popupView, marker.getPosition(), -140);
                //显示InfoWindow
                mapManager.getBaiduMap().showInfoWindow(infoWindow);
                mv_map.removeView(popupView);
                //弹窗外其他区域的点击事件
                mapManager.getBaiduMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

                    @Override
                    public void onTouch(MotionEvent motionEvent) {
                        // Any map touch hides the window; this listener is registered again on
                        // each marker tap.
                        mapManager.getBaiduMap().hideInfoWindow();
                    }
                });

                return false;
            }
        });
    }

    /**
     * Address text for the InfoWindow, read from the ADDRESS extra in initView.
     */
    private String mAddress;

    @Override
    public void initView() {

        if (getIntent() != null) {
            // LAT_LNG must hold a parcelable LatLng; zoom defaults to 14 when absent.
            mLatLng = getIntent().getParcelableExtra("LAT_LNG");
            mZoom = getIntent().getIntExtra("ZOOM", 14);
            name = getIntent().getStringExtra("TITLE");
            mAddress=getIntent().getStringExtra("ADDRESS");
            tv_title.setText(name);
        }

        // Spacer height comes from MyApplication and is 0 if it was never stored.
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.getInstance().getStatusHeight());
        v_status_height.setLayoutParams(statusParams);
        mapManager = new BaiduMapManager(this, mv_map);
        mapManager.showZoomControls(false);
        mapManager.showScaleControl(false);

        mPopup = new PopupWindow(this);

    }


    @Override
    public void onBackPressedSupport() {
        // Back finishes with the same animation pair as the back icon in initData.
        finish();
        overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView lifecycle is forwarded from each activity callback here and below.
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
