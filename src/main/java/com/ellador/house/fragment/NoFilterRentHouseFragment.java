/*
 * Shows a paged list of rental houses, optionally narrowed by a shop id and a user id, with the
 * screen title taken from the arguments. init builds the list and its listeners. lazyLoad shows
 * the loading view and calls getInfoList, which sends a shared parameter map holding the current
 * page. A first page replaces the list and later pages append to it. When the first page is empty,
 * the response's suggested list, if it has one, is shown through a separate adapter.
 * Pull-to-refresh, end-of-list scrolling and the failure retry all call getInfoList, and they
 * share mPage, allPage and isLoading with its handlers.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.adapter.RentHouseListAdapter;
import com.ellador.house.adapter.RentHouseListNoDataAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoFilterRentHouseFragment extends BaseBackFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private RentHouseListAdapter mAdapter;
    private List<HouseListEntity> mList;
    private LinearLayoutManager linearLayoutManager;
    private int mPage = 1;
    private int mSid;
    private int mUid;
    private String mTitle;
    /**
     * Page count from the last successful response, compared with mPage to stop paging.
     */
    private int allPage;
    private boolean isLoading;
    /**
     * Reused for every request, so a key put once stays in the map; only page is rewritten on each
     * call.
     */
    private Map<String, String> mParamMaps;

    /**
     * Passing 0 for sid or uid leaves that filter out of the request, because getInfoList skips
     * zero ids.
     */
    public static NoFilterRentHouseFragment newInstance(int sid, int uid, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("SID", sid);
        bundle.putInt("UID", uid);
        bundle.putString("TITLE", title);
        NoFilterRentHouseFragment fragment = new NoFilterRentHouseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_no_filter_list;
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
                // Back to page 1, so the success handler replaces the list rather than appending
                // to it.
                mPage = 1;
                getInfoList();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs only when scrolling settles with the final adapter position visible and no
                // request pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    mPage++;
                    // With allPage 3 and page 3 loaded, mPage becomes 4 and the footer shows
                    // no-more without a request. An allPage of 0 takes the same path at mPage 2.
                    if (mPage > allPage) {
                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                        return;
                    }
                    mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                    getInfoList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Tracked on every scroll step, so the idle check can tell whether the end of the
                // list is in view.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    @Override
    protected void init() {
        mParamMaps = new HashMap<>();
        // Without arguments both ids stay 0, so no filter is sent, and the title text is left
        // untouched.
        if (getArguments() != null) {
            mSid = getArguments().getInt("SID");
            mUid = getArguments().getInt("UID");
            mTitle = getArguments().getString("TITLE");
            tv_title.setText(mTitle);
        }
        mList = new ArrayList<>();
        mAdapter = new RentHouseListAdapter(mList, _mActivity, R.layout.item_rent_house);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(mAdapter);
        setListener();
    }

    @Override
    protected void lazyLoad() {
        // Only this first load shows the loading view. Refreshes and later pages call getInfoList
        // directly.
        emptyView.show(true);
        getInfoList();
    }

    private void getInfoList() {
        isLoading = true;
        mParamMaps.put("page", mPage + "");
        // Zero ids are skipped, so a filter that was absent at the start never reaches the server.
        if (mSid != 0) mParamMaps.put("sid", mSid + "");
        if (mUid != 0) mParamMaps.put("uid", mUid + "");
        RetrofitUtils.getInstance().getApiService().getRentHouseData(mParamMaps)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<HouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<HouseListEntity>> entity) {
                        isLoading = false;
                        // Any exception while applying the result is only printed, and the screen
                        // stays as it was at the point of the exception.
                        try {
                            InfoListEntity<HouseListEntity> infoListEntity = entity.getData();
                            emptyView.hide();
                            refresh.finishRefresh();
                            if (infoListEntity != null) {
                                // Saved before the list check, so the page bound is known even
                                // after an empty page.
                                allPage = infoListEntity.getPage_count();
                                if (infoListEntity.getList() != null && infoListEntity.getList().size() > 0) {
                                    if (mPage == 1) {
                                        mList.clear();
                                        mList.addAll(entity.getData().getList());
                                        mAdapter.notifyDataSetChanged();
                                        int totalNum = infoListEntity.getTotal_num();
                                        final String text = getResources().getString(R.string.total_house_num, totalNum + "");
                                        Toast.makeText(_mActivity, text, Toast.LENGTH_LONG).show();
                                        // A single page means there is nothing more to load.
                                        // Otherwise the progress footer is shown, ready for a
                                        // scroll to page 2.
                                        if (allPage == 1) {
                                            mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                                        } else {
                                            mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                                        }
                                    } else {
                                        mList.addAll(entity.getData().getList());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty first page clears the list and disables
                                    // pull-to-refresh. If the response carries a like-list, that
                                    // list is shown in place of the empty footer.
                                    if (mPage == 1) {
                                        mList.clear();
                                        refresh.setEnabled(false);
                                        final List<HouseListEntity> list = infoListEntity.getLikelist();
                                        if (list != null && list.size() > 0) {
                                            setNoSearchData(list);
                                        } else {
                                            // The main adapter is attached again only when the
                                            // view has no adapter at all. The empty footer is then
                                            // set on mAdapter.
                                            if (rv_content.getAdapter() == null) {
                                                rv_content.setLayoutManager(linearLayoutManager);
                                                rv_content.setAdapter(mAdapter);
                                            }
                                            mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                                        }
                                    } else {
                                        // An empty later page ends paging.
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
                        isLoading = false;
                        refresh.finishRefresh();
                        // Undoes the scroll listener's increment, so the next scroll retries the
                        // same page. Page 1 is kept as it is.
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
                                // The retry resends the shared map with the current page and ids.
                                getInfoList();
                            }
                        });
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setNoSearchData(List<HouseListEntity> list) {
        // Replaces mAdapter on screen with an adapter for the suggested houses, using the same
        // item layout and a new layout manager.
        final RentHouseListNoDataAdapter noDataAdapter = new RentHouseListNoDataAdapter(list, _mActivity, R.layout.item_rent_house);
        rv_content.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv_content.setAdapter(noDataAdapter);
    }
}
