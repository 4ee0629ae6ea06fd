/*
 * Shows a paged list of rental listings for one residential community or development, with a
 * four-tab filter bar above it. On first load, lazyLoad sends the filter-options request and the
 * first-page request together and fills both the filter bar and the list. Later pages,
 * pull-to-refresh and filter changes go through getInfoList alone. mParamMaps holds the shared
 * query: filter selections, the page number and the caller's params all build up in it. lazyLoad
 * creates that map, so it must run before getInfoList or onSelectResult. mPage, mAllPage and
 * isLoading together decide when scrolling loads another page.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.adapter.RentHouseListAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseMergeObserver;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.BaseMergeEntity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectResultListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区或楼盘下租房房源
 */
public class CommunityRentFragment extends BaseBackFragment implements OnSelectResultListener {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.refresh)
    PullRefreshLayout refresh;

    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Rows shown by the list. They are handed to the adapter at construction and then changed in
     * place by setInfoListData, followed by notifyDataSetChanged.
     */
    private List<HouseListEntity> mList;

    private RentHouseListAdapter mAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Query parameters for the rent list request. Each lazyLoad creates a new map, so filter
     * selections made before a reload are dropped. The map then fills with filter selections, the
     * page number and the caller's params.
     */
    private Map<String, String> mParamMaps;

    /**
     * 1-based number of the page last requested. It is raised before a scroll-triggered load and
     * stepped back in showMessage for pages above 1.
     */
    private int mPage = 1;
    /**
     * Page count from the latest list response; a scroll-triggered load runs only while mPage is
     * at most this value.
     */
    private int mAllPage;
    /**
     * True while a getInfoList request is running, so reaching the bottom of the list does not
     * start a second page load.
     */
    private boolean isLoading;

    private ArrayList<DeitcParamsEntity> mDeitcParams;
    private String mTitle;
    private String recomId;

    /**
     * Packs the community's extra list params, the id sent with the filter request and the header
     * title; init and onNewBundle read them back under the same keys.
     */
    public static CommunityRentFragment newInstance(ArrayList<DeitcParamsEntity> params, String recomId, String title) {
        Bundle args = new Bundle();
        args.putSerializable("params_list", params);
        args.putString("recom_id", recomId);
        args.putString("title", title);
        CommunityRentFragment fragment = new CommunityRentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // Arguments may be missing, which leaves the params, id and title null; each later use of
        // them checks for null or empty first.
        if (getArguments() != null) {
            mDeitcParams = (ArrayList<DeitcParamsEntity>) getArguments().getSerializable("params_list");
            recomId = getArguments().getString("recom_id");
            mTitle = getArguments().getString("title");
        }
        mList = new ArrayList<>();
        // The filter bar starts with no tabs; setFilterData adds them once the filter request
        // returns.
        ftb_filter.removeViews();
        mAdapter = new RentHouseListAdapter(mList, _mActivity, R.layout.item_rent_house);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(mAdapter);

        ftb_filter.setOnSelectResultListener(this);
        if (!TextUtils.isEmpty(mTitle)) {
            // For example, the title X is shown as X（租房）.
            tv_title.setText(mTitle + "（租房）");
        }
        //监听
        setListener();
    }

    /**
     * Shows the full-page loading state and resets the query map, then merges the filter request
     * with the page request. On success, each half is applied only if its data has the expected
     * type. On failure, tapping the error view reruns the whole lazyLoad.
     */
    @Override
    protected void lazyLoad() {
        emptyView.show(true);
        mParamMaps = new HashMap<>();
        doMergeRequest(getFilterObservable(), getListObservable()).subscribe(new BaseMergeObserver() {
            @Override
            protected void onSuccess(BaseMergeEntity response) {
                // instanceof is false for null data, so a missing half is simply skipped and the
                // other half is still applied.
                if (response.getFilter().getData() instanceof FilterEntity) {
                    FilterEntity filterEntity = (FilterEntity) response.getFilter().getData();
                    if (filterEntity != null) {
                        setFilterData(filterEntity);
                    }
                }
                if (response.getList().getData() instanceof InfoListEntity) {
                    InfoListEntity infoListEntity = (InfoListEntity) response.getList().getData();
                    if (infoListEntity != null) {
                        setInfoListData(infoListEntity);
                    }
                }
                emptyView.hide();
            }

            @Override
            protected void onFailure(Throwable t, String message) {
                emptyView.showLoadFail();
                emptyView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lazyLoad();
                    }
                });
                Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comu_rent;
    }

    /**
     * Handles reuse of this fragment with new arguments. If args is null, the old params, id and
     * title are kept. In both cases the filter tabs and the page are reset and everything is
     * reloaded through lazyLoad, which also discards earlier filter selections.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            mDeitcParams = (ArrayList<DeitcParamsEntity>) args.getSerializable("params_list");
            recomId = args.getString("recom_id");
            mTitle = args.getString("title");
        }
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle + "（租房）");
        }
        ftb_filter.removeViews();
        mPage = 1;
        lazyLoad();
    }

    /**
     * 获取过滤器数据
     *
     * @return
     */
    private Observable<BaseEntity> getFilterObservable() {
        // The filter category is fixed; recom_id is added only when it is non-empty.
        Map<String, String> filterParams = new HashMap<>();
        filterParams.put("cate", "xqzfsearchcate");
        if (!TextUtils.isEmpty(recomId)) {
            filterParams.put("recom_id", recomId);
        }
        return RetrofitUtils.getInstance().getApiService().getListFilterData(filterParams)
                .compose(this.<BaseEntity>setThread());
    }

    /**
     * 获取列表数据
     *
     * @return
     */
    private Observable<BaseEntity> getListObservable() {
        // Caller params are written after the page number and after any filter selections, so an
        // entry with the same key overrides them. An entry keyed title also renames the header;
        // for example, the value X shows X（租房）.
        mParamMaps.put("page", "" + mPage);
        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity params = mDeitcParams.get(i);
                mParamMaps.put(params.getKey(), "" + params.getValue());
                if ("title".equals(params.getKey())) {
                    tv_title.setText(params.getValue() + "（租房）");
                }
            }
        }
        return RetrofitUtils.getInstance().getApiService().getRentHouseData(mParamMaps)
                .compose(this.<BaseEntity>setThread());
    }

    /**
     * 加载列表数据
     */
    private void getInfoList() {
        // Every callback below (success, message and failure) clears isLoading, which lets scroll
        // paging run again.
        isLoading = true;
        // This builds the query the same way getListObservable does; the two must stay in step so
        // the first merged load and later loads send the same query.
        mParamMaps.put("page", "" + mPage);
        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity params = mDeitcParams.get(i);
                mParamMaps.put(params.getKey(), "" + params.getValue());
                if ("title".equals(params.getKey())) {
                    tv_title.setText(params.getValue() + "（租房）");
                }
            }
        }
        RetrofitUtils.getInstance().getApiService().getRentHouseData(mParamMaps)
                .compose(this.<BaseEntity<InfoListEntity<HouseListEntity>>>setThread())
                .subscribe(new BaseObserver<InfoListEntity<HouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<HouseListEntity>> response) {
                        isLoading = false;
                        try {
                            emptyView.hide();
                            refresh.finishRefresh();
                            InfoListEntity<HouseListEntity> listEntity = response.getData();
                            if (listEntity != null) {
                                setInfoListData(listEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<HouseListEntity>> rootBean) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // A reported message means the requested page did not load. Stepping back
                        // a later page number lets the next scroll to the bottom ask for that page
                        // again; page 1 is left as it is.
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    @Override
                    protected void onFailure(Throwable t, String message) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // Failure on any page shows the full-page error view. mPage is not changed
                        // here, so the retry tap requests the same page.
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 设置筛选栏数据
     */
    private void setFilterData(FilterEntity filterData) {
        // The tabs are rebuilt from scratch on each call. The number in each FilterInfoBean is the
        // popup type passed to the tab, and the last argument of addFilterItem is the tab
        // position. Positions 1 and 2 are the ones onSelectResult maps to bedroom and zfmode.
        ftb_filter.removeViews();
        FilterInfoBean priceItem = new FilterInfoBean(
                "租金",
                1,
                filterData.getZfzzprice());
        FilterInfoBean roomItem = new FilterInfoBean(
                "户型",
                2,
                filterData.getResoldhuxing());
        FilterInfoBean modeItem = new FilterInfoBean(
                "方式",
                2,
                filterData.getZfmode());
        FilterInfoBean moreItem = new FilterInfoBean(
                "筛选",
                3,
                filterData.getZfzzmore());
        ftb_filter.addFilterItem(priceItem.getTabName(), priceItem.getFilterData(), priceItem.getPopupType(), 0);
        ftb_filter.addFilterItem(roomItem.getTabName(), roomItem.getFilterData(), roomItem.getPopupType(), 1);
        ftb_filter.addFilterItem(modeItem.getTabName(), modeItem.getFilterData(), modeItem.getPopupType(), 2);
        ftb_filter.addFilterItem(moreItem.getTabName(), moreItem.getFilterData(), moreItem.getPopupType(), 3);

    }

    /**
     * Chooses by page and result. An empty page 1 clears the rows and shows the empty footer. An
     * empty later page shows the no-more footer. A non-empty page 1 replaces the rows and toasts
     * the total count. Any later page is appended. mAllPage is refreshed from every response.
     */
    private void setInfoListData(InfoListEntity<HouseListEntity> infoListData) {
        mAllPage = infoListData.getPage_count();
        if (infoListData.getList() == null || infoListData.getList().size() == 0) {
            if (mPage == 1) {
                mList.clear();
                mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
            } else {
                mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
            }
        } else if (mPage == 1) {
            mList.clear();
            mList.addAll(infoListData.getList());
            mAdapter.notifyDataSetChanged();
            int count = infoListData.getTotal_num();
            String message = getResources().getString(R.string.total_house_num, "" + count);
            Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
            // For example, page_count 3 shows the loading footer because scrolling will fetch page
            // 2, while page_count 1 shows no-more at once.
            if (mAllPage != 1) {
                mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
            } else {
                mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
            }
        } else {
            mList.addAll(infoListData.getList());
            mAdapter.notifyDataSetChanged();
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
                // Pull-to-refresh restarts at page 1 but keeps the current filter selections,
                // since mParamMaps is not reset here.
                mPage = 1;
                getInfoList();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Acts only when scrolling stops with the adapter's last item visible and no
                    // load running.
                    if (lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                        // The page is raised before the bound check. For example, with mAllPage 3
                        // and mPage 3 it becomes 4, shows no-more and stays 4. Each further scroll
                        // to the end raises it again until a refresh or filter change resets it to
                        // 1.
                        mPage++;//页码增长
                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                        if (mPage <= mAllPage) {
                            getInfoList();
                        } else {
                            mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check sees the latest last visible
                // position.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onSelectResult(FilterResultBean selectResult) {
        // Tabs 1 and 2 use the fixed keys bedroom and zfmode. Any other tab passes a null key to
        // AppUtils.getFilterParams, which receives the shared query map along with the selection.
        int popupIndex = selectResult.getPopupIndex();
        String paramKey;
        switch (popupIndex) {
            case 1://户型
                paramKey = "bedroom";
                break;
            case 2://方式
                paramKey = "zfmode";
                break;
            default:
                paramKey = null;
                break;
        }

        AppUtils.getFilterParams(selectResult,
                mParamMaps, paramKey);
        // Writes every current query parameter to the error log after each selection.
        for (String key : mParamMaps.keySet()) {
            Log.e("FilterLog", "key=" + key + " value=" + mParamMaps.get(key));
        }

        // A new selection starts again at page 1. The adapter's cleanData is called and the
        // loading footer is shown before the new request.
        mPage = 1;//页码清空
        mAdapter.cleanData();
        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
        getInfoList();
    }
}
