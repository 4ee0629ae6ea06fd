/*
 * Shows a paged list of rental houses with filter tabs, a search box and a map button, all filled
 * from server data. init reads the passed HouseParams into mParamMaps, the shared query map, and
 * creates the list and adapter; lazyLoad then fetches filter options and the first page as one
 * merged request. Later pages, pull-to-refresh and filter changes all go through getInfoList, and
 * page results are handed to setInfoListData, which appends or replaces rows and sets the adapter
 * footer. mPage, allPage and isLoading carry the paging state between the scroll listener and
 * these requests.
 */
package com.ellador.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.activity.MapHouseActivity;
import com.ellador.house.adapter.RentHouseListAdapter;
import com.ellador.house.adapter.RentHouseListNoDataAdapter;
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

public class RentHouseFragment extends BaseBackFragment implements OnSelectResultListener {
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
     * Key/value pairs from the passed HouseParams; setParams copies each of them into mParamMaps.
     */
    private ArrayList<DeitcParamsEntity> mDeitcParams;

    private RentHouseListAdapter mAdapter;
    /**
     * List passed to mAdapter's constructor; it is cleared and refilled in place and never
     * reassigned after init.
     */
    private List<HouseListEntity> mList;
    private LinearLayoutManager linearLayoutManager;

    /**
     * 1-based page to request next; it is reset to 1 on pull-to-refresh, on a filter change and on
     * a new bundle.
     */
    private int mPage = 1;
    /**
     * Page count from the latest response; the scroll listener stops loading pages once mPage
     * passes it.
     */
    private int allPage;
    /**
     * True only while a getInfoList request is in flight, so reaching the list end cannot start a
     * second page load; lazyLoad does not touch it.
     */
    private boolean isLoading;

    /**
     * Query used by both list request paths; it collects bundle params, filter selections, the
     * page number and the keyword.
     */
    private Map<String, String> mParamMaps;
    private HouseParams mParams;

    private String mKeyWord;
    private String recomId;

    /**
     * Stores params under "second_house_params", the key init and onNewBundle read back; a null
     * params gives a fragment with an empty bundle.
     */
    public static RentHouseFragment newInstance(HouseParams params) {
        Bundle bundle = new Bundle();
        if (params != null)
            bundle.putSerializable("second_house_params", params);
        RentHouseFragment fragment = new RentHouseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // Must exist before setParams runs, because setParams writes into it.
        mParamMaps = new HashMap<>();
        if (getArguments() != null) {
            mParams = (HouseParams) getArguments().getSerializable("second_house_params");
            if (mParams != null) {
                mDeitcParams = mParams.getParams();
                recomId = mParams.getRecomId();
                mKeyWord = mParams.getKeyWord();
            }
            setParams();
        }

        // Clears any existing filter tabs so setFilterData starts from an empty bar.
        ftb_filter.removeViews();
        mList = new ArrayList<>();
        mAdapter = new RentHouseListAdapter(mList, _mActivity, R.layout.item_rent_house);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        ftb_filter.setOnSelectResultListener(this);
        // A keyword search turns pull-to-refresh off; without one it stays on.
        if (!TextUtils.isEmpty(mKeyWord)) {
            et_search.setText(mKeyWord);
            refresh.setEnabled(false);
        } else {
            refresh.setEnabled(true);
        }
        setListener();
    }

    /**
     * Copies every entry of mDeitcParams into mParamMaps, a later duplicate key overwriting an
     * earlier one; the value is concatenated with "" so a null value is stored as the text "null".
     * An entry keyed "kw" also fills the search box.
     */
    private void setParams() {
        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity paramsEntity = mDeitcParams.get(i);
                mParamMaps.put(paramsEntity.getKey(), paramsEntity.getValue() + "");
                if ("kw".equals(paramsEntity.getKey()))
                    et_search.setText(paramsEntity.getValue());
            }
        }
    }

    @Override
    protected void lazyLoad() {
        emptyView.show(true);
        doMergeRequest(getFilterObservable(), getListObservable())
                .subscribe(new BaseMergeObserver() {
                    @Override
                    protected void onSuccess(BaseMergeEntity entity) {
                        if (entity.getFilter().getData() instanceof FilterEntity) {
                            FilterEntity filterEntity = (FilterEntity) entity.getFilter().getData();
                            if (filterEntity != null) {
                                setFilterData(filterEntity);
                            }
                        }

                        if (entity.getList().getData() instanceof InfoListEntity) {
                            InfoListEntity infoListEntity = (InfoListEntity) entity.getList().getData();
                            if (infoListEntity != null) {
                                setInfoListData(infoListEntity);
                            }
                        }
                        emptyView.hide();
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Writes page, guesslike and the keyword into the shared mParamMaps before building the
     * request, so these values stay in the map for later getInfoList calls.
     */
    private Observable<BaseEntity> getListObservable() {
        mParamMaps.put("page", "" + mPage);
        mParamMaps.put("guesslike", "1");
        if (!TextUtils.isEmpty(mKeyWord))
            mParamMaps.put("kw", mKeyWord);
        return RetrofitUtils.getInstance().getApiService().getRentHouseData(mParamMaps)
                .compose(setThread());
    }

    /**
     * Filter options use a fresh map of their own, so list query keys never reach this request;
     * recom_id is added only when non-empty.
     */
    private Observable<BaseEntity> getFilterObservable() {
        Map<String, String> params = new HashMap<>();
        params.put("cate", "zfsearchcate");
        if (!TextUtils.isEmpty(recomId))
            params.put("recom_id", recomId);
        return RetrofitUtils.getInstance().getApiService().getListFilterData(params)
                .compose(setThread());
    }

    /**
     * Builds four tabs at indices 0 to 3, each index passed both to its FilterInfoBean and as the
     * tab position. The multi-select keys are cached from the last tab's data before the tabs are
     * added.
     */
    private void setFilterData(FilterEntity entity) {
        ftb_filter.removeViews();
        FilterInfoBean area = new FilterInfoBean("区域", 0, entity.getArea());
        FilterInfoBean price = new FilterInfoBean("租金", 1,
                entity.getZfzzprice());
        FilterInfoBean layout = new FilterInfoBean("户型", 2,
                entity.getResoldhuxing());
        FilterInfoBean more = new FilterInfoBean("筛选", 3,
                entity.getZfzzmore());
        cacheMulSelectKey(entity.getZfzzmore());

        ftb_filter.addFilterItem(area.getTabName(), area.getFilterData(), area.getPopupType(), 0);
        ftb_filter.addFilterItem(price.getTabName(), price.getFilterData(), price.getPopupType(), 1);
        ftb_filter.addFilterItem(layout.getTabName(), layout.getFilterData(), layout.getPopupType(), 2);
        ftb_filter.addFilterItem(more.getTabName(), more.getFilterData(), more.getPopupType(), 3);
    }

    /**
     * allPage is updated first, then one of four cases runs. Rows on page 1 replace mList, attach
     * the adapter, toast the total count, and set a loading footer when allPage is not 1,
     * otherwise a no-more footer. Rows on a later page are appended. No rows on page 1 clears the
     * list, turns off pull-to-refresh and shows likelist through a separate adapter, or an empty
     * footer if likelist is empty. No rows on a later page sets the no-more footer.
     */
    private void setInfoListData(InfoListEntity<HouseListEntity> entity) {
        allPage = entity.getPage_count();
        if (entity.getList() != null && entity.getList().size() > 0) {
            if (!TextUtils.isEmpty(mKeyWord)) {
                refresh.setEnabled(false);
            } else {
                refresh.setEnabled(true);
            }
            if (mPage != 1) {
                mList.addAll(entity.getList());
                mAdapter.notifyDataSetChanged();
            } else {
                mList.clear();
                mList.addAll(entity.getList());
                // The layout manager and adapter are attached here, not in init, so the list stays
                // unattached until a first page with rows arrives.
                rv_content.setLayoutManager(linearLayoutManager);
                rv_content.setAdapter(mAdapter);
                int totalNum = entity.getTotal_num();
                String success = getResources().getString(R.string.total_house_num, "" + totalNum);
                Toast.makeText(_mActivity, success, Toast.LENGTH_LONG).show();

                if (allPage != 1)
                    mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                else
                    mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
            }
        } else {
            if (mPage == 1) {
                mList.clear();
                refresh.setEnabled(false);
                List<HouseListEntity> likeEntities = entity.getLikelist();
                if (likeEntities != null && likeEntities.size() > 0) {
                    setNoSearchData(likeEntities);
                } else {
                    // Attaches the adapter only if none is set, so the empty footer has a list to
                    // appear in.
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
     * Swaps in a separate adapter with a new layout manager; the scroll listener still reads
     * linearLayoutManager and mAdapter, so paging does not track this list.
     */
    private void setNoSearchData(List<HouseListEntity> likeEntities) {
        RentHouseListNoDataAdapter noSearchAdapter = new RentHouseListNoDataAdapter(likeEntities, _mActivity, R.layout.item_rent_house);
        rv_content.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv_content.setAdapter(noSearchAdapter);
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
                // Pull-to-refresh restarts at page 1, whose result replaces the list.
                mPage = 1;
                getInfoList();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last adapter position visible and no load in
                // flight. Example with allPage 3: from mPage 2 it moves to 3 and loads; from 3 it
                // moves to 4, which exceeds allPage, so only the no-more footer is set. mPage is
                // raised even in that case.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    mPage = mPage + 1;
                    if (mPage <= allPage) {
                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                        getInfoList();
                    } else {
                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on each scroll because onScrollStateChanged receives no position.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with the current box text in SINGLETASK launch mode.
                start(SearchFragment.newInstance(2, et_search.getText().toString(), -1, 0), SINGLETASK);
            }
        });
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_mActivity, MapHouseActivity.class);
                intent.putExtra("TYPE_TAB", 1);
                AppUtils.jumpIntent(_mActivity, intent);
            }
        });
    }

    /**
     * Fetches page mPage with the current mParamMaps and passes non-null data to setInfoListData.
     * Each of the three callbacks below clears isLoading and ends the refresh spinner.
     */
    private void getInfoList() {
        isLoading = true;
        mParamMaps.put("page", "" + mPage);
        mParamMaps.put("guesslike", "1");
        if (!TextUtils.isEmpty(mKeyWord))
            mParamMaps.put("kw", mKeyWord);
        RetrofitUtils.getInstance().getApiService().getRentHouseData(mParamMaps)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<HouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<HouseListEntity>> entity) {
                        isLoading = false;
                        try {
                            InfoListEntity<HouseListEntity> data = entity.getData();
                            emptyView.hide();
                            refresh.finishRefresh();
                            if (data != null) {
                                setInfoListData(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<HouseListEntity>> rootBean) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // A rejected page request steps mPage back so the next scroll asks for the
                        // same page again; page 1 stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // A request failure shows the fail view, whose retry calls getInfoList
                        // again with mPage unchanged.
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_house_list;
    }

    /**
     * onPause and onResume send page-end and page-start analytics events under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("找租房");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("找租房");
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        mParamMaps = new HashMap<>();
        if (args != null) {
            mParams = (HouseParams) args.getSerializable("second_house_params");
            if (mParams != null) {
                mDeitcParams = mParams.getParams();
                recomId = mParams.getRecomId();
                mKeyWord = mParams.getKeyWord();
            }
            setParams();
        }
        if (!TextUtils.isEmpty(mKeyWord)) {
            et_search.setText(mKeyWord);
            refresh.setEnabled(false);
        } else {
            refresh.setEnabled(true);
        }
        ftb_filter.removeViews();
        mPage = 1;
        lazyLoad();
    }

    @Override
    public void onSelectResult(FilterResultBean resultBean) {
        emptyView.show(true, Const.TOOLBAR_HEIGHT);
        AppUtils.getFilterParams(resultBean, mParamMaps, "bedroom");
        for (String key : mParamMaps.keySet()) {
            Log.e("LUYS", "key=" + key + " value=" + mParamMaps.get(key));
        }
        mPage = 1;
        mAdapter.cleanData();
        getInfoList();
    }

    /**
     * Resets the shared AppUtils.mSelectedKeys, then adds a group's sort key for each option with
     * selected 1 and tid other than -1, so a group with two such options adds its key twice.
     */
    private void cacheMulSelectKey(List<FilterMulSelectEntity> list) {
        AppUtils.mSelectedKeys.clear();
        for (int i = 0; i < list.size(); i++) {
            FilterMulSelectEntity mulSelectEntity = list.get(i);
            List<FilterSelectedEntity> sortData = mulSelectEntity.getSortdata();
            for (int j = 0; j < sortData.size(); j++) {
                FilterSelectedEntity selectedEntity = sortData.get(j);
                if (selectedEntity.getSelected() == 1
                        && selectedEntity.getTid() != -1) {
                    AppUtils.mSelectedKeys.add(mulSelectEntity.getSortKey());
                }
            }
        }
    }
}
