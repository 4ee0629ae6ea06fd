/*
 * Shows a paged list of schools with three filter tabs, loaded from the server through
 * RetrofitUtils. lazyLoad fetches the filter options and page one together; after that,
 * pull-to-refresh, scrolling to the end and picking a filter all go through getInfoList. That
 * method reuses the shared mParamMaps, so the page number and every chosen filter go with each
 * request. mPage, allPage and isLoading link the scroll listener to the response handlers, which
 * decide whether rows are replaced or appended and which footer state is shown.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.adapter.SchoolHouseAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseMergeObserver;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.Const;
import com.ellador.house.entity.BaseMergeEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.entity.SchoolHouseListEntity;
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
 * 学校找房列表
 */
public class SchoolHouseFragment extends BaseBackFragment implements OnSelectResultListener {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list the adapter is built on, so changing it and calling notifyDataSetChanged
     * updates the rows.
     */
    private List<SchoolHouseListEntity> mList;
    private SchoolHouseAdapter mAdapter;
    /**
     * Request parameters shared by all list requests: filter keys set by onSelectResult plus
     * "page". Created in lazyLoad, so list requests need lazyLoad to have run first.
     */
    private Map<String, String> mParamMaps;
    /**
     * 1-based page currently requested or shown.
     */
    private int mPage = 1;
    /**
     * Total page count from the last list response; stays 0 until one arrives.
     */
    private int allPage;
    /**
     * Set only by getInfoList, so the scroll listener does not start a second page request while
     * one is running.
     */
    private boolean isLoading;

    public static SchoolHouseFragment newInstance() {
        // The bundle is empty; the fragment takes no arguments.
        Bundle args = new Bundle();
        SchoolHouseFragment fragment = new SchoolHouseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_school_house;
    }

    @Override
    protected void init() {
        tv_title.setText(getResources().getString(R.string.school_house));
        // Clears any filter tabs; setFilterData adds the real ones after the first response.
        ftb_filter.removeViews();
        mList = new ArrayList<>();
        mAdapter = new SchoolHouseAdapter(mList, _mActivity, R.layout.item_school_house);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(mAdapter);
        ftb_filter.setOnSelectResultListener(this);
        setListener();
    }

    @Override
    protected void lazyLoad() {
        emptyView.show(true);
        // Replaces the parameter map, which drops earlier filters. It must be set before
        // getListObservable() is evaluated below, because that method writes the page into it.
        mParamMaps = new HashMap<>();
        doMergeRequest(getFilterObservable(), getListObservable()).subscribe(
                new BaseMergeObserver() {
                    @Override
                    protected void onSuccess(BaseMergeEntity responseEntity) {

                        // The instanceof checks skip a part whose data is missing or of another
                        // type, so one bad half does not stop the other half from being applied.
                        if (responseEntity.getFilter().getData() instanceof FilterEntity) {
                            FilterEntity filterEntity = (FilterEntity) responseEntity.getFilter().getData();
                            if (filterEntity != null) {
                                setFilterData(filterEntity);
                            }
                        }

                        if (responseEntity.getList().getData() instanceof InfoListEntity) {
                            InfoListEntity resultListEntity = (InfoListEntity) responseEntity.getList().getData();
                            if (resultListEntity != null) {
                                setInfoListData(resultListEntity);
                            }
                        }
                        emptyView.hide();
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying reruns the whole combined load, filters included.
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * 学校筛选属性请求
     */
    private Observable<BaseEntity> getFilterObservable() {
        Map<String, String> params = new HashMap<>();
        // Fixed category key that selects which filter set the server returns.
        params.put("cate", "xxsearchcate");
        return RetrofitUtils.getInstance().getApiService()
                .getListFilterData(params)
                .compose(setThread());
    }

    /**
     * 学校列表请求
     */
    private Observable<BaseEntity> getListObservable() {
        // Writes the page into the shared map rather than a copy, so the value stays there for
        // later requests.
        mParamMaps.put("page", mPage + "");
        return RetrofitUtils.getInstance().getApiService()
                .getSchoolListData(mParamMaps)
                .compose(setThread());
    }

    private void getInfoList() {
        isLoading = true;
        mParamMaps.put("page", mPage + "");
        RetrofitUtils.getInstance().getApiService()
                .getSchoolListData(mParamMaps)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<SchoolHouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<SchoolHouseListEntity>> responseEntity) {
                        // Cleared first in every callback so a later scroll can start a new load.
                        isLoading = false;
                        try {
                            refresh.finishRefresh();
                            emptyView.hide();
                            InfoListEntity<SchoolHouseListEntity> infoListEntity = responseEntity.getData();
                            if (infoListEntity != null) {
                                setInfoListData(infoListEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<SchoolHouseListEntity>> rootBean) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // Undoes the increment the scroll listener made before a load, so the same
                        // page is asked for again next time. Example: a load of page 3 is
                        // rejected, mPage goes back to 2, and the next scroll to the end requests
                        // 3 again.
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        isLoading = false;
                        refresh.finishRefresh();
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry uses the current mPage and mParamMaps.
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }


    private void setFilterData(FilterEntity entity) {
        ftb_filter.removeViews();
        // All three tabs use popup type 2. The order they are added (0 area, 1 type, 2 sort) must
        // match the popup-index switch in onSelectResult.
        FilterInfoBean areaBean = new FilterInfoBean("区域", 2, entity.getArea());
        FilterInfoBean typeBean = new FilterInfoBean("类型", 2, entity.getXxsource());
        FilterInfoBean sortBean = new FilterInfoBean("排序", 2, entity.getXxsort());

        ftb_filter.addFilterItem(areaBean.getTabName(), areaBean.getFilterData(), areaBean.getPopupType(), 0);
        ftb_filter.addFilterItem(typeBean.getTabName(), typeBean.getFilterData(), typeBean.getPopupType(), 1);
        ftb_filter.addFilterItem(sortBean.getTabName(), sortBean.getFilterData(), sortBean.getPopupType(), 2);

    }

    /**
     * 初始化列表数据
     */
    private void setInfoListData(InfoListEntity entity) {

        allPage = entity.getPage_count();
        // An empty first page means no results: the list is cleared and pull-to-refresh is turned
        // off. An empty later page only marks the end of the list.
        if (entity.getList() == null || entity.getList().size() <= 0) {
            if (mPage == 1) {
                mList.clear();
                mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                refresh.setEnabled(false);
            } else {
                mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
            }
        } else {
            refresh.setEnabled(true);
            if (mPage == 1) {
                mList.clear();
                mList.addAll(entity.getList());
                // Page one replaces the rows, and the total count is shown once per fresh load.
                mAdapter.notifyDataSetChanged();

                int totalNum = entity.getTotal_num();
                String totalStr = getResources().getString(R.string.total_school_num, totalNum + "");
                Toast.makeText(_mActivity, totalStr, Toast.LENGTH_LONG).show();

                // With one page there is nothing more to load. Otherwise the footer shows progress
                // for the next page.
                if (allPage == 1) {
                    mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                } else {
                    mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                }
            } else {
                // Later pages append to the rows already there.
                mList.addAll(entity.getList());
                mAdapter.notifyDataSetChanged();
            }
        }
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
                // Refresh starts again from page one, keeping the current filters.
                mPage = 1;
                getInfoList();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stores the last visible position on each scroll so the idle check below can tell
                // whether the end of the list is on screen.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling has stopped with the last adapter position in view and
                // no request running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    mPage++;

                    // allPage is 0 until a response gives a page count, so no request is made.
                    // mPage has already been incremented at this point.
                    if (allPage == 0) {
                        mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                        return;
                    }

                    // Example: allPage 3 and mPage 2 → 3, which loads page 3. A further scroll
                    // makes 4 > 3 and shows the no-more footer without a request.
                    if (mPage <= allPage) {
                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                        getInfoList();
                    } else {
                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                    }
                }
            }
        });
    }

    @Override
    public void onSelectResult(FilterResultBean resultBean) {
        emptyView.show(true, Const.TOOLBAR_HEIGHT);
        String key = null;
        // The popup index is the tab position used in setFilterData. Any other index leaves key
        // null.
        if (resultBean.getPopupIndex() == 0) {
            key = "area";
        } else if (resultBean.getPopupIndex() == 1) {
            key = "type";
        } else if (resultBean.getPopupIndex() == 2) {
            key = "sort";
        }
        // Passes the selection, the shared map and the key to AppUtils.getFilterParams, which
        // receives the same map the list requests use.
        AppUtils.getFilterParams(resultBean, mParamMaps, key);
        for (String mapKey : mParamMaps.keySet()) {
            Log.e("LUYS", "key=" + mapKey + " value=" + mParamMaps.get(mapKey));
        }
        // A new filter restarts paging and clears the rows before the reload.
        mPage = 1;
        mAdapter.cleanData();
        getInfoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking for the analytics page view; onPause ends it under the same name,
        // so the two names must stay equal.
        MobclickAgent.onPageStart("学校找房");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("学校找房");
    }
}
