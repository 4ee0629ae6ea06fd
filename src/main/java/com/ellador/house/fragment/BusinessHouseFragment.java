/*
 * Shows a paged list of commercial property listings in five categories picked from a tab strip,
 * with filter tabs above the list. The tab index mType picks the action_type sent with list
 * requests and the category key sent with the filter request. lazyLoad merges both requests, then
 * builds the filter bar and the list from the combined result. mParamMaps is the shared query map:
 * it is filled from the incoming HouseParams, extended by filter selections, cleared on a user tab
 * change, and stamped with page and guesslike before each list request. Paging is driven by mPage
 * and allPage when scrolling reaches the bottom, and pull-to-refresh returns to page one.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.apputils.LogUtils;
import com.ellador.house.R;
import com.ellador.house.adapter.BusinessListAdapter;
import com.ellador.house.adapter.BusinessListNoDataAdapter;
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
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.HouseParams;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectFilterNameListener;
import com.samluys.filtertab.listener.OnSelectResultListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Implements OnSelectResultListener so the filter bar's selection callback lands in
 * onSelectResult.
 */
public class BusinessHouseFragment extends BaseBackFragment implements OnSelectResultListener {

    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.et_search)
    TextView et_search;
    @BindView(R.id.iv_map)
    ImageView iv_map;
    @BindView(R.id.ll_static_filter)
    LinearLayout ll_static_filter;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    /**
     * Created only when the first page is empty but the response carries a suggestion list;
     * onSelectResult clears it if it exists.
     */
    private BusinessListNoDataAdapter nodataAdapter;
    /**
     * Labels of the static filter buttons, in index order 0 to 3; onSelectFilterName writes chosen
     * names into it by position, so its order must match the addFilterItem order in setFilterData.
     */
    private List<TextView> mTextViewList;
    /**
     * When non-empty, pull-to-refresh stays disabled, both at startup and after each loaded page.
     */
    private String mKeyWord;
    /**
     * One-based page number; the scroll listener increments it before a load-more request, and
     * showMessage rolls it back when a page request reports a message.
     */
    private int mPage = 1;
    private HouseParams mParams;
    private List<HouseListEntity> mList;
    private BusinessListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page count from the last list response; the scroll listener uses it as the upper bound for
     * mPage.
     */
    private int allPage;
    private ArrayList<DeitcParamsEntity> mDeitcParams;
    /**
     * Query map sent with every list request, holding incoming params, filter selections, page,
     * guesslike and action_type; clearing it on a tab change drops all of them.
     */
    private Map<String, String> mParamMaps;
    /**
     * Tab index 0 to 4; initTab uses it to index a five-element array, so any other value throws
     * ArrayIndexOutOfBoundsException there.
     */
    private int mType = 0;
    /**
     * Used as action_type only when the query map has no non-empty action_type of its own.
     */
    private String mActionType="transfer";
    /**
     * Set only by getInfoList and cleared by each of its callbacks; it stops the scroll listener
     * from starting a second page request while one is running. lazyLoad does not set it.
     */
    private boolean isLoading;

    /**
     * Params are optional; without them init leaves mParams null, so the query map starts empty
     * apart from the keys added at request time.
     */
    public static BusinessHouseFragment newInstance(HouseParams params,int tabType) {
        Bundle bundle = new Bundle();
        if (params != null) {
            bundle.putSerializable("HOUSE_PARAMS", params);
        }
        bundle.putInt("tab_type", tabType);
        BusinessHouseFragment businessHouseFragment = new BusinessHouseFragment();
        businessHouseFragment.setArguments(bundle);
        return businessHouseFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_business_house;
    }

    /**
     * Arguments are read before initTab, so mType is set when the tab is selected and setParams
     * has filled the query map and search text. The adapter is created here but is attached to the
     * RecyclerView only when the first page arrives.
     */
    @Override
    protected void init() {
        mParamMaps = new HashMap<>();
        if (getArguments() != null) {
            mParams = (HouseParams) getArguments().getSerializable("HOUSE_PARAMS");
            mType = getArguments().getInt("tab_type");
            if (mParams != null) {
                mKeyWord = mParams.getKeyWord();
                mDeitcParams = mParams.getParams();
                setParams();
            }
        }
        // setListener runs after this, so the tab selection made inside initTab fires no
        // onTabSelected callback and does not start a second load.
        initTab();
        mTextViewList = new ArrayList<>();
        mList = new ArrayList<>();
        mAdapter = new BusinessListAdapter(mList, _mActivity, R.layout.item_rent_house);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        iv_map.setVisibility(View.GONE);
        ftb_filter.setOnSelectResultListener(this);
        if (!TextUtils.isEmpty(mKeyWord)) {
            refresh.setEnabled(false);
        } else {
            refresh.setEnabled(true);
        }
        setListener();
    }

    /**
     * Adds the five tabs in a fixed order. That order defines what each index means in
     * getFilterObservable, setFilterData, onTabSelected and the search click handler. Each tab
     * uses the same drawable for the normal and selected states.
     */
    private void initTab() {
        mTabSegment.reset();
        mTabSegment.setHasIndicator(false);
        QMUITabSegment.Tab businessTrans = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_bhouse_transfer),
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_bhouse_transfer),
                "商铺转让", false);
        QMUITabSegment.Tab businessRent = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_rent_bhouse),
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_rent_bhouse),
                "租商铺", false);
        QMUITabSegment.Tab businessSell = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_buy_bhouse),
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_buy_bhouse),
                "买商铺", false);
        QMUITabSegment.Tab officeRent = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_rent_office),
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_rent_office),
                "租写字楼", false);
        QMUITabSegment.Tab officeSell = new QMUITabSegment.Tab(
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_sale_office),
                ContextCompat.getDrawable(_mActivity, R.mipmap.icon_sale_office),
                "买写字楼", false);
        mTabSegment.addTab(businessTrans);
        mTabSegment.addTab(businessRent);
        mTabSegment.addTab(businessSell);
        mTabSegment.addTab(officeRent);
        mTabSegment.addTab(officeSell);
        mTabSegment.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.business_tab_size));//tab字体大小
        int normalColor = _mActivity.getResources().getColor(R.color.color_default_text);
        int selectColor = _mActivity.getResources().getColor(R.color.color_main);
        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectColor);
        mTabSegment.notifyDataChanged();
        mTabSegment.selectTab(mType);
        // Same index-to-action table as onTabSelected; for example, mType 3 gives "rent_xzl".
        mActionType=new String[]{"transfer", "rent_sp", "sell_sp", "rent_xzl", "sell_xzl"}[mType];
    }

    /**
     * Full reload: shows the loading view below the top margin, resets to page 1, and requests
     * filter data and list data together through doMergeRequest.
     */
    @Override
    protected void lazyLoad() {
        emptyView.show(true, getResources().getDimensionPixelOffset(R.dimen.business_top_margin));
        mPage = 1;
        // A max scroll of 0 keeps the header from collapsing while loading; it is raised to the
        // business_top_bar height once list data arrives.
        scrollable_layout.setMaxScrollY(0);
        Observable<BaseEntity> filterObservable = getFilterObservable();
        Observable<BaseEntity> listObservable = getListObservable();
        doMergeRequest(filterObservable,listObservable)
                .subscribe(new BaseMergeObserver() {
                    @Override
                    protected void onSuccess(BaseMergeEntity entity) {
                        // instanceof is false for null data, so each half of the merged result is
                        // applied only when it carries the expected type, and one half can be
                        // applied without the other.
                        if (entity.getFilter().getData() instanceof FilterEntity) {
                            FilterEntity filterEntity = (FilterEntity) entity.getFilter().getData();
                            if (filterEntity != null) {
                                setFilterData(filterEntity);
                            }
                        }
                        if (entity.getList().getData() instanceof InfoListEntity) {
                            InfoListEntity infoListEntity = (InfoListEntity) entity.getList().getData();
                            scrollable_layout.setMaxScrollY(getResources().getDimensionPixelSize(R.dimen.business_top_bar));
                            if (infoListEntity != null) {
                                setInfoListData(infoListEntity);
                            }
                        }
                        emptyView.hide();
                    }

                    // The retry click calls lazyLoad again, which restarts both requests from page
                    // 1.
                    @Override
                    protected void onFailure(Throwable e, String msg) {
                        emptyView.showLoadFail();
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
     * Maps mType to a "cate" value; for example, mType 2 sends cate=spsellsearchcate. For an index
     * outside 0 to 4 the map stays empty.
     */
    private Observable<BaseEntity> getFilterObservable() {
        String searchcate = "";
        Map<String, String> filterParams = new HashMap<>();
        if (mType == 0) {
            searchcate = "sptranssearchcate";
            filterParams.put("cate", searchcate);
        } else if (mType == 1) {
            searchcate = "sprentssearchcate";
            filterParams.put("cate", searchcate);
        } else if (mType == 2) {
            searchcate = "spsellsearchcate";
            filterParams.put("cate", searchcate);
        } else if (mType == 3) {
            searchcate = "xzlrentsearchcate";
            filterParams.put("cate", searchcate);
        } else if (mType == 4) {
            searchcate = "xzlsellsearchcate";
            filterParams.put("cate", searchcate);
        }
        return RetrofitUtils.getInstance().getApiService().getListFilterData(filterParams).compose(this.<BaseEntity>setThread());
    }

    /**
     * page and guesslike are written into the shared map, so they stay there for later requests.
     * action_type is filled from mActionType only when absent or empty, so a value from incoming
     * params or filters wins. After a tab change clears the map, tab 2 sends "sell_sp".
     */
    private Observable<BaseEntity> getListObservable() {
        mParamMaps.put("guesslike", "1");
        mParamMaps.put("page", "" + mPage);
        if (!mParamMaps.containsKey("action_type") || TextUtils.isEmpty(mParamMaps.get("action_type"))) {
            mParamMaps.put("action_type",mActionType);
        }
        return  RetrofitUtils.getInstance().getApiService().getBusinessListData(mParamMaps).compose(this.<BaseEntity>setThread());
    }

    /**
     * Prepares parameters the same way as getListObservable but subscribes on its own.
     * Pull-to-refresh, load-more, filter changes and the retry button all call it, each with mPage
     * already set.
     */
    private void getInfoList() {
        isLoading = true;
        mParamMaps.put("guesslike", "1");
        mParamMaps.put("page", "" + mPage);
        if (!mParamMaps.containsKey("action_type") || TextUtils.isEmpty(mParamMaps.get("action_type"))) {
            mParamMaps.put("action_type",mActionType);
        }
        RetrofitUtils.getInstance().getApiService().getBusinessListData(mParamMaps)
                .compose(this.<BaseEntity<InfoListEntity<HouseListEntity>>>setThread())
                .subscribe(new BaseObserver<InfoListEntity<HouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<HouseListEntity>> data) {
                        isLoading = false;
                        // Exceptions thrown while updating the views are printed instead of
                        // escaping the callback.
                        try {
                            InfoListEntity<HouseListEntity> infoListEntity = data.getData();
                            emptyView.hide();
                            scrollable_layout.setMaxScrollY(getResources().getDimensionPixelSize(R.dimen.business_top_bar));
                            refresh.finishRefresh();
                            if (infoListEntity != null) {
                                setInfoListData(infoListEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Rolls the page back so the next scroll to the bottom asks for the same page
                    // again: a failed request for page 3 leaves mPage at 2, and the next trigger
                    // increments it back to 3. Page 1 is never decremented.
                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<HouseListEntity>> rootBean) {
                        isLoading = false;
                        refresh.finishRefresh();
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    // The retry click reuses the current mPage, so a failed load-more repeats that
                    // page number.
                    @Override
                    protected void onFailure(Throwable e, String msg) {
                        isLoading = false;
                        refresh.finishRefresh();
                        emptyView.showLoadFail();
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

    /**
     * allPage is stored first, because the scroll listener compares mPage against it on the next
     * trigger.
     */
    private void setInfoListData(InfoListEntity<HouseListEntity> infoListEntity) {
        allPage = infoListEntity.getPage_count();
        // A non-empty page re-enables or disables pull-to-refresh depending on whether a keyword
        // search is active.
        if (infoListEntity.getList() != null && infoListEntity.getList().size() > 0) {
            if (!TextUtils.isEmpty(mKeyWord)) {
                refresh.setEnabled(false);
            } else {
                refresh.setEnabled(true);
            }
            // Pages after the first are appended to the existing list. Page 1 replaces the
            // contents and re-attaches mAdapter, because setNoSearchData may have swapped in the
            // suggestion adapter.
            if (mPage != 1) {
                mList.addAll(infoListEntity.getList());
                mAdapter.notifyDataSetChanged();
            } else {
                mList.clear();
                mList.addAll(infoListEntity.getList());
                rv_content.setLayoutManager(linearLayoutManager);
                rv_content.setAdapter(mAdapter);
                int total_num = infoListEntity.getTotal_num();
                String toastText = getResources().getString(R.string.total_house_num, total_num + "");
                Toast.makeText(_mActivity, toastText, Toast.LENGTH_LONG).show();
                // With page_count 3 the footer shows the loading indicator for the next page; with
                // page_count 1 it shows the no-more state at once.
                if (allPage != 1) {
                    mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                } else {
                    mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                }
            }
        } else {
            if (mPage == 1) {
                mList.clear();
                refresh.setEnabled(false);
                List<HouseListEntity> likeList = infoListEntity.getLikelist();
                if (likeList != null && likeList.size() > 0) {
                    setNoSearchData(likeList);
                } else {
                    // mAdapter is attached here only if nothing is attached yet, so the empty
                    // footer has an adapter to appear in.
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

    /**
     * Rebuilds both filter rows from scratch. Indices 0 to 3 tie each static button to the popup
     * item with the same index. The price tab gets one label for tabs 0, 1 and 3 and another for
     * tabs 2 and 4.
     */
    private void setFilterData(FilterEntity filterEntity) {
        ftb_filter.removeViews();
        ll_static_filter.removeAllViews();
        FilterInfoBean area = new FilterInfoBean("区域", 0, filterEntity.getArea());
        String priceName = null;
        if(mType==0){
            priceName="租金";
        }else if(mType==1){
            priceName="租金";
        }else if(mType==2){
            priceName="总价";
        }else if(mType==3){
            priceName="租金";
        }else if(mType==4){
            priceName="总价";
        }
        FilterInfoBean price = new FilterInfoBean(priceName, 1, filterEntity.getTagprice());
        FilterInfoBean renttype = new FilterInfoBean("类型", 2, filterEntity.getTagtype());
        FilterInfoBean filter = new FilterInfoBean("筛选", 3, filterEntity.getTagmore());
        // Cleared before the four buttons are added, so list positions match the indices passed to
        // setStaticFilterButton and addFilterItem.
        mTextViewList.clear();
        setStaticFilterButton(area.getTabName(), 0);
        setStaticFilterButton(price.getTabName(), 1);
        setStaticFilterButton(renttype.getTabName(), 2);
        setStaticFilterButton(filter.getTabName(), 3);
        ftb_filter.addFilterItem(area.getTabName(), area.getFilterData(), area.getPopupType(), 0);
        ftb_filter.addFilterItem(price.getTabName(), price.getFilterData(), price.getPopupType(), 1);
        ftb_filter.addFilterItem(renttype.getTabName(), renttype.getFilterData(), renttype.getPopupType(), 2);
        ftb_filter.addFilterItem(filter.getTabName(), filter.getFilterData(), filter.getPopupType(), 3);
    }

    private void setListener() {
        refresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            // Goes back to page 1 without clearing the list; setInfoListData replaces the contents
            // when the response arrives.
            @Override
            public void onRefresh() {
                mPage = 1;
                getInfoList();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled from the shared layout manager, and read when scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last adapter position visible and no
                // getInfoList request running. For example, with 11 items and last visible
                // position 10, 10 + 1 == 11 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    // mPage is incremented before the bound check. With allPage 2, reaching the
                    // bottom on page 2 makes mPage 3, sends no request, and only sets the footer
                    // state.
                    mPage++;
                    if (mPage <= allPage) {
                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                        getInfoList();
                    } else {
                        int footerState;
                        // An item count of 1 means the adapter holds only a single row, so the
                        // footer shows the empty state instead of no-more.
                        if (rv_content.getAdapter().getItemCount() == 1) {
                            footerState = BaseFooterAdapter.REQUEST_EMPTY;
                        } else {
                            footerState = BaseFooterAdapter.NOMORE;
                        }
                        mAdapter.setFooterState(footerState);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Both filter rows are removed on every selection; lazyLoad rebuilds them from the
                // filter response.
                ftb_filter.removeViews();
                ll_static_filter.removeAllViews();
                boolean tapped = mType != index;//onNewBundle sets mType before it selects the tab, and loads its own params
                mType = index;
                // Same index-to-action table as initTab, applied even when the index did not
                // change.
                if(mType==0){
                    mActionType="transfer";
                }else if(mType==1){
                    mActionType="rent_sp";
                }else if(mType==2){
                    mActionType="sell_sp";
                }else if(mType==3){
                    mActionType="rent_xzl";
                }else if(mType==4){
                    mActionType="sell_xzl";
                }
                // When the index already equals mType, only the action type is updated and no
                // request is made here.
                if (!tapped) {
                    return;
                }
                // A real tab change drops the keyword, the search text and every query parameter,
                // including filter selections, before a full reload.
                mKeyWord = null;
                et_search.setText("");
                mParamMaps.clear();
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
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab index maps to the search type the search screen expects; the current
                // text and tab index go along with it. Indices outside 0 to 4 pass 0.
                int searchType = 0;
                if(mType==0){
                    searchType=3;//商铺转让
                }else if(mType==1){
                    searchType=9;//商铺租赁
                }else if(mType==2){
                    searchType=4;//商铺出售
                }else if(mType==3){
                    searchType=5;//写字楼出租
                }else if(mType==4){
                    searchType=6;//写字楼出售
                }
                start(SearchFragment.newInstance(searchType,et_search.getText().toString(),mType,0), SINGLETASK);
            }
        });
        // The pinned filter bar is shown only when the header is fully collapsed: with maxY 120, y
        // 80 hides it and y 120 shows it.
        scrollable_layout.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                LogUtils.e("y : " + y + "\noldy : " + oldY + "\n maxy:" + maxY);
                if (y < maxY) {
                    ftb_filter.setVisibility(View.GONE);
                } else {
                    ftb_filter.setVisibility(View.VISIBLE);
                }
            }
        });
        // ScrollableLayout asks the list whether it can still scroll in a direction, so the header
        // collapses before the list scrolls. A null list or an exception answers false.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (rv_content != null) {
                        return rv_content.canScrollVertically(direction);
                    }
                } catch (Exception ignored) {
                }
                return false;
            }
        });
        // Copies the chosen filter name onto the static button at the same position; only
        // emptiness is checked, so the position must be one of the four indices built in
        // setFilterData.
        ftb_filter.setOnSelectFilterNameListener(new OnSelectFilterNameListener() {
            @Override
            public void onSelectFilterName(String name, int position) {
                if (mTextViewList.size() > 0) {
                    mTextViewList.get(position).setText(name);
                }
            }
        });
    }

    /**
     * Copies each incoming key and value into the query map, with later duplicate keys overwriting
     * earlier ones. Appending "" turns a null value into the string "null". The "kw" entry is also
     * shown in the search field.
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
     * Attaches a separate adapter with its own new layout manager; the next non-empty first page
     * re-attaches mAdapter and linearLayoutManager.
     */
    private void setNoSearchData(List<HouseListEntity> data) {
        nodataAdapter = new BusinessListNoDataAdapter(data, _mActivity, R.layout.item_rent_house);
        rv_content.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv_content.setAdapter(nodataAdapter);
    }

    /**
     * Each button gets weight 1, so the four buttons share the row width equally. A click
     * collapses the header fully and shows the pinned filter bar.
     */
    private void setStaticFilterButton(String name, final int index) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_tab_filter, null);
        TextView textView = view.findViewById(R.id.tv_tab_name);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);
        textView.setText(name);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_slat_down, 0);
        ll_static_filter.addView(view);
        mTextViewList.add(textView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollable_layout.scrollTo(0, getResources().getDimensionPixelSize(R.dimen.business_top_bar));
                ftb_filter.setVisibility(View.VISIBLE);
                // Handler.post defers opening the popup until the current click handling has
                // finished, after the visibility and scroll changes made above.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ftb_filter.setClickFilter(index);
                    }
                });
            }
        });
    }

    /**
     * Handles re-entry with new arguments. mType is set before selectTab, so the tab listener sees
     * no change and only updates the action type. If args is null, the old tab and keyword remain,
     * but the query map is still replaced with an empty one.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        mParamMaps = new HashMap<>();
        if (args != null) {
            mParams = (HouseParams) args.getSerializable("HOUSE_PARAMS");
            mType = args.getInt("tab_type");
            if (mParams != null) {
                mKeyWord = mParams.getKeyWord();
                mDeitcParams = mParams.getParams();
                setParams();
            }
            mTabSegment.selectTab(mType);
        }
        if (!TextUtils.isEmpty(mKeyWord)) {
            refresh.setEnabled(false);
        } else {
            refresh.setEnabled(true);
        }
        // The filter rows are cleared here because the tab listener returns early for an unchanged
        // index, and lazyLoad then rebuilds them.
        ftb_filter.removeViews();
        ll_static_filter.removeAllViews();
        lazyLoad();
    }

    /**
     * Ends the analytics page view started in onResume, under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商业地产");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商业地产");
    }

    /**
     * Merges the filter result into the query map through AppUtils. It then logs every key, resets
     * to page 1, clears both adapters so old rows disappear while loading, and requests page 1
     * with the updated parameters.
     */
    @Override
    public void onSelectResult(FilterResultBean bean) {
        emptyView.show(true, Const.TOOLBAR_HEIGHT);
        AppUtils.getFilterParams(bean, mParamMaps, "tagtype");
        for (String key : mParamMaps.keySet()) {
            Log.e("TRAVO", "key=" + key + " value=" + mParamMaps.get(key));
        }
        mPage = 1;
        mAdapter.cleanData();
        if (nodataAdapter != null) {
            nodataAdapter.cleanData();
        }
        getInfoList();
    }
}
