/*
 * Shows a paged list of second-hand house listings with a four-tab filter bar, a search field and
 * a map button. The first load, lazyLoad, merges a filter-options request with the first list page
 * and fills both. Later loads (pull-to-refresh, scrolling to the end, a filter change) go through
 * getInfoList, which fetches only the list. Every list request reads the shared mParamMaps:
 * setParams builds it from the HouseParams arguments, each request adds page, guesslike and kw,
 * and onSelectResult merges filter choices into it. mPage and allPage drive paging: page 1
 * replaces the rows, higher pages append them, and isLoading keeps a scroll from starting a second
 * getInfoList while one runs.
 */
package com.ellador.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.apputils.LogUtils;
import com.ellador.house.R;
import com.ellador.house.activity.MapHouseActivity;
import com.ellador.house.adapter.HouseListAdapter;
import com.ellador.house.adapter.HouseListNodataAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseMergeObserver;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.Const;
import com.ellador.house.entity.BaseMergeEntity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.FilterMulSelectEntity;
import com.ellador.house.entity.FilterSelectedEntity;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.HouseParams;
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
 * 二手房列表页
 */

public class SecondHouseFragment extends BaseBackFragment implements OnSelectResultListener {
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

    /**
     * Rows handed to mAdapter when it is built; the callbacks clear or append to this list and
     * then reattach or notify the adapter.
     */
    private List<HouseListEntity> mList;
    private LinearLayoutManager linearLayoutManager;
    private HouseListAdapter mAdapter;
    /**
     * Created only when a first page comes back empty but with a "like" list; stays null
     * otherwise, which is why onSelectResult checks it before clearing.
     */
    private HouseListNodataAdapter nodataAdapter;
    /**
     * One-based page number sent as "page"; reset to 1 by refresh, new arguments and filter
     * changes, raised by the scroll listener, and lowered again in showMessage for pages above 1.
     */
    private int mPage = 1;
    private String recomId;//  栏目ID
    private String mKeyWord;//  搜索关键字
    private HouseParams mParams;

    /**
     * Taken from page_count of the latest list response; the scroll listener stops paging once
     * mPage passes it and treats 0 as an empty result.
     */
    private int allPage;// 总页数
    /**
     * True from the start of getInfoList until one of its callbacks runs; the scroll listener
     * ignores end-of-list events while it is set.
     */
    private boolean isLoading;
    /**
     * Query parameters for every list request, keyed by server parameter names; recreated in init
     * and onNewBundle so values from earlier arguments or filters are dropped.
     */
    private Map<String, String> mParamMaps;
    /**
     * Key/value pairs from HouseParams, copied into mParamMaps by setParams.
     */
    private ArrayList<DeitcParamsEntity> mDeitcParams;

    /**
     * Rebuilds the shared AppUtils.mSelectedKeys from the multi-select groups, adding a group's
     * sort key for each option that is selected and is not the "no limit" option (tid -1).
     * Example: a group with options tid -1 and tid 5 both selected adds its key once, from tid 5.
     */
    private void cacheMulSelectKey(List<FilterMulSelectEntity> entityList) {
        AppUtils.mSelectedKeys.clear();
        for (int i = 0; i < entityList.size(); i++) {
            FilterMulSelectEntity mulSelectEntity = entityList.get(i);
            List<FilterSelectedEntity> sortdata = mulSelectEntity.getSortdata();
            for (int j = 0; j < sortdata.size(); j++) {
                FilterSelectedEntity selectedEntity = sortdata.get(j);
                // 已选中并且不为不限(tid=-1)则添加
                if (selectedEntity.getSelected() == 1 && selectedEntity.getTid() != -1) {
                    AppUtils.mSelectedKeys.add(mulSelectEntity.getSortKey());
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_house_list;
    }

    @Override
    protected void init() {
        // Created before setParams runs, because setParams writes into it.
        mParamMaps = new HashMap<>();
        if (getArguments() != null) {
            // Without this key mParams stays null, so no preset parameters, recommendation id or
            // keyword are applied.
            mParams = (HouseParams) getArguments().getSerializable("second_house_params");
            if (mParams != null) {
                mDeitcParams = mParams.getParams();
                recomId = mParams.getRecomId();
                mKeyWord = mParams.getKeyWord();
            }
            setParams();
        }
        mList = new ArrayList<>();
        mAdapter = new HouseListAdapter(mList, _mActivity, R.layout.item_info);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        // Clears any old tabs; setFilterData adds them again after the first response.
        ftb_filter.removeViews();
        ftb_filter.setOnSelectResultListener(this);
        // 判断是否传入了参数
        if (!TextUtils.isEmpty(mKeyWord)) {
            et_search.setText(mKeyWord);
            refresh.setEnabled(false);
        } else {
            refresh.setEnabled(true);
        }
        setListener();
    }

    @Override
    protected void lazyLoad() {
        // Shows the loading view until the merged callback hides it or shows the failure view.
        emptyView.show(true);
        // Both requests travel through one merged stream, so one success callback receives the
        // filter options and the first page together.
        doMergeRequest(getFilterObservable(), getListObservable())
                .subscribe(new BaseMergeObserver() {
                    @Override
                    protected void onSuccess(BaseMergeEntity entity) {
                        // 加载成功
                        if (entity.getFilter().getData() instanceof FilterEntity) {
                            FilterEntity filterEntity = (FilterEntity) entity.getFilter().getData();
                            if (filterEntity != null) {
                                setFilterData(filterEntity);
                            }
                        }
                        if (entity.getList().getData() instanceof InfoListEntity) {
                            InfoListEntity infoListEntity = (InfoListEntity) entity.getList().getData();
                            if (infoListEntity != null) {
                                // Stored before the empty check, so the scroll listener sees the
                                // page count even when this page has no rows.
                                allPage = infoListEntity.getPage_count();
                                if ((infoListEntity.getList() != null && infoListEntity.getList().size() > 0)) {
                                    if (!TextUtils.isEmpty(mKeyWord)) {
                                        refresh.setEnabled(false);
                                    } else {
                                        refresh.setEnabled(true);
                                    }
                                    // The first page replaces all rows and reattaches mAdapter,
                                    // which also undoes a switch to the recommendation adapter.
                                    if (mPage == 1) {
                                        mList.clear();
                                        mList.addAll(infoListEntity.getList());
                                        rv_content.setLayoutManager(linearLayoutManager);
                                        rv_content.setAdapter(mAdapter);
                                        int total_num = infoListEntity.getTotal_num();
                                        String text = getResources().getString(R.string.total_house_num, total_num + "");
                                        Toast.makeText(_mActivity, text, Toast.LENGTH_LONG).show();
                                        //总页数为1就不再显示底部
                                        if (allPage != 1) {
                                            mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                                        } else {
                                            mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                                        }
                                    } else {
                                        mList.addAll(infoListEntity.getList());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // No rows means pull-to-refresh is turned off whatever the
                                    // keyword.
                                    refresh.setEnabled(false);
                                    //没有搜索结果
                                    if (mPage == 1) {
                                        mList.clear();
                                        List<HouseListEntity> likeList = infoListEntity.getLikelist();
                                        if (likeList != null && likeList.size() > 0) {
                                            setNoSearchData(likeList);
                                        } else {
                                            // mAdapter is attached only if the list has no adapter
                                            // yet, so its REQUEST_EMPTY footer has somewhere to
                                            // show.
                                            if (rv_content.getAdapter() == null) {
                                                rv_content.setLayoutManager(linearLayoutManager);
                                                rv_content.setAdapter(mAdapter);
                                            }
                                            mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                                        }
                                    }
                                }
                            }
                        }
                        emptyView.hide();
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) {
                        emptyView.showLoadFail();
                        // Retry runs lazyLoad again, repeating both the filter and the list
                        // request with the current mPage.
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Swaps in a separate adapter for the recommended houses shown when a search has no results;
     * the next first-page success puts mAdapter back.
     */
    private void setNoSearchData(List<HouseListEntity> list) {
        nodataAdapter = new HouseListNodataAdapter(list, _mActivity, R.layout.item_info);
        rv_content.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv_content.setAdapter(nodataAdapter);
    }

    public static SecondHouseFragment newInstance(HouseParams params) {
        // With null params the bundle is empty, so init finds no HouseParams and loads with
        // defaults.
        Bundle args = new Bundle();
        if (params != null) {
            args.putSerializable("second_house_params", params);
        }
        SecondHouseFragment fragment = new SecondHouseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle newBundle) {
        super.onNewBundle(newBundle);
        mParamMaps = new HashMap<>();
        if (newBundle != null) {
            mParams = (HouseParams) newBundle.getSerializable("second_house_params");
            if (mParams != null) {
                mDeitcParams = mParams.getParams();
                recomId = mParams.getRecomId();
                mKeyWord = mParams.getKeyWord();
            }
            setParams();
        }
        // 判断是否传入了参数
        if (!TextUtils.isEmpty(mKeyWord)) {
            et_search.setText(mKeyWord);
            refresh.setEnabled(false);
        } else {
            refresh.setEnabled(true);
        }
        // Tabs are cleared before lazyLoad so setFilterData rebuilds them from the new response.
        ftb_filter.removeViews();
        mPage = 1;
        // 按新参数重新加载
        lazyLoad();
    }

    /**
     * Copies every preset parameter into mParamMaps, turning each value into text; a "kw" entry is
     * also shown in the search field.
     */
    private void setParams() {
        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity entity = mDeitcParams.get(i);
                mParamMaps.put(entity.getKey(), entity.getValue() + "");
                if ("kw".equals(entity.getKey())) {
                    et_search.setText(entity.getValue());
                }
            }
        }
    }

    /**
     * 获取筛选数据
     */
    private Observable<BaseEntity> getFilterObservable() {
        // The filter request always sends cate "esfsearchcate", and recom_id only when a
        // recommendation id was passed in.
        Map<String, String> map = new HashMap<>();
        map.put("cate", "esfsearchcate");
        if (!TextUtils.isEmpty(recomId)) {
            map.put("recom_id", recomId);
        }
        // setThread from the base class sets the threads for the request and its result.
        return RetrofitUtils.getInstance()
                .getApiService()
                .getListFilterData(map)
                .compose(setThread());
    }

    private Observable<BaseEntity> getListObservable() {
        // Written into the shared map, so later getInfoList calls start from these values until
        // they overwrite them.
        mParamMaps.put("page", mPage + "");
        mParamMaps.put("guesslike", 1 + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            mParamMaps.put("kw", mKeyWord);
        }
        return RetrofitUtils.getInstance()
                .getApiService()
                .getSecondHouseData(mParamMaps)
                .compose(setThread());
    }

    /**
     * Builds the four tabs (area, total price, layout, more) at positions 0 to 3, each using its
     * position as popup type.
     */
    private void setFilterData(FilterEntity entity) {
        ftb_filter.removeViews();
        FilterInfoBean areaBean = new FilterInfoBean("区域", 0, entity.getArea());
        FilterInfoBean priceBean = new FilterInfoBean("总价", 1, entity.getEsfzzprice());
        FilterInfoBean houseTypeBean = new FilterInfoBean("户型", 2, entity.getResoldhuxing());
        FilterInfoBean moreBean = new FilterInfoBean("筛选", 3, entity.getEsfzzmore());
        // 为默认数据添加默认选中
        cacheMulSelectKey(entity.getEsfzzmore());
        ftb_filter.addFilterItem(areaBean.getTabName(), areaBean.getFilterData(), areaBean.getPopupType(), 0);
        ftb_filter.addFilterItem(priceBean.getTabName(), priceBean.getFilterData(), priceBean.getPopupType(), 1);
        ftb_filter.addFilterItem(houseTypeBean.getTabName(), houseTypeBean.getFilterData(), houseTypeBean.getPopupType(), 2);
        ftb_filter.addFilterItem(moreBean.getTabName(), moreBean.getFilterData(), moreBean.getPopupType(), 3);
    }

    private void getInfoList() {
        // Set before the request so a scroll during the load cannot start another page.
        isLoading = true;
        mParamMaps.put("page", mPage + "");
        mParamMaps.put("guesslike", 1 + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            mParamMaps.put("kw", mKeyWord);
        }
        // Logs every parameter of this request, one key and value per entry.
        for (String key : mParamMaps.keySet()) {
            LogUtils.e("key:" + key + "\nvalue:" + mParamMaps.get(key));
        }
        RetrofitUtils.getInstance()
                .getApiService()
                .getSecondHouseData(mParamMaps)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<HouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<HouseListEntity>> entity) {
                        isLoading = false;
                        try {
                            InfoListEntity<HouseListEntity> data = entity.getData();
                            emptyView.hide();
                            // Ends the pull-to-refresh animation for refresh-started and
                            // scroll-started loads alike.
                            refresh.finishRefresh();
                            if (data != null) {
                                allPage = data.getPage_count();
                                if (data.getList() != null && data.getList().size() > 0) {
                                    if (!TextUtils.isEmpty(mKeyWord)) {
                                        refresh.setEnabled(false);
                                    } else {
                                        refresh.setEnabled(true);
                                    }
                                    if (mPage == 1) {
                                        mList.clear();
                                        mList.addAll(data.getList());
                                        rv_content.setLayoutManager(linearLayoutManager);
                                        rv_content.setAdapter(mAdapter);
                                        int total_num = data.getTotal_num();
                                        String text = getResources().getString(R.string.total_house_num, total_num + "");
                                        Toast.makeText(_mActivity, text, Toast.LENGTH_LONG).show();
                                        if (allPage != 1) {
                                            mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);//显示底部
                                        } else {
                                            mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                                        }
                                    } else {
                                        mList.addAll(data.getList());
                                        mAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // An empty first page empties the list and turns refresh off,
                                    // then shows recommendations if any, else the empty footer; an
                                    // empty later page only shows NOMORE.
                                    if (mPage == 1) {
                                        mList.clear();
                                        refresh.setEnabled(false);
                                        List<HouseListEntity> likelist = data.getLikelist();
                                        if (likelist != null && likelist.size() > 0) {
                                            setNoSearchData(likelist);
                                        } else {
                                            if (rv_content.getAdapter() == null) {
                                                rv_content.setLayoutManager(linearLayoutManager);
                                                rv_content.setAdapter(mAdapter);
                                            }
                                            mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                                        }
                                    } else {
                                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<HouseListEntity>> rootBean) {
                        // Clears loading state and, for pages above 1, rolls mPage back so the
                        // next scroll asks for the same page again. Example: a response sent here
                        // for page 3 leaves mPage at 2.
                        isLoading = false;
                        refresh.finishRefresh();
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) {
                        isLoading = false;
                        refresh.finishRefresh();
                        emptyView.showLoadFail();
                        // Retry repeats getInfoList with the current mPage and parameters.
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setListener() {
        refresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {
            }

            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, which replaces the rows on success.
                mPage = 1;
                getInfoList();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled so the idle check can tell whether the last item is visible.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling has stopped, the last visible position is the
                // adapter's final item and no load is running. Example: with 21 items, last
                // visible position 20 gives 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    // mPage is raised before the checks and is not lowered when they stop.
                    // Example: allPage 3 and mPage 3 gives mPage 4, the NOMORE footer and no
                    // request.
                    mPage++;
                    if (allPage == 0) {
                        mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                        return;
                    }
                    if (mPage <= allPage) {
                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                    } else {
                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                        return;
                    }
                    getInfoList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // 搜索
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page with the field's current text.
                start(SearchFragment.newInstance(1, et_search.getText().toString(), -1, 0), SINGLETASK);
            }
        });
        // 地图
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mActivity, MapHouseActivity.class);
                // Opens the map screen with TYPE_TAB 0.
                intent.putExtra("TYPE_TAB", 0);
                AppUtils.jumpIntent(_mActivity, intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end for analytics are paired across onResume and onPause under the same
        // page name.
        MobclickAgent.onPageStart("二手房");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("二手房");
    }

    @Override
    public void onSelectResult(FilterResultBean resultBean) {
        emptyView.show(true, Const.TOOLBAR_HEIGHT);
        AppUtils.getFilterParams(resultBean, mParamMaps, "bedroom");
        mPage = 1;
        mAdapter.cleanData();
        if (nodataAdapter != null) {
            nodataAdapter.cleanData();
        }
        getInfoList();
    }
}
