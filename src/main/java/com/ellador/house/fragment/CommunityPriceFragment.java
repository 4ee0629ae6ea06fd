/*
 * Shows a paged list of residential communities and their average prices, with filter tabs, a
 * search box, pull-to-refresh and a map button. On first load, lazyLoad merges the filter-options
 * request and page one of the list into one call, then fills both the tabs and the list. Later
 * pages, refreshes and filter changes go through getInfoList alone. Every list request is built
 * from the shared mParamMaps, which collects page, location, keyword, filter picks and the
 * key/value pairs passed in arguments. mPage, allPage and isLoading together drive endless
 * scrolling, and picking the first (nearby) tab first gets a location, asking for permission when
 * needed.
 */
package com.ellador.house.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.apputils.LogUtils;
import com.ellador.apputils.PermissionUtils;
import com.ellador.house.R;
import com.ellador.house.activity.MapHouseActivity;
import com.ellador.house.adapter.CommunityPriceAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseMergeObserver;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.BaiduMapManager;
import com.ellador.house.common.Const;
import com.ellador.house.entity.BaiduLocationEntity;
import com.ellador.house.entity.BaseMergeEntity;
import com.ellador.house.entity.CommunityHouseListEntity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectResultListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区房价
 */
public class CommunityPriceFragment extends BaseBackFragment implements OnSelectResultListener {
    /**
     * Total page count from the latest list response. It stays 0 until a response arrives, and the
     * scroll listener then shows the empty footer.
     */
    private int allPage;
    /**
     * 1-based page to request next. It is reset to 1 on refresh, filter change and new arguments.
     */
    private int mPage = 1;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;
    @BindView(R.id.et_search)
    TextView et_search;
    @BindView(R.id.iv_map)
    ImageView iv_map;

    private CommunityPriceAdapter mAdapter;
    private BaiduMapManager mBaiduLocation;
    private List<CommunityHouseListEntity> mList;
    /**
     * Request parameters shared by every list request. Keys written here stay until lazyLoad
     * replaces the map, so filter picks carry over to later pages.
     */
    private Map<String, String> mParamMaps;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Extra key/value pairs from the arguments. They are copied into every list request after the
     * keyword, so a "kw" entry here overrides mKeyWord.
     */
    private ArrayList<DeitcParamsEntity> mDeitcParams;
    private String recomId;
    private String mKeyWord;
    /**
     * Latitude and longitude kept as strings. They are only sent when both are non-empty, and are
     * set to "" when location permission is denied.
     */
    private String mLat;
    private String mLng;
    /**
     * True while a getInfoList request is in flight. It keeps the scroll listener from starting a
     * second page load at the same time.
     */
    private boolean isLoading;


    /**
     * 获取筛选数据
     */
    private Observable<BaseEntity> getFilterObservable() {
        // The category value selects which filter set the server returns. recom_id is only added
        // when one was passed in.
        Map<String, String> filterParams = new HashMap<>();
        filterParams.put("cate", "xqsearchcate");
        if (!TextUtils.isEmpty(recomId)) {
            filterParams.put("recom_id", recomId);
        }
        return RetrofitUtils.getInstance().getApiService().getListFilterData(filterParams)
                .compose(setThread());
    }


    /**
     * 获取小区列表数据
     */
    private void getInfoList() {
        // Set before the request and cleared in every callback, so a failed or message-only
        // response never leaves paging blocked.
        isLoading = true;
        mParamMaps.put("page", "" + mPage);
        // Both coordinates are needed. If either is empty, neither is written for this request.
        if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
            mParamMaps.put("lat", mLat);
            mParamMaps.put("lng", mLng);
        }
        if (!TextUtils.isEmpty(mKeyWord)) {
            mParamMaps.put("kw", mKeyWord);
        }
        // Runs after kw is set, so a "kw" pair here wins over mKeyWord and is also shown in the
        // search box.
        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity paramsEntity = mDeitcParams.get(i);
                mParamMaps.put(paramsEntity.getKey(), String.valueOf(paramsEntity.getValue()));
                if ("kw".equals(paramsEntity.getKey())) {
                    et_search.setText(paramsEntity.getValue());
                }
            }
        }
        RetrofitUtils.getInstance().getApiService().getCommunityHouseData(mParamMaps)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<CommunityHouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<CommunityHouseListEntity>> entity) {
                        isLoading = false;
                        try {
                            InfoListEntity<CommunityHouseListEntity> listEntity = entity.getData();
                            emptyView.hide();
                            // Ends any pull-to-refresh animation even when the data is null.
                            refresh.finishRefresh();
                            if (listEntity != null) {
                                setInfoListData(listEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<CommunityHouseListEntity>> rootBean) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // Rolls back the increment made by the scroll listener, so the next scroll
                        // asks for the same page again. For example, if page 3 returns a message,
                        // mPage goes back to 2 and the next scroll requests 3. Page 1 is never
                        // lowered.
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, String error) {
                        isLoading = false;
                        refresh.finishRefresh();
                        emptyView.showLoadFail();
                        // Retry repeats the request with the same mPage and the current
                        // parameters.
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取小区列表
     */
    private Observable<BaseEntity> getListObservable() {
        // Builds the same parameters as getInfoList but returns the request unsubscribed, so
        // lazyLoad can merge it with the filter request. mParamMaps must already exist when this
        // is called.
        mParamMaps.put("page", "" + mPage);
        if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
            mParamMaps.put("lat", mLat);
            mParamMaps.put("lng", mLng);
        }
        if (!TextUtils.isEmpty(mKeyWord)) {
            mParamMaps.put("kw", mKeyWord);
        }

        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity paramsEntity = mDeitcParams.get(i);
                mParamMaps.put(paramsEntity.getKey(), String.valueOf(paramsEntity.getValue()));
                if ("kw".equals(paramsEntity.getKey())) {
                    et_search.setText(paramsEntity.getValue());
                }
            }
        }
        return RetrofitUtils.getInstance().getApiService().getCommunityHouseData(mParamMaps).
                compose(setThread());
    }

    /**
     * 页面传参
     */
    public static CommunityPriceFragment newInstance(ArrayList<DeitcParamsEntity> deitcParams, String recomId, String keyword) {
        // These keys must match the ones read in init and onNewBundle.
        Bundle args = new Bundle();
        args.putSerializable("params_list", deitcParams);
        args.putString("recom_id", recomId);
        args.putString("key_word", keyword);
        CommunityPriceFragment fragment = new CommunityPriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置筛选数据
     */
    private void setFilterData(FilterEntity data) {
        // Clearing first keeps tabs from piling up when lazyLoad runs again after new arguments.
        ftb_filter.removeViews();
        FilterInfoBean nearFilter = new FilterInfoBean("附近", 2, data.getXqsort());
        FilterInfoBean areaFilter = new FilterInfoBean("区域", 0, data.getArea());
        FilterInfoBean priceFilter = new FilterInfoBean("均价", 1, data.getPlotprice());
        // The last argument is the tab position. The nearby tab must be position 0, because
        // onSelectResult treats item id 0 as the tab that needs a location.
        ftb_filter.addFilterItem(nearFilter.getTabName(), nearFilter.getFilterData(), nearFilter.getPopupType(), 0);
        ftb_filter.addFilterItem(areaFilter.getTabName(), areaFilter.getFilterData(), areaFilter.getPopupType(), 1);
        ftb_filter.addFilterItem(priceFilter.getTabName(), priceFilter.getFilterData(), priceFilter.getPopupType(), 2);
    }

    /**
     * 设置房源数据
     */
    private void setInfoListData(InfoListEntity data) {
        // Recorded before the empty check, so the scroll listener knows the page count even when
        // this page is empty.
        allPage = data.getPage_count();
        if (data.getList() != null && data.getList().size() > 0) {
            // Pull-to-refresh is turned off while a keyword search is shown.
            if (!TextUtils.isEmpty(mKeyWord)) {
                refresh.setEnabled(false);
            } else {
                refresh.setEnabled(true);
            }
            // Later pages append to mList, which the adapter shares, so only a notify is needed.
            // Page 1 replaces the list and toasts the server's total count.
            if (mPage != 1) {
                mList.addAll(data.getList());
                mAdapter.notifyDataSetChanged();
            } else {
                mList.clear();
                mList.addAll(data.getList());
                mAdapter.notifyDataSetChanged();
                int totalNum = data.getTotal_num();
                String messsage = getResources().getString(R.string.total_xiaoqu_num, String.valueOf(totalNum));
                Toast.makeText(_mActivity, messsage, Toast.LENGTH_LONG).show();
                // With a single page there is nothing to load, so the no-more footer shows at
                // once. Otherwise the progress footer invites further scrolling.
                if (allPage == 1) {
                    mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                } else {
                    mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                }
            }
        } else {
            // An empty first page means no results at all. An empty later page only means the end
            // of the list.
            if (mPage == 1) {
                mList.clear();
                mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                refresh.setEnabled(false);
            } else {
                mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
            }
        }
    }

    private void setListener() {
        /**
         * 刷新
         */
        refresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // A pull always restarts from page 1, and setInfoListData then replaces the list.
                mPage = 1;
                getInfoList();
            }
        });

        /**
         * 列表上拉
         */
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Tracked on every scroll so the idle check below can test whether the last
                // adapter position is on screen.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    // mPage is raised before the bound check. For example, with allPage 3 and page
                    // 3 shown, mPage becomes 4, which is more than 3, so only the no-more footer
                    // is set and no request is made.
                    mPage++;
                    if (allPage == 0) {
                        mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                    } else if (mPage <= allPage) {
                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                        getInfoList();
                    } else {
                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                    }
                }
            }
        });
        /**
         * 搜索
         */
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen with the current search text. It is started with
                // SINGLETASK.
                SearchFragment searchFragment = SearchFragment.newInstance(7, et_search.getText().toString(), -1, 1);
                start(searchFragment, SINGLETASK);
            }
        });
        /**
         * 地图
         */
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.jumpIntent(_mActivity, new Intent(_mActivity, MapHouseActivity.class));
            }
        });
    }


    @Override
    protected void init() {
        // The arguments come from newInstance. Without them, keyword, recom id and extra pairs
        // stay null and the plain list loads.
        if (getArguments() != null) {
            mDeitcParams = (ArrayList<DeitcParamsEntity>) getArguments().getSerializable("params_list");
            recomId = getArguments().getString("recom_id");
            mKeyWord = getArguments().getString("key_word");
        }
        mBaiduLocation = new BaiduMapManager(_mActivity);
        ftb_filter.removeViews();
        mList = new ArrayList<CommunityHouseListEntity>();
        // The adapter holds mList itself, so setInfoListData changes the list in place and then
        // notifies.
        mAdapter = new CommunityPriceAdapter(mList, _mActivity, R.layout.item_housing_estate);
        // Kept in a field because the scroll listener reads the last visible position from it.
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(mAdapter);
        ftb_filter.setOnSelectResultListener(this);
        if (!TextUtils.isEmpty(mKeyWord)) {
            et_search.setText(mKeyWord);
        }
        // Must run after the adapter and layout manager exist, because the listeners use both.
        setListener();
    }

    @Override
    protected void lazyLoad() {
        emptyView.show(true);
        // A fresh map drops parameters from an earlier search. It has to be made before
        // getListObservable writes into it.
        mParamMaps = new HashMap<>();
        // Both requests are built right away with the current mPage, then sent together, so tabs
        // and list appear in one pass.
        doMergeRequest(getFilterObservable(), getListObservable())
                .subscribe(new BaseMergeObserver() {
                    @Override
                    protected void onSuccess(BaseMergeEntity entity) {
                        // The instanceof checks guard the casts from the raw BaseEntity data and
                        // also skip a null payload.
                        if (entity.getFilter().getData() instanceof FilterEntity) {
                            FilterEntity filterEntity = (FilterEntity) entity.getFilter().getData();
                            if (filterEntity != null) {
                                setFilterData(filterEntity);
                            }
                        }
                        if (entity.getList().getData() instanceof InfoListEntity) {
                            InfoListEntity infoEntity = (InfoListEntity) entity.getList().getData();
                            if (infoEntity != null) {
                                setInfoListData(infoEntity);
                            }
                        }
                        emptyView.hide();
                    }

                    @Override
                    protected void onFailure(Throwable e, String error) {
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry repeats the whole merged load, filters included.
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_house_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBaiduLocation != null) {
            // Only stops location when the manager was created in init.
            mBaiduLocation.stopLocation();
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        // New arguments restart the screen: fresh fields, cleared tabs, page 1 and a full merged
        // reload.
        super.onNewBundle(args);
        if (args != null) {
            mDeitcParams = (ArrayList<DeitcParamsEntity>) args.getSerializable("params_list");
            recomId = args.getString("recom_id");
            mKeyWord = args.getString("key_word");
        }
        if (!TextUtils.isEmpty(mKeyWord)) {
            et_search.setText(mKeyWord);
        }
        ftb_filter.removeViews();
        mPage = 1;
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so visible time is counted
        // per visit.
        MobclickAgent.onPageEnd("小区房价");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("小区房价");
    }


    @Override
    public void onSelectResult(FilterResultBean resultBean) {
        // The loading view is shown below the toolbar so the filter tabs stay visible.
        emptyView.show(true, Const.TOOLBAR_HEIGHT);
        // Hands the selection and the shared parameter map to AppUtils.getFilterParams, with
        // "sort" as the key name, before any reload reads the map.
        AppUtils.getFilterParams(resultBean, mParamMaps, "sort");
        for (String key : mParamMaps.keySet()) {
            LogUtils.e("key=" + key + " value=" + mParamMaps.get(key));
        }
        // Item 0 is the nearby tab placed at position 0 by setFilterData. It needs coordinates
        // before the list can reload, while other tabs reload at once.
        if (resultBean.getItemId() == 0) {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                //已有定位权限，直接获取百度定位
                LogUtils.e("存在定位权限****");
                mBaiduLocation.getLocationData(new BaiduMapManager.LocationCallBack() {
                    @Override
                    public void response(BaiduLocationEntity locationEntity) {
                        //通过entity拿到经纬度
                        LogUtils.e(locationEntity.getLatitude() + ":" + locationEntity.getLongitude());
                        mLat = String.valueOf(locationEntity.getLatitude());
                        mLng = String.valueOf(locationEntity.getLongitude());
                        mPage = 1;
                        mAdapter.cleanData();
                        // Location is stopped after the first fix, so each selection of this tab
                        // asks for one position only.
                        mBaiduLocation.stopLocation();
                        getInfoList();
                    }
                });
            } else {
                // Asks for the whole location permission group. A rationale dialog is shown first
                // when the system calls for one.
                PermissionUtils.permission("android.permission-group.LOCATION")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(ShouldRequest shouldRequest) {
                                showRationaleDialog(shouldRequest);
                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> granted) {
                                //同意后获取百度定位
                                mBaiduLocation.getLocationData(new BaiduMapManager.LocationCallBack() {
                                    @Override
                                    public void response(BaiduLocationEntity locationEntity) {
                                        mLat = String.valueOf(locationEntity.getLatitude());
                                        mLng = String.valueOf(locationEntity.getLongitude());
                                        mPage = 1;
                                        mAdapter.cleanData();
                                        mBaiduLocation.stopLocation();
                                        getInfoList();
                                    }
                                });
                            }

                            @Override
                            public void onDenied(List<String> deniedForever, List<String> denied) {
                                //拒绝定位，加载默认列表
                                mLat = "";
                                mLng = "";
                                mPage = 1;
                                mAdapter.cleanData();
                                getInfoList();
                            }
                        })
                        .request();
            }
        } else {
            mPage = 1;
            mAdapter.cleanData();
            getInfoList();
        }
    }

    /**
     * 动态添加定位权限,Show a dialog explaining why the permission is needed and then request the permission
     * 解释需要定位权限
     */
    public void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest request) {
        // Continues or abandons the pending permission request. The dialog cannot be cancelled, so
        // the user must press OK (ask again) or cancel (stop asking).
        new AlertDialog.Builder(_mActivity, R.style.Translucent_NoTitle)
                .setMessage(getString(R.string.location_again))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.again(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.again(false);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
