/*
 * Shows the home tab: a collapsing header whose search box shrinks and slides as the app bar
 * collapses, a grid of up to nine recommendation images, a list of recommended listings, and
 * buttons that open other screens. init creates the list, the cache and the header listener.
 * onLazyInitView then builds the adapter over that same list, fills the grid and list from the
 * cached HomeEntity, and calls loadHomeData. On success, loadHomeData refills both and re-caches
 * the result. The BaseSettingUtils singleton supplies the phone title and number; the fragment
 * registers as its listener and removes itself after a successful callback or in onDestroy.
 */
package com.ellador.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellador.apputils.Utils;
import com.ellador.house.R;
import com.ellador.house.activity.MapHouseActivity;
import com.ellador.house.adapter.RecommendInfoAdapter;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseMainFragment;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.BaseSettingUtils;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.HomeEntity;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.HouseParams;
import com.ellador.house.net.GlideApp;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.ACache;
import com.ellador.house.widget.FixRecyclerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMainFragment implements BaseSettingUtils.BaseSettingListener {

    /**
     * Key under which the last successful HomeEntity is stored in ACache, so the next launch can
     * show it before the network answers.
     */
    private static final String CACHE_HOME_DATA = "HOME_DATA";
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ll_header_background)
    LinearLayout ll_header_background;
    @BindView(R.id.fab)
    TextView fab;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;
    /**
     * Rotation started on the refresh icon by the change-batch button; kept so the load callbacks
     * can cancel it, and null when no refresh is spinning.
     */
    private Animation mRotate = null;
    @BindView(R.id.ll_find_more)
    LinearLayout ll_find_more;
    @BindView(R.id.ll_search)
    FrameLayout ll_search;
    @BindView(R.id.iv_map)
    ImageView iv_map;
    @BindView(R.id.sdv_image_one)
    ImageView sdv_image_one;
    @BindView(R.id.sdv_image_two)
    ImageView sdv_image_two;
    @BindView(R.id.sdv_image_three)
    ImageView sdv_image_three;
    @BindView(R.id.sdv_image_four)
    ImageView sdv_image_four;
    @BindView(R.id.sdv_image_five)
    ImageView sdv_image_five;
    @BindView(R.id.sdv_image_six)
    ImageView sdv_image_six;
    @BindView(R.id.sdv_image_seven)
    ImageView sdv_image_seven;
    @BindView(R.id.sdv_image_eight)
    ImageView sdv_image_eight;
    @BindView(R.id.sdv_image_nine)
    ImageView sdv_image_nine;

    private float totalHeight; //总高度
    private float toolBarHeight; //取消伸缩高度
    private float offSetHeight; //可伸缩高度；
    private float llHeight; //ll_search左右两边高度
    private float llHeightOffScale; //ll_search高度收缩比例
    private float llWidth; //ll_search的宽度
    private float llOffDistance;  //ll_search偏移距离
    private float llOffDistanceScale; //ll_search偏移距离比例;
    /**
     * Layout params of ll_search and iv_map, captured once on the first offset callback and
     * mutated in place on every later callback.
     */
    private FrameLayout.LayoutParams params;
    private FrameLayout.LayoutParams mapParams;

    private List<HouseListEntity> mRecomList; //推荐房源数据
    private RecommendInfoAdapter mAdapter;
    @BindView(R.id.rv_recommend)
    FixRecyclerView rv_recommend;
    @BindView(R.id.fl)
    FrameLayout fl;
    /**
     * 数据类型，换一批时为1
     */
    private int mType;
    /**
     * Holds the last home response; it is read in onLazyInitView and rewritten after each
     * successful load.
     */
    private ACache mACache;


    /**
     * Reads the expanded and toolbar heights from dimens and installs a listener that rescales and
     * moves the search box and map icon on every app bar offset change.
     */
    private void initHeaderAnim() {
        totalHeight = getResources().getDimension(R.dimen.app_bar);
        toolBarHeight = getResources().getDimension(R.dimen.home_tool_bar);
        //可伸缩高度；
        offSetHeight = totalHeight - toolBarHeight;
        /**
         * AppBar伸缩监听
         */
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The measured size is only known after layout, so the search box metrics are
                // captured lazily on the first callback; while the measured height is still 0,
                // this block runs again on the next callback.
                if (llHeight == 0) {
                    llHeight = ll_search.getMeasuredHeight();
                    llWidth = ll_search.getMeasuredWidth();
                    params = (FrameLayout.LayoutParams) ll_search.getLayoutParams();
                    mapParams = (FrameLayout.LayoutParams) iv_map.getLayoutParams();

                    // Fraction of the search box height to remove at full collapse: with llHeight
                    // 100 and toolBarHeight 50 it is 0.5, so the box ends at toolbar height.
                    llHeightOffScale = 1 - toolBarHeight / llHeight;
                    llOffDistance = params.topMargin;
                    // Top margin removed per pixel of collapse, so the margin reaches 0 exactly
                    // when the offset reaches -offSetHeight.
                    llOffDistanceScale = llOffDistance / offSetHeight;
                }
                // offset is 0 when expanded and negative while collapsing. With offSetHeight 200,
                // llHeightOffScale 0.5 and offset -100, the height scale is 1 - 0.5 * 0.5 = 0.75.
                float llHeightScale = 1 - (-offset / offSetHeight) * llHeightOffScale;
                // The width uses offSetHeight - 35 as its divisor, so it shrinks faster than the
                // height: with the same numbers, the width scale is 1 - (100 / 165) * 0.5 ≈ 0.70.
                float llWidthScale = 1 - (-offset / (offSetHeight - 35)) * llHeightOffScale;
                // With a top margin of 80 and offSetHeight 200, the scale is 0.4, and offset -100
                // gives a margin of 80 - 40 = 40.
                float llOffValue = llOffDistance - (-offset) * llOffDistanceScale;
                //设置不同的头部展示
                if (llHeightScale == 1) {
                    // The height scale is exactly 1 only at offset 0, so the map icon and image
                    // background show only when fully expanded, and the plain color shows for any
                    // collapse.
                    iv_map.setVisibility(View.GONE);
                    ll_header_background.setBackgroundResource(R.mipmap.image_home_header);
                } else {
                    iv_map.setVisibility(View.VISIBLE);
                    ll_header_background.setBackgroundColor(getResources().getColor(R.color.color_home_header));
                }

                params.width = (int) (llWidth * llWidthScale);
                params.height = (int) (llHeight * llHeightScale);
                params.setMargins(0, (int) llOffValue, 0, 0);
                int llH = getResources().getDimensionPixelSize(R.dimen.home_map);
                // The map icon follows the search box down by the home_map dimension and keeps a
                // 12dp right margin.
                mapParams.setMargins(0, (int) llOffValue + llH, QMUIDisplayHelper.dp2px(_mActivity, 12), 0);
                // The params were changed in place, so a layout pass on the parent is needed for
                // the new size and margins to take effect.
                fl.requestLayout();
            }
        });
    }

    /**
     * Attaches an empty argument bundle; no arguments are read by this class.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置九宫格数据
     */
    private void setNineColumnData(List<HomeEntity.RecomBean> list) {
        // Binds the nine grid cells in order to indices 0 to 8 of the list; cells past the list's
        // end are hidden.
        setNineData(sdv_image_one, 0, list);
        setNineData(sdv_image_two, 1, list);
        setNineData(sdv_image_three, 2, list);
        setNineData(sdv_image_four, 3, list);
        setNineData(sdv_image_five, 4, list);
        setNineData(sdv_image_six, 5, list);
        setNineData(sdv_image_seven, 6, list);
        setNineData(sdv_image_eight, 7, list);
        setNineData(sdv_image_nine, 8, list);

    }

    /**
     * Loads the image at index into the view with Glide and center-crops it. A list shorter than
     * index + 1 makes the view INVISIBLE, which keeps its grid space, rather than GONE.
     */
    private void setNineData(ImageView view, int index, List<HomeEntity.RecomBean> list) {
        final HomeEntity.RecomBean data = list.size() > index ? list.get(index) : null;
        if (list.size() > index) {
            view.setVisibility(View.VISIBLE);
            GlideApp.with(_mActivity)
                    .load(data.getImage())
                    .centerCrop()
                    .into(view);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        // A listener is attached even to hidden cells, and each click reads the item captured
        // above.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detic_type = data.getDetic_type();
                ArrayList<DeitcParamsEntity> detic_params = data.getDetic_params();
                String recom_id = data.getRecom_id();
                // Only the "list:sell_esf" target type opens a screen, a second-hand listing
                // filtered by the item's parameters and recommend id; any other type does nothing.
                switch (detic_type) {
                    case "list:sell_esf":
                        HouseParams params = new HouseParams();
                        params.setParams(detic_params);
                        params.setRecomId(recom_id);
                        ((MainFragment) getParentFragment()).startBrotherFragment(
                                SecondHouseFragment.newInstance(params));
                        break;
                }
            }
        });
    }

    //初始化
    @Override
    protected void init() {
        //设置状态栏为深色模式
        QMUIStatusBarHelper.setStatusBarDarkMode(_mActivity);
        // Tints the map icon white so it shows on the colored collapsed header.
        iv_map.setImageDrawable(Utils.getTintDrawable(
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_map),
                ContextCompat.getColor(_mActivity, R.color.white)));
        // This same list instance is handed to the adapter in onLazyInitView. Later code clears
        // and refills it rather than replacing it, so the adapter keeps seeing the current data.
        mRecomList = new ArrayList<>();
        mACache = ACache.get(_mActivity);
        // Relies on appBar already being bound, so this must run after view binding.
        initHeaderAnim();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onBaseSettingSucceed(boolean isSucceen) {
        if (isSucceen) {
            // Unregisters after the first successful callback, so later setting changes are not
            // pushed here again.
            BaseSettingUtils.getInstance().setBaseSettingListener(null);
            tv_text.setText(BaseSettingUtils.getInstance().getResoldPhoneTile());
            tv_phone.setText(BaseSettingUtils.getInstance().getResoldPhone());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton's listener so it no longer points at this destroyed fragment.
        BaseSettingUtils.getInstance().setBaseSettingListener(null);
    }

    @OnClick({R.id.ll_search, R.id.ll_second_house, R.id.ll_school_house,
            R.id.ll_house_price, R.id.ll_map_house, R.id.tv_change_data,
            R.id.ll_search_price, R.id.ll_buy_rent, R.id.ll_search_rent,
            R.id.ll_agency_house, R.id.ll_dichan, R.id.ll_find_more,
            R.id.ll_calculator, R.id.iv_map, R.id.call_phone})
    public void onClick(View view) {
        // Most cases push a sibling screen through the parent MainFragment, so this fragment must
        // be hosted inside one. The two map ids open an activity instead.
        switch (view.getId()) {
            case R.id.ll_search://搜索
                ((MainFragment) getParentFragment()).startBrotherFragment(SearchFragment.newInstance(8, null, -1, 0));
                break;
            case R.id.ll_second_house://二手房
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        SecondHouseFragment.newInstance(null));
                break;
            case R.id.ll_school_house://学区房
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        SchoolHouseFragment.newInstance());
                break;
            case R.id.ll_dichan://地产界
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        BusinessHouseFragment.newInstance(null, 0));
                break;
            case R.id.ll_buy_rent://租房
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        RentAndBuyFragment.newInstance());
                break;
            case R.id.ll_agency_house://经纪人房源
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        MediationFragment.newInstance());
                break;
            case R.id.ll_search_rent://一口价租房
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        RentHouseFragment.newInstance(null));
                break;
            case R.id.ll_house_price://房价走势
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        CommunityPriceFragment.newInstance(null, null, null));
                break;
            case R.id.ll_map_house://地图找房
            case R.id.iv_map:
                AppUtils.jumpIntent(_mActivity, new Intent(_mActivity, MapHouseActivity.class));
                break;
            case R.id.ll_search_price://查房价
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        CheckPriceFragment.newInstance());
                break;
            case R.id.ll_calculator://贷款计算器
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        CalculatorFragment.newInstance());
                break;
            case R.id.ll_find_more://更多二手房
                ((MainFragment) getParentFragment()).startBrotherFragment(
                        SecondHouseFragment.newInstance(null));
                break;
            case R.id.call_phone:
                // Dials whatever number the settings singleton holds at click time.
                AppUtils.doCallPhone(_mActivity, BaseSettingUtils.getInstance().getResoldPhone());
                break;
            case R.id.tv_change_data://换一批
                // The list is emptied before the request. If the request fails, the visible list
                // stays empty until the next success, which is why onFailure checks its size.
                mRecomList.clear();
                mRotate = AnimationUtils.loadAnimation(_mActivity, R.anim.home_refresh);
                iv_refresh.clearAnimation();
                iv_refresh.startAnimation(mRotate);
                // Once set to 1, the type is never reset, so every later load, including ones from
                // onLazyInitView, asks for the change-batch data.
                mType = 1;
                loadHomeData();
                break;
        }
    }

    /**
     * 懒加载
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The adapter wraps mRecomList, so this must run after init has created it.
        mAdapter = new RecommendInfoAdapter(mRecomList, _mActivity, R.layout.item_info);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        rv_recommend.setLayoutManager(manager);
        rv_recommend.setAdapter(mAdapter);
        // The list sits inside scrolling content with the collapsing header, so its own nested
        // scrolling is turned off.
        rv_recommend.setNestedScrollingEnabled(false);
        tv_text.setText(BaseSettingUtils.getInstance().getResoldPhoneTile());
        tv_phone.setText(BaseSettingUtils.getInstance().getResoldPhone());
        // Shows the current phone values right away, then registers so an update from
        // getBaseSettingEntity below can refresh them.
        BaseSettingUtils.getInstance().setBaseSettingListener(this);
        // Cached data, if any, fills the grid and list before the network request returns. Empty
        // or missing parts leave the views as they are.
        HomeEntity data = (HomeEntity) mACache.getAsObject(CACHE_HOME_DATA);
        if (data != null) {
            ArrayList<HomeEntity.RecomBean> recom = data.getRecom();
            if (recom != null && recom.size() > 0) {
                setNineColumnData(recom);
            }
            List<HouseListEntity> esf = data.getEsf();
            if (esf != null && esf.size() > 0) {
                mRecomList.clear();
                mRecomList.addAll(esf);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Fetches fresh data after the cached data has been shown; a success replaces what the
        // cache put on screen.
        loadHomeData();
        BaseSettingUtils.getInstance().getBaseSettingEntity();
    }

    /**
     * 获取数据
     */
    protected void loadHomeData() {
        // The mType value is sent as the request parameter; it is 0 until the change-batch button
        // sets it to 1.
        RetrofitUtils.getInstance().getApiService().getHomeData(mType)
                .compose(this.<BaseEntity<HomeEntity>>setThread())
                .subscribe(new BaseObserver<HomeEntity>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<HomeEntity> entity) {
                        // Any status other than "success" is ignored: the views, the cache and the
                        // spinning icon are left unchanged.
                        if ("success".equals(entity.getStatus())) {
                            try {
                                HomeEntity data = entity.getData();
                                if (data != null) {
                                    ArrayList<HomeEntity.RecomBean> recom = data.getRecom();
                                    if (recom != null && recom.size() > 0) {
                                        setNineColumnData(recom);
                                    }
                                    List<HouseListEntity> esf = data.getEsf();
                                    if (esf != null && esf.size() > 0) {
                                        // The "find more" row is shown only when the response
                                        // holds at least one listing and is hidden otherwise.
                                        ll_find_more.setVisibility(View.VISIBLE);
                                        mRecomList.clear();
                                        mRecomList.addAll(esf);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        ll_find_more.setVisibility(View.GONE);
                                    }
                                    // Stops the change-batch rotation once new data is on screen;
                                    // it is null when the load was not started from that button.
                                    if (mRotate != null) {
                                        mRotate.cancel();
                                        mRotate = null;
                                    }
                                    // The cache is cleared before the new HomeEntity is stored
                                    // under CACHE_HOME_DATA.
                                    mACache.clear();
                                    mACache.put(CACHE_HOME_DATA, data);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, String msg) {
                        if (mRotate != null) {
                            mRotate.cancel();
                        }
                        // Hides "find more" only when nothing is listed, so a failed refresh keeps
                        // an already-filled list usable.
                        if (mRecomList.size() == 0) {
                            ll_find_more.setVisibility(View.GONE);
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Dark status bar mode is applied again each time the tab becomes visible, since other
        // screens may have changed it.
        QMUIStatusBarHelper.setStatusBarDarkMode(_mActivity);
    }

}
