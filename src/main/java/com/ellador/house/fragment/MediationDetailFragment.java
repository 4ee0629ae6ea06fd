/*
 * Shows a shop's detail page: its header, address and map, description, latest sale and rent
 * listings, and staff. The shop id comes from the "SHOP_ID" argument; init prepares the toolbar
 * and map, and lazyLoad fetches the detail. Its success callback passes each part of the response
 * to a setter that fills or hides one section. The setters store phone, address, name, zoom and
 * coordinates in fields that onClick later reads for calling, sharing and the full-screen map. A
 * scroll listener fades the toolbar in, onNewBundle reloads the same instance for another shop,
 * and lifecycle callbacks are forwarded to the MapView.
 */
package com.ellador.house.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ellador.apputils.LogUtils;
import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.activity.FullScreenMapActivity;
import com.ellador.house.adapter.HouseListAdapter;
import com.ellador.house.adapter.RentHouseListAdapter;
import com.ellador.house.adapter.StaffListAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.BaiduMapManager;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.HouseParams;
import com.ellador.house.entity.MediationDetailEntity;
import com.ellador.house.entity.ShareInfoEntity;
import com.ellador.house.entity.StaffListEntity;
import com.ellador.house.net.GlideApp;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.ExpandableTextView;
import com.ellador.house.widget.FixRecyclerView;
import com.ellador.house.widget.MyScrollView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.List;

/**
 * 描述：经纪人详情页面
 */
public class MediationDetailFragment extends BaseBackFragment {
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.ll_toolbar)
    LinearLayout ll_toolbar;
    @BindView(R.id.v_toolbar_divide)
    View v_toolbar_divide;
    @BindView(R.id.sdv_shop_image)
    ImageView sdv_shop_image;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_sale)
    ImageView iv_sale;
    @BindView(R.id.tv_esf_num)
    TextView tv_esf_num;
    @BindView(R.id.iv_rent)
    ImageView iv_rent;
    @BindView(R.id.tv_zf_num)
    TextView tv_zf_num;
    @BindView(R.id.ll_shop_position)
    LinearLayout ll_shop_position;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.fl_map)
    FrameLayout fl_map;
    @BindView(R.id.mv_map)
    MapView mv_map;
    @BindView(R.id.ll_shop_detail)
    LinearLayout ll_shop_detail;
    @BindView(R.id.etv_desc)
    ExpandableTextView etv_desc;
    @BindView(R.id.ll_esf)
    LinearLayout ll_esf;
    @BindView(R.id.rv_esf)
    FixRecyclerView rv_esf;
    @BindView(R.id.tv_more_esf)
    TextView tv_more_esf;
    @BindView(R.id.ll_zf)
    LinearLayout ll_zf;
    @BindView(R.id.rv_zf)
    FixRecyclerView rv_zf;
    @BindView(R.id.tv_more_zf)
    TextView tv_more_zf;
    @BindView(R.id.ll_staff)
    LinearLayout ll_staff;
    @BindView(R.id.rv_staff)
    FixRecyclerView rv_staff;
    @BindView(R.id.ll_more_staff)
    LinearLayout ll_more_staff;
    @BindView(R.id.v_status_height)
    LinearLayout v_status_height;
    @BindView(R.id.tv_esf_title)
    TextView tv_esf_title;
    @BindView(R.id.tv_zf_title)
    TextView tv_zf_title;
    @BindView(R.id.tv_staff_title)
    TextView tv_staff_title;
    @BindView(R.id.ll_position)
    LinearLayout ll_position;
    @BindView(R.id.btn_call)
    Button btn_call;

    /**
     * Shop id used for the detail request and passed to every "more" sub-page; it stays 0 when the
     * fragment has no arguments.
     */
    private int mId;
    /**
     * Filled by setShopInfo; the call button does nothing while this is null or empty.
     */
    private String mPhoneNum;
    /**
     * Null until a detail load succeeds, so a share tap before that shows no dialog.
     */
    private ShareInfoEntity mShareInfo;
    /**
     * Set only when both coordinates parse; if they don't, it keeps its earlier value, or null on
     * first load, and that value still goes to the full-screen map.
     */
    private LatLng mPoint;
    private String mAddress;
    /**
     * Zoom level from the shop data, used for the embedded map and passed on to the full-screen
     * map.
     */
    private int mZoom;
    /**
     * Rebuilt in init and again in onNewBundle around the same MapView.
     */
    private BaiduMapManager mapManager;
    /**
     * Shop name kept for the full-screen map title.
     */
    private String name;

    /**
     * Builds the fragment with the shop id stored under "SHOP_ID", the key that init and
     * onNewBundle read back.
     */
    public static MediationDetailFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("SHOP_ID", id);
        MediationDetailFragment fragment = new MediationDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.iv_share, R.id.ll_more_esf, R.id.ll_more_zf, R.id.ll_more_staff, R.id.v_cover, R.id.btn_call})
    public void onClick(View view) {
        HouseParams params = new HouseParams();
        params.setSid(mId);
        // Stays null for share, map and call taps, so only the three "more" cases push a new page
        // at the end.
        BaseBackFragment fragment = null;
        switch (view.getId()) {
            case R.id.iv_share:
                if (mShareInfo != null) {
                    AppUtils.showShareDialog(_mActivity, mShareInfo);
                }
                break;
            case R.id.ll_more_esf:
                // Each list page gets the shop id, a 0 argument and its own title text.
                fragment = NoFilterSecHouseFragment.newInstance(mId, 0, "店铺二手房");
                break;
            case R.id.ll_more_zf:
                fragment = NoFilterRentHouseFragment.newInstance(mId, 0, "店铺租房");
                break;
            case R.id.ll_more_staff:
                fragment = MediationStaffFragment.newInstance(mId);
                break;
            // The extras come from fields filled by the last load; before any data arrives they
            // hold defaults such as a null point and zero zoom.
            case R.id.v_cover: //全屏查看地图
                Intent intent_map = new Intent(_mActivity, FullScreenMapActivity.class);
                intent_map.putExtra("LAT_LNG", mPoint);
                intent_map.putExtra("ZOOM", mZoom);
                intent_map.putExtra("TITLE", name);
                intent_map.putExtra("ADDRESS", mAddress);
                AppUtils.jumpIntent(_mActivity, intent_map);
                break;
            case R.id.btn_call:
                // Calls only when setShopInfo has stored a non-empty phone number.
                if (!TextUtils.isEmpty(mPhoneNum)) {
                    AppUtils.doCallPhone(_mActivity, mPhoneNum);
                }
                break;
        }
        if (fragment != null) {
            start(fragment);
        }
    }

    /**
     * Runs before lazyLoad, so mId must be read from the arguments first. The page starts over a
     * transparent toolbar, so it uses dark-mode status bar, white icons and a hidden divider until
     * the scroll listener changes them.
     */
    @Override
    protected void init() {
        if (getArguments() != null) {
            mId = getArguments().getInt("SHOP_ID");
        }
        QMUIStatusBarHelper.setStatusBarDarkMode(_mActivity);
        // Shows the loading state; lazyLoad hides it on success or switches it to a retry view on
        // failure.
        emptyView.show(false);
        v_toolbar_divide.setVisibility(View.GONE);
        iv_share.setVisibility(View.VISIBLE);
        mapManager = new BaiduMapManager(_mActivity, mv_map);
        mapManager.showScaleControl(false);
        mapManager.showZoomControls(false);
        // The embedded map only shows where the shop is; tapping its cover opens the full-screen
        // map instead.
        mapManager.forbidDragAndZoom();
        // Makes the spacer exactly as tall as the status bar, so the toolbar content sits below
        // it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.getInstance().getStatusHeight());
        v_status_height.setLayoutParams(params);
        iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.white));
        iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.white));
        setListener();
    }

    /**
     * Requests the detail for the current mId; setThread supplies the threading for the request.
     * Success, a server message and a network failure each go to their own callback.
     */
    @Override
    protected void lazyLoad() {
        RetrofitUtils.getInstance().getApiService().getShopDetailData(mId).compose(setThread())
                .subscribe(new BaseObserver<MediationDetailEntity>() {
                    @Override
                    protected void onSuccess(BaseEntity<MediationDetailEntity> info) {
                        // An exception from any setter is caught and printed. A non-numeric
                        // latitude, for example, makes Double.valueOf throw inside setShopInfo,
                        // and the sale, rent, staff and description setters after it are skipped.
                        try {
                            MediationDetailEntity entity = info.getData();
                            // Hides the loading view even when the data is null, which leaves
                            // every section at its layout default.
                            emptyView.hide();
                            if (entity != null) {
                                mShareInfo = entity.getShareInfo();
                                // Must run before the others because it stores the phone, address,
                                // name and map fields that onClick reads.
                                setShopInfo(entity.getShopInfo()); //设置店铺基本信息
                                setEsfInfo(entity.getEsfList()); //设置二手房信息
                                setZfInfo(entity.getZfList()); //设置租房信息
                                setStaffInfo(entity.getStaffList()); //设置相关员工信息
                                // A null shop info becomes a null description, which hides the
                                // detail block.
                                setShopDetail(entity.getShopInfo() == null ? null : entity.getShopInfo().getDesc()); //设置店铺详细介绍信息，
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs when the server answers with a message instead of data; it shows the
                    // failure view, makes a tap on it rerun lazyLoad, and shows the server's text
                    // in a toast.
                    @Override
                    protected void showMessage(BaseEntity<MediationDetailEntity> info) {
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, info.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    // Handles request errors the same way, toasting the error string instead.
                    @Override
                    protected void onFailure(Throwable e, String error) {
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mediation_detail;
    }

    private void setListener() {
        // Registered once from init and not again in onNewBundle; the listener stays on the same
        // scroll view.
        sv_root.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The fade distance is 100dp converted to pixels for this screen, about 300px at
                // 3x density.
                int h = QMUIDisplayHelper.dp2px(_mActivity, 100);
                LogUtils.e("maxScrolly:" + h);
                // Beyond the threshold the toolbar is solid light grey, with a light status bar,
                // the title shown, the divider visible and grey icons.
                if (scrollY > h) {
                    QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
                    tv_title.setVisibility(View.VISIBLE);
                    ll_toolbar.setBackgroundResource(R.color.color_f5f5f5);
                    v_toolbar_divide.setVisibility(View.VISIBLE);
                    iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.color_7a7a7a));
                    iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.color_7a7a7a));
                } else {
                    QMUIStatusBarHelper.setStatusBarDarkMode(_mActivity);
                    //根据滚动距离与总距离的比例设置透明度
                    int alpha = scrollY * 255 / h;
                    v_toolbar_divide.setVisibility(View.GONE);
                    tv_title.setVisibility(View.GONE);
                    // Worked example with h = 300: scrollY 150 gives 150*255/300 = 127, about
                    // half-opaque white; scrollY 0 gives alpha 0, fully transparent. Integer
                    // division keeps alpha within 0 to 255 while scrollY is at most h.
                    ll_toolbar.setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));
                    iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.white));
                    iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.white));
                }
            }
        });
    }

    /**
     * 设置店铺基本信息
     *
     * @param shopInfoBean
     */
    private void setShopInfo(MediationDetailEntity.ShopInfoBean shopInfoBean) {
        //店铺基本信息
        if (shopInfoBean != null) {
            // If the image is missing or fails to load, the default shop header icon appears
            // instead.
            GlideApp.with(_mActivity).load(shopInfoBean.getImage()).placeholder(R.drawable.icon_shop_header).error(R.drawable.icon_shop_header).into(sdv_shop_image);
            name = shopInfoBean.getName();
            tv_name.setText(shopInfoBean.getName());
            tv_title.setText(shopInfoBean.getName());
            // A zero sale count hides both the icon and the count text; otherwise the count fills
            // the house_num string as text.
            if (shopInfoBean.getEsf_num() == 0) {
                iv_sale.setVisibility(View.GONE);
                tv_esf_num.setVisibility(View.GONE);
            } else {
                iv_sale.setVisibility(View.VISIBLE);
                tv_esf_num.setVisibility(View.VISIBLE);
                tv_esf_num.setText(_mActivity.getResources().getString(R.string.house_num, shopInfoBean.getEsf_num() + ""));
            }
            // Rent count follows the same rule as the sale count above.
            if (shopInfoBean.getZf_num() == 0) {
                iv_rent.setVisibility(View.GONE);
                tv_zf_num.setVisibility(View.GONE);
            } else {
                iv_rent.setVisibility(View.VISIBLE);
                tv_zf_num.setVisibility(View.VISIBLE);
                tv_zf_num.setText(_mActivity.getResources().getString(R.string.house_num, shopInfoBean.getZf_num() + ""));
            }
            // Stored for later taps on the call button and the full-screen map.
            mPhoneNum = shopInfoBean.getPhone();
            mAddress = shopInfoBean.getAddress();
            //设置地图截图
            getMapSnapshot(shopInfoBean);

        }
    }

    /**
     * 设置地图截图
     *
     * @param shopInfo
     */
    private void getMapSnapshot(MediationDetailEntity.ShopInfoBean shopInfo) {
        // Despite the name, takes no image: it shows the address and centres the embedded live map
        // on the shop with a marker. Zoom is stored first, so it is set even when the shop has no
        // address.
        mZoom = shopInfo.getMap_zoom();
        //设置地址信息
        if (!TextUtils.isEmpty(shopInfo.getAddress())) {
            // A non-empty address shows the position block and its text; whether the map appears
            // depends on the coordinates below.
            ll_shop_position.setVisibility(View.VISIBLE);
            ll_position.setVisibility(View.VISIBLE);
            tv_addr.setText(shopInfo.getAddress());
            // -1 marks a missing coordinate, so a parsed value of exactly -1 is handled as if it
            // were missing.
            double lat = -1;
            double lng = -1;
            if (!TextUtils.isEmpty(shopInfo.getMap_lat())) {
                lat = Double.valueOf(shopInfo.getMap_lat());
            }
            if (!TextUtils.isEmpty(shopInfo.getMap_lng())) {
                lng = Double.valueOf(shopInfo.getMap_lng());
            }
            // The map appears only when both latitude and longitude were given and parsed.
            if (lat != -1 && lng != -1) { //有地址信息，有经纬度，就显示地图
                fl_map.setVisibility(View.VISIBLE);
                if (ll_position.getVisibility() == View.GONE && fl_map.getVisibility() == View.GONE) {
                    ll_shop_position.setVisibility(View.GONE);
                } else {
                    ll_shop_position.setVisibility(View.VISIBLE);
                }
                // Builds the point the marker uses and keeps it for the full-screen map intent.
                mPoint = new LatLng(lat, lng);
                mapManager.setCenterMarker(mPoint, mZoom, R.mipmap.icon_local, false);
            } else { //有地址信息没有经纬度，不显示地图
                // An address without coordinates shows only the text line, and mPoint keeps its
                // earlier value.
                fl_map.setVisibility(View.GONE);
            }
        } else {
            // With no address the whole position block is hidden, even if coordinates exist.
            ll_shop_position.setVisibility(View.GONE);

        }
    }

    /**
     * 店铺介绍信息
     *
     * @param desc
     */
    private void setShopDetail(String desc) {
        // An empty or null description hides the block; otherwise the expandable text shows it.
        if (TextUtils.isEmpty(desc)) {
            ll_shop_detail.setVisibility(View.GONE);
        } else {
            ll_shop_detail.setVisibility(View.VISIBLE);
            etv_desc.setText(desc);
        }
    }

    /**
     * 设置二手房信息
     *
     * @param list
     */
    private void setEsfInfo(List<HouseListEntity> list) {
        // Each call makes a new adapter and layout manager, so a reload after onNewBundle replaces
        // the old rows instead of adding to them.
        if (list != null && list.size() > 0) {
            ll_esf.setVisibility(View.VISIBLE);
            tv_esf_title.setText("最新发布二手房");
            tv_more_esf.setText("查看门店全部在售房源");
            HouseListAdapter houseListAdapter = new HouseListAdapter(list, _mActivity, R.layout.item_info);
            LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
            rv_esf.setLayoutManager(manager);
            rv_esf.setAdapter(houseListAdapter);
            rv_esf.setHasFixedSize(true);
            // Nested scrolling is off so the outer scroll view alone scrolls the page and drives
            // the toolbar fade.
            rv_esf.setNestedScrollingEnabled(false);
        } else {
            ll_esf.setVisibility(View.GONE);
        }
    }

    /**
     * 设置租房信息
     *
     * @param list
     */
    private void setZfInfo(List<HouseListEntity> list) {
        // Same rules as the sale list, using the rent adapter and row layout.
        if (list != null && list.size() > 0) {
            ll_zf.setVisibility(View.VISIBLE);
            tv_zf_title.setText("最新发布租房");
            tv_more_zf.setText("查看门店全部在租房源");
            RentHouseListAdapter rentHouseListAdapter = new RentHouseListAdapter(list, _mActivity, R.layout.item_rent_house);
            LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
            rv_zf.setLayoutManager(manager);
            rv_zf.setAdapter(rentHouseListAdapter);
            rv_zf.setHasFixedSize(true);
            rv_zf.setNestedScrollingEnabled(false);
        } else {
            ll_zf.setVisibility(View.GONE);
        }
    }

    /**
     * 设置店铺员工信息
     *
     * @param list
     */
    private void setStaffInfo(final List<StaffListEntity> list) {
        // Null or empty lists hide the staff section, as in the two house lists.
        if (list != null && list.size() > 0) {
            ll_staff.setVisibility(View.VISIBLE);
            StaffListAdapter staffListAdapter = new StaffListAdapter(list, _mActivity, R.layout.item_staff, 2);
            LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
            rv_staff.setLayoutManager(manager);
            rv_staff.setAdapter(staffListAdapter);
            rv_staff.setHasFixedSize(true);
            rv_staff.setNestedScrollingEnabled(false);
            //员工item点击事件
            staffListAdapter.setOnItemClickListener(new BaseFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The position indexes the same list given to the adapter; the parameter is
                    // final so this listener can capture it.
                    StaffListEntity entity = list.get(position);
                    start(StaffDetailFragment.newInstance(entity.getUid(), entity.getName()));
                }
            });
        } else {
            ll_staff.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the destroy to the map and then clears the field, so no map lifecycle calls should
     * run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mv_map.onDestroy();
        mv_map = null;
    }

    /**
     * The MapView needs pause and resume passed on from the host fragment.
     */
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

    /**
     * Reuses this instance for a new shop. An args bundle with no "SHOP_ID" sets the id to 0; a
     * null bundle keeps the old one. It repeats the setup from init except the status bar call and
     * the scroll listener, which is already attached.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            mId = args.getInt("SHOP_ID");
        }
        emptyView.show(false);
        v_toolbar_divide.setVisibility(View.GONE);
        iv_share.setVisibility(View.VISIBLE);
        // A fresh manager with the same settings is made around the existing MapView before the
        // new shop's marker is set.
        mapManager = new BaiduMapManager(_mActivity, mv_map);
        mapManager.showScaleControl(false);
        mapManager.showZoomControls(false);
        mapManager.forbidDragAndZoom();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.getInstance().getStatusHeight());
        v_status_height.setLayoutParams(params);
        iv_back.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_arrow_back, R.color.white));
        iv_share.setImageDrawable(AppUtils.getTintDrawable(_mActivity, R.mipmap.icon_share, R.color.white));
        // Scrolling back to the top lets the scroll listener restore the transparent toolbar
        // before the new data loads.
        sv_root.smoothScrollTo(0, 0);
        lazyLoad();
    }
}
