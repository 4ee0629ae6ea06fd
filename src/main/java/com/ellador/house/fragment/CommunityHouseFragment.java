/*
 * Shows second-hand listings for one community: a header with the community's name, listing count,
 * price and rate, a filter bar, and a paged list. lazyLoad sends a merged request for the filter
 * options and the first page. setFilterData builds both a static tab row and the FilterTabView,
 * and setInfoListData fills the list and the header. Paging, pull-to-refresh and filter selection
 * all go back through getInfoList, which reads the shared mParamMaps and mPage. The
 * ScrollableLayout scroll position decides whether the FilterTabView is shown, and a tap on a
 * static tab scrolls the header away before opening the matching popup.
 */
package com.ellador.house.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.apputils.LogUtils;
import com.ellador.house.R;
import com.ellador.house.adapter.HouseListAdapter;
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
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.samluys.filtertab.FilterInfoBean;
import com.samluys.filtertab.FilterResultBean;
import com.samluys.filtertab.FilterTabView;
import com.samluys.filtertab.listener.OnSelectFilterNameListener;
import com.samluys.filtertab.listener.OnSelectResultListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 楼盘对应的二手房
 */

public class CommunityHouseFragment extends BaseBackFragment implements OnSelectResultListener {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_house_num)
    TextView tv_house_num;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.ll_static_filter)
    LinearLayout ll_static_filter;
    /**
     * Backing list handed to HouseListAdapter in init; it is cleared or appended in place and
     * never reassigned, so the adapter keeps seeing the same list.
     */
    private List<HouseListEntity> mList;
    private ArrayList<DeitcParamsEntity> mDeitcParams;
    private LinearLayoutManager linearLayoutManager;
    private HouseListAdapter mAdapter;
    /**
     * Sent as recom_id with the filter request only when it is non-empty.
     */
    private String recomId;
    /**
     * Current page, starting at 1; raised by end-of-list scrolling, reset to 1 by refresh, filter
     * change and a new bundle, and stepped back by showMessage.
     */
    private int mPage = 1;
    /**
     * Page count from the last response; it stays 0 until one arrives, and the scroll listener
     * treats 0 as an empty result.
     */
    private int mAllPage;
    /**
     * Request parameters shared by every list request. They are created only in lazyLoad, so
     * getInfoList and onSelectResult need lazyLoad to have run first. Entries are overwritten, not
     * removed, so filter keys carry over to later pages.
     */
    private Map<String, String> mParamMaps;
    private String mTitle;
    /**
     * True while getInfoList's request is in flight; the scroll listener starts no other page
     * while it is set.
     */
    private boolean isLoading;

    /**
     * Static tab labels in tab order 0 to 3, matching the FilterTabView indices so
     * onSelectFilterName can update the same position.
     */
    private List<TextView> mTextViewList;


    /**
     * Builds the filter-options request with a fixed cate value; an empty or null recomId sends no
     * recom_id key at all.
     */
    private Observable<BaseEntity> getFilterObservable() {
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put("cate", "xqesfsearchcate");
        if (!TextUtils.isEmpty(recomId)) {
            paramMaps.put("recom_id", recomId);
        }
        return RetrofitUtils.getInstance().getApiService().getListFilterData(paramMaps)
                .compose(this.<BaseEntity>setThread());
    }

    /**
     * Writes the current page and every params_list pair into mParamMaps, then builds the
     * first-page list request for lazyLoad's merged call; getInfoList repeats the same writes for
     * its own requests.
     */
    private Observable<BaseEntity> getListObservable() {
        mParamMaps.put("page", mPage + "");
        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity entity = mDeitcParams.get(i);
                mParamMaps.put(entity.getKey(), entity.getValue() + "");
            }
        }
        return RetrofitUtils.getInstance().getApiService().getSecondHouseData(mParamMaps)
                .compose(this.<BaseEntity>setThread());
    }

    /**
     * Loads page mPage and passes it to setInfoListData; every outcome clears isLoading and calls
     * refresh.finishRefresh, so neither the loading guard nor a pull-refresh spinner is left on.
     */
    private void getInfoList() {
        isLoading = true;
        mParamMaps.put("page", mPage + "");
        if (mDeitcParams != null && mDeitcParams.size() > 0) {
            for (int i = 0; i < mDeitcParams.size(); i++) {
                DeitcParamsEntity entity = mDeitcParams.get(i);
                mParamMaps.put(entity.getKey(), entity.getValue() + "");
            }
        }
        RetrofitUtils.getInstance().getApiService().getSecondHouseData(mParamMaps)
                .compose(this.<BaseEntity<InfoListEntity<HouseListEntity>>>setThread())
                .subscribe(new BaseObserver<InfoListEntity<HouseListEntity>>(_mActivity) {

                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<HouseListEntity>> response) {
                        isLoading = false;
                        if (response.getData() != null) {
                            emptyView.hide();
                            // An exception while applying the data, such as parseColor on a
                            // malformed rate color, is printed here so the refresh below still
                            // finishes.
                            try {
                                InfoListEntity<HouseListEntity> listEntity = response.getData();
                                setInfoListData(listEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        refresh.finishRefresh();
                    }

                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<HouseListEntity>> rootBean) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // A non-success reply undoes the increment made by the scroll listener, so
                        // the next scroll to the end asks for the same page again; page 1 is never
                        // stepped below 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, String er) {
                        isLoading = false;
                        refresh.finishRefresh();
                        emptyView.showLoadFail();
                        // Retrying requests the same page with the same mParamMaps.
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, er, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * The keys params_list, recom_id and title must match the ones read back in init and
     * onNewBundle.
     */
    public static CommunityHouseFragment newInstance(ArrayList<DeitcParamsEntity> list, String recomId,
                                                     String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_list", list);
        bundle.putString("recom_id", recomId);
        bundle.putString("title", title);
        CommunityHouseFragment fragment = new CommunityHouseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Both tab rows are cleared first so that a reload does not stack duplicate tabs. The static
     * row and the FilterTabView get the same four tabs at indices 0 to 3, and the popup type
     * numbers are passed to the FilterTabView unchanged.
     */
    private void setFilterData(FilterEntity data) {
        ftb_filter.removeViews();
        ll_static_filter.removeAllViews();

        FilterInfoBean priceBean = new FilterInfoBean("总价", 1, data.getEsfzzprice());
        FilterInfoBean roomBean = new FilterInfoBean("户型", 2, data.getResoldhuxing());
        FilterInfoBean sizeBean = new FilterInfoBean("面积", 2, data.getEsfzzsize());
        FilterInfoBean moreBean = new FilterInfoBean("筛选", 3, data.getEsfzzmore());
        mTextViewList.clear();

        setStaticFilterButton(priceBean.getTabName(), 0);
        setStaticFilterButton(roomBean.getTabName(), 1);
        setStaticFilterButton(sizeBean.getTabName(), 2);
        setStaticFilterButton(moreBean.getTabName(), 3);


        ftb_filter.addFilterItem(priceBean.getTabName(), priceBean.getFilterData(), priceBean.getPopupType(), 0);
        ftb_filter.addFilterItem(roomBean.getTabName(), roomBean.getFilterData(), roomBean.getPopupType(), 1);
        ftb_filter.addFilterItem(sizeBean.getTabName(), sizeBean.getFilterData(), sizeBean.getPopupType(), 2);
        ftb_filter.addFilterItem(moreBean.getTabName(), moreBean.getFilterData(), moreBean.getPopupType(), 3);
    }

    /**
     * Page 1 replaces the list and toasts the total count; later pages are appended. On page 1 the
     * footer is NOMORE when mAllPage is 1 and LOADING_PROGRESS when it is, say, 3. An empty page
     * shows REQUEST_EMPTY and empties the list only on page 1. Later non-empty pages keep the
     * footer the scroll listener set.
     */
    private void setInfoListData(InfoListEntity<HouseListEntity> listEntity) {
        if (listEntity != null) {
            mAllPage = listEntity.getPage_count();
            if (listEntity.getList() != null && listEntity.getList().size() > 0) {
                if (mPage == 1) {
                    mList.clear();
                    mList.addAll(listEntity.getList());
                    mAdapter.notifyDataSetChanged();
                    int num = listEntity.getTotal_num();
                    String text = getResources().getString(R.string.total_house_num, num + "");
                    Toast.makeText(_mActivity, text, Toast.LENGTH_LONG).show();
                    if (mAllPage == 1) {
                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                    } else {
                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                    }
                } else {
                    mList.addAll(listEntity.getList());
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mPage == 1) {
                    mList.clear();
                }
                mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
            }
            // The header is refreshed from every response that carries plot info, not only from
            // page 1.
            InfoListEntity.PlotInfoBean plotinfo = listEntity.getPlotinfo();
            if (plotinfo != null) {
                tv_name.setText(plotinfo.getPlot_name());
                tv_house_num.setText(plotinfo.getEsfcount());
                tv_price.setText(plotinfo.getPlot_price());
                tv_unit.setText(plotinfo.getUnit());
                tv_rate.setText(plotinfo.getRate());
                if (!TextUtils.isEmpty(plotinfo.getRate_color())) {
                    // The rate color comes without a hash, so "ff0000" becomes "#ff0000"; a
                    // malformed value makes parseColor throw.
                    tv_rate.setTextColor(Color.parseColor("#" + plotinfo.getRate_color()));
                }
            }
        } else {
            // A null entity on page 1 shows the empty state; on a later page it ends paging.
            if (mPage == 1) {
                mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
            } else {
                mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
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
                // Pulling down restarts at page 1, which setInfoListData treats as a replacement
                // of the list.
                mPage = 1;
                getInfoList();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last adapter item visible, for example with
                // an item count of 21 and a last visible position of 20. With mAllPage 3 and mPage
                // 3, mPage becomes 4 and the footer shows NOMORE without sending a request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    mPage++;
                    if (mAllPage != 0) {
                        if (mPage <= mAllPage) {
                            mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                            getInfoList();
                        } else {
                            mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                        }
                    } else {
                        mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll because onScrollStateChanged gets no position of its
                // own.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        scrollable_layout.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                LogUtils.e("y : " + y + "\noldy : " + oldY + "\n maxy:" + maxY);
                // The FilterTabView is shown only when the layout is scrolled to its maximum, that
                // is when y reaches maxY; below that it is hidden.
                if (y < maxY) {
                    ftb_filter.setVisibility(View.GONE);
                } else {
                    ftb_filter.setVisibility(View.VISIBLE);
                }
            }
        });

        // Lets ScrollableLayout ask whether the list can still scroll in a given direction. A
        // missing list or any exception reports false.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (rv_content != null) {
                        return rv_content.canScrollVertically(direction);
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });

        ftb_filter.setOnSelectFilterNameListener(new OnSelectFilterNameListener() {
            @Override
            public void onSelectFilterName(String name, int position) {
                // The position is the FilterTabView tab index and picks the static label at the
                // same index, so both rows show the chosen name.
                if (mTextViewList.size() > 0) {
                    TextView roomTextView = mTextViewList.get(position);
                    roomTextView.setText(name);
                }
            }
        });
    }


    @Override
    protected void init() {
        // The list, adapter and layout manager are created before setListener, because its
        // listeners use mAdapter and linearLayoutManager.
        emptyView.show(true);
        if (getArguments() != null) {
            //noinspection unchecked
            mDeitcParams = (ArrayList<DeitcParamsEntity>) getArguments().getSerializable("params_list");
            recomId = getArguments().getString("recom_id");
            mTitle = getArguments().getString("title");
            tv_title.setText(mTitle + "（二手房）");
        }
        ftb_filter.removeViews();
        mList = new ArrayList<>();
        mTextViewList = new ArrayList<>();

        mAdapter = new HouseListAdapter(mList, _mActivity, R.layout.item_info);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(mAdapter);
        rv_content.setHasFixedSize(true);
        // Nested scrolling is off; ScrollableLayout learns about the list through the delegate set
        // in setListener instead.
        rv_content.setNestedScrollingEnabled(false);
        ftb_filter.setOnSelectResultListener(this);
        setListener();

    }

    /**
     * Each static tab takes an equal share of the row through weight 1. Its label is appended to
     * mTextViewList in call order, so the calls must run with index 0 to 3 in order.
     */
    private void setStaticFilterButton(String tabName, final int index) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_tab_filter, null);
        TextView textView = view.findViewById(R.id.tv_tab_name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        textView.setText(tabName);
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_slat_down,0);
        ll_static_filter.addView(view);
        mTextViewList.add(textView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls by the header dimension and shows the FilterTabView, then opens popup
                // index on a later main-thread pass, after the scroll and the visibility change
                // have been queued.
                scrollable_layout.scrollTo(0, getResources()
                        .getDimensionPixelSize(R.dimen.com_house_header));
                ftb_filter.setVisibility(View.VISIBLE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ftb_filter.setClickFilter(index);
                    }
                });

            }
        });
    }

    @Override
    protected void lazyLoad() {
        emptyView.show(true);
        // A fresh map drops any earlier filter selections, so a reload starts from params_list and
        // the page number only.
        mParamMaps = new HashMap<>();
        Observable<BaseEntity> filterObservable = getFilterObservable();
        Observable<BaseEntity> infoListObservable = getListObservable();
        // Filter options and page one arrive together; each instanceof check skips a null or
        // differently typed payload for its part.
        doMergeRequest(filterObservable, infoListObservable)
                .subscribe(new BaseMergeObserver() {

                    @Override
                    protected void onSuccess(BaseMergeEntity entity) {
                        if (entity.getFilter().getData() instanceof FilterEntity) {
                            FilterEntity data = (FilterEntity) entity.getFilter().getData();
                            if (data != null) {
                                setFilterData(data);
                            }
                        }

                        if (entity.getList().getData() instanceof InfoListEntity) {
                            InfoListEntity data = (InfoListEntity) entity.getList().getData();
                            if (data != null) {
                                setInfoListData(data);
                            }
                        }
                        // The empty view is hidden only after both parts have been applied.
                        emptyView.hide();
                    }

                    @Override
                    protected void onFailure(Throwable e, String er) {
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying reruns the whole merged load, including the filter
                                // options.
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, er, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comu_house;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            //noinspection unchecked
            mDeitcParams = (ArrayList<DeitcParamsEntity>) args.getSerializable("params_list");
            recomId = args.getString("recom_id");
            mTitle = args.getString("title");
            tv_title.setText(mTitle + "（二手房）");
        }
        // A new bundle means a new community: both tab rows are cleared, paging restarts at 1 and
        // everything is reloaded.
        ftb_filter.removeViews();
        ll_static_filter.removeAllViews();
        mPage = 1;
        lazyLoad();
    }

    @Override
    public void onSelectResult(FilterResultBean bean) {
        // Popup index 1 maps to the key bedroom and index 2 to size; any other index passes a null
        // key to AppUtils.getFilterParams, which writes the selection into mParamMaps. The list is
        // then cleared and reloaded from page 1 with the combined parameters.
        emptyView.show(true, Const.TOOLBAR_HEIGHT);
        String keyName = null;
        int popupIndex = bean.getPopupIndex();
        if (popupIndex == 1) {
            keyName = "bedroom";
        } else if (popupIndex == 2) {
            keyName = "size";
        }
        AppUtils.getFilterParams(bean, mParamMaps, keyName);
        for (String key : mParamMaps.keySet()) {
            Log.e("HouseFilter", "key=" + key + " value=" + mParamMaps.get(key));
        }
        mPage = 1;
        mAdapter.cleanData();
        getInfoList();
    }
}
