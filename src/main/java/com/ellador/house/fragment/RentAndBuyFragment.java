/*
 * Shows a list in two modes, mType 1 for the first tab and mType 2 for the second, with a filter
 * bar, pull-to-refresh and load-more. lazyLoad merges the filter request and the list request for
 * the current mType, builds the four filter tabs from the first and fills the list from the
 * second. Refresh, paging and filter changes use getInfoList alone. Selecting a tab clears
 * mParamMaps, resets to page 1, empties the filter bar and reruns lazyLoad. setInfoListData is the
 * one place that replaces or appends to the shared mList.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.adapter.RentAndBuyListAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseMergeObserver;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.Const;
import com.ellador.house.entity.BaseMergeEntity;
import com.ellador.house.entity.FilterEntity;
import com.ellador.house.entity.FilterSelectedEntity;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.entity.RentAndBuyListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectResultListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RentAndBuyFragment extends BaseBackFragment implements OnSelectResultListener {

    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;

    /**
     * Attached once in init and refreshed through notifyDataSetChanged whenever mList changes.
     */
    private RentAndBuyListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private List<RentAndBuyListEntity> mList;
    /**
     * Page to request next. Refresh, tab change and filter change reset it to 1; the scroll
     * listener raises it.
     */
    private int mPage = 1;
    /**
     * page_count from the latest list response; it stays 0 before the first one arrives.
     */
    private int allPage;
    /**
     * Either 1 or 2, taken from the selected tab index. It picks the filter category, the second
     * and fourth filter tabs, and the type parameter.
     */
    private int mType = 1;
    /**
     * Shared by getListObservable, getInfoList and onSelectResult. It is cleared only on tab
     * change, so filter values survive refresh and paging.
     */
    private Map<String, String> mParamMaps;

    /**
     * The argument bundle is empty; the fragment takes no parameters.
     */
    public static RentAndBuyFragment newInstance() {

        Bundle args = new Bundle();

        RentAndBuyFragment fragment = new RentAndBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // The tabs are built before setListener adds the tab listener, so the initial selectTab(0)
        // does not trigger lazyLoad. mType is set to 1 below to match tab 0.
        initTab();
        mList = new ArrayList<>();
        ftb_filter.removeViews();
        mAdapter = new RentAndBuyListAdapter(mList, _mActivity,R.layout.item_rent_and_buy);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(mAdapter);
        ftb_filter.setOnSelectResultListener(this);
        mParamMaps = new HashMap<>();
        mType = 1;
        setListener();
    }

    @Override
    protected void lazyLoad() {
        emptyView.show(true);
        // On success, each half of the merged result is used only if its data has the expected
        // type, and instanceof also rejects null data. The loading view is hidden after both
        // halves are handled.
        doMergeRequest(getFilterObservable(),getListObservable()).subscribe(new BaseMergeObserver() {
            @Override
            protected void onSuccess(BaseMergeEntity baseMergeEntity) {
                if(baseMergeEntity.getFilter().getData() instanceof FilterEntity){
                    FilterEntity filterData= (FilterEntity) baseMergeEntity.getFilter().getData();
                    if(filterData!=null){
                        setFilterData(filterData);
                    }
                }
                if(baseMergeEntity.getList().getData() instanceof InfoListEntity){
                    InfoListEntity infoListData= (InfoListEntity) baseMergeEntity.getList().getData();
                    if(infoListData!=null){
                        setInfoListData(infoListData);
                    }
                }
                emptyView.hide();
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg) {
                emptyView.showLoadFail();
                emptyView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying reruns both requests, which rebuilds the filter tabs as well as
                        // the list.
                        lazyLoad();
                    }
                });
                Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private Observable<BaseEntity> getListObservable() {
        // page and type are written into the shared map, so later getInfoList calls reuse them.
        // The request is only built here and is sent when lazyLoad subscribes.
        mParamMaps.put("page", "" + mPage);
        mParamMaps.put("type", "" + mType);
        return RetrofitUtils.getInstance().getApiService()
                .getQgQzListData(mParamMaps)
                .compose(setThread());
    }

    /*获取筛选数据*/
    private Observable<BaseEntity> getFilterObservable() {
        // Uses a fresh map that holds only cate: qgsearchcate for mType 1 and qzsearchcate for
        // mType 2. Any other mType sends an empty map.
        String filterKey = "";
        Map<String,String> maps = new HashMap<>();
        if(mType ==1){
            filterKey = "qgsearchcate";
            maps.put("cate",filterKey);
        }else if(mType == 2){
            filterKey="qzsearchcate";
            maps.put("cate",filterKey);
        }
        return RetrofitUtils.getInstance().getApiService()
                .getListFilterData(maps)
                .compose(setThread());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rent_and_buy;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("求购求租");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("求购求租");
        // Sets the status bar to light mode each time the fragment resumes.
        QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
    }

    /**
     * Tab 0 (find_buy) maps to mType 1 and tab 1 (find_rent) maps to mType 2 in the tab listener.
     * Both tabs use color_default_text when unselected and color_main when selected.
     */
    private void initTab() {
        mTabSegment.reset();
        mTabSegment.setHasIndicator(true);
        QMUITabSegment.Tab buy = new QMUITabSegment.Tab(getString(R.string.find_buy));
        QMUITabSegment.Tab sell = new QMUITabSegment.Tab(getString(R.string.find_rent));

        mTabSegment.setIndicatorPosition(false);
        // 配置选中时的颜色和未选中时的颜色
        buy.setTextColor(_mActivity.getResources().getColor(R.color.color_default_text),
                _mActivity.getResources().getColor(R.color.color_main));
        sell.setTextColor(_mActivity.getResources().getColor(R.color.color_default_text),
                _mActivity.getResources().getColor(R.color.color_main));
        // 将 tabItem 本身的文字宽度也纳入 indicator 宽度计算中
        mTabSegment.setIndicatorWidthAdjustContent(true);
        // 配置 QMUITabSegment 的 mode，这里使用固定模式
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.addTab(buy);
        mTabSegment.addTab(sell);
        mTabSegment.notifyDataChanged();
        // This selection happens before the tab listener is attached, so no load runs here.
        mTabSegment.selectTab(0);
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
                // Refresh reloads only the list from page 1. The filter tabs and any chosen filter
                // values stay as they are.
                mPage = 1;
                getInfoList();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs when scrolling stops with the last adapter position visible. For example,
                // with allPage 2 and mPage 2, mPage becomes 3, which is more than 2, so the footer
                // shows NOMORE and nothing is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    mPage++;
                    if(allPage==0){
                        // With no page count yet, the footer shows REQUEST_EMPTY even though mPage
                        // has already been raised.
                        mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                    }else{
                        if (mPage > allPage) {
                            mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                            return;
                        } else {
                            mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                            getInfoList();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the last visible position up to date for the bottom check in
                // onScrollStateChanged.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Any index other than 0 selects mType 2.
                if(index==0){
                    mType = 1;
                }else{
                    mType = 2;
                }
                // Clearing the map drops all earlier filter picks, so the new mode starts
                // unfiltered. lazyLoad then puts page and type back in and fetches that mode's
                // filter tabs.
                mParamMaps.clear();
                emptyView.show(true);
                mPage = 1;
                //重新请求筛选数据
                ftb_filter.removeViews();
                lazyLoad();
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
    }

    /**
     * 获取求购和求租的列表数据
     * */
    private void getInfoList() {
        // Sends the same query as getListObservable but subscribes right away and passes the data
        // to setInfoListData. A failure leaves mPage unchanged, so the retry view requests the
        // same page.
        mParamMaps.put("page", "" + mPage);
        mParamMaps.put("type", "" + mType);
        RetrofitUtils.getInstance().getApiService()
                .getQgQzListData(mParamMaps)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<RentAndBuyListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<RentAndBuyListEntity>> baseEntity) {
                        try {
                            InfoListEntity<RentAndBuyListEntity> infoListEntity = baseEntity.getData();
                            // The loading view and the refresh spinner are settled even when data
                            // is null. Exceptions are caught and printed.
                            emptyView.hide();
                            refresh.finishRefresh();
                            if (infoListEntity != null) {
                                setInfoListData(infoListEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        refresh.finishRefresh();
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setInfoListData(InfoListEntity<RentAndBuyListEntity> infoListEntity) {
        //判断是否是最后一页
        allPage = infoListEntity.getPage_count();
        if (infoListEntity.getList() != null&&infoListEntity.getList().size()>0) {
            // Turns pull-to-refresh back on, since an empty first page turns it off.
            refresh.setEnabled(true);
            if (mPage == 1) {
                mList.clear();
                mList.addAll(infoListEntity.getList());
                mAdapter.notifyDataSetChanged();

                int totalNum = infoListEntity.getTotal_num();
                String toastNum = getResources()
                        .getString(R.string.total_house_num,""+totalNum);
                Toast.makeText(_mActivity,toastNum, Toast.LENGTH_LONG).show();

                //对page做一下判断，如果page只有一页，显示没有更多。
                if (allPage == 1) {
                    mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                } else {
                    mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                }
            } else {
                // A later page is appended after the items already in mList.
                mList.addAll(infoListEntity.getList());
                mAdapter.notifyDataSetChanged();
            }
        }else{
            //搜索为空
            if (mPage==1){
                // Pull-to-refresh stays off until a non-empty page arrives; tab and filter changes
                // still reload.
                refresh.setEnabled(false);
                mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
            }else{
                mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
            }
        }
    }

    //筛选的监听
    @Override
    public void onSelectResult(FilterResultBean filterResultBean) {
        // The loading view is offset by the toolbar height. Popup index 3 maps to the key size for
        // mType 1 or way for mType 2, index 2 maps to bedroom, and any other index passes a null
        // key. The result, the shared map and the key go to AppUtils.getFilterParams.
        emptyView.show(true, Const.TOOLBAR_HEIGHT);
        String searchKey = null;
        int index = filterResultBean.getPopupIndex();
        if(index==3){
            if(mType==1){
                searchKey="size";
            }else if(mType == 2){
                searchKey = "way";
            }
        }else if(index ==2){
            searchKey = "bedroom";
        }
        AppUtils.getFilterParams(filterResultBean,mParamMaps,searchKey);
        // Logs every parameter now in the shared map under the LUYS tag.
        Iterator<String> keys = mParamMaps.keySet().iterator();
        while (keys.hasNext()){//打印参数
            String key = keys.next();
            String value = mParamMaps.get(key);
            Log.e("LUYS", "key=" + key + " value=" + value);
        }
        //筛选从第一页开始请求数据
        mPage = 1;
        //先清空原来加入的数据
        mAdapter.cleanData();
        // The filter change reloads from page 1 after the adapter's data has been cleared.
        getInfoList();
    }

    private void setFilterData(FilterEntity filterEntity) {
        // Rebuilds all four filter tabs. The second tab uses a total-price title and esfzzprice
        // data for mType 1, or a rent title and zfzzprice data for mType 2. The fourth tab uses
        // esfzzsize for mType 1 or zfmode for mType 2.
        ftb_filter.removeViews();
        FilterInfoBean areaBean = new FilterInfoBean("区域", 0, filterEntity.getArea());
        String tabPriceTitle=null;
        List<FilterSelectedEntity> filterPriceData = null;
        if(mType==1){
            tabPriceTitle = "总价";
            filterPriceData = filterEntity.getEsfzzprice();
        }else if (mType == 2){
            tabPriceTitle = "租金";
            filterPriceData = filterEntity.getZfzzprice();
        }
        FilterInfoBean priceBean = new FilterInfoBean(tabPriceTitle, 1, filterPriceData);
        FilterInfoBean typeBean = new FilterInfoBean("户型", 2, filterEntity.getResoldhuxing());
        String tabSizeTitle=null;
        List<FilterSelectedEntity> filterSizeData = null;
        if(mType==1){
            tabSizeTitle = "面积";
            filterSizeData = filterEntity.getEsfzzsize();
        }else if (mType ==2){
            tabSizeTitle = "方式";
            filterSizeData = filterEntity.getZfmode();
        }
        FilterInfoBean sizeBean = new FilterInfoBean(tabSizeTitle, 2, filterSizeData);
        // The order added here sets the popup indexes 0 to 3 that onSelectResult reads: index 2 is
        // the resoldhuxing tab and index 3 is the size or mode tab. Popup types are 0, 1, 2 and 2.
        ftb_filter.addFilterItem(areaBean.getTabName(), areaBean.getFilterData(), areaBean.getPopupType(), 0);
        ftb_filter.addFilterItem(priceBean.getTabName(), priceBean.getFilterData(), priceBean.getPopupType(), 1);
        ftb_filter.addFilterItem(typeBean.getTabName(), typeBean.getFilterData(), typeBean.getPopupType(), 2);
        ftb_filter.addFilterItem(sizeBean.getTabName(), sizeBean.getFilterData(), sizeBean.getPopupType(), 3);
    }
}
