/*
 * Shows a paged list of the staff of one shop, whose id arrives in the arguments under SID. init
 * builds the list, adapter and listeners. lazyLoad sends the shop id and the current page number,
 * then either replaces the list (page 1) or appends to it. Pull-to-refresh resets to page 1, and
 * scrolling to the end while idle advances the page and fetches again. The page counter, the total
 * page count and the isLoading flag are shared between these callbacks and the request handlers,
 * which clear the flag on success, on a message response and on failure.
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
import com.ellador.house.adapter.StaffListAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.entity.InfoListEntity;
import com.ellador.house.entity.StaffListEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediationStaffFragment extends BaseBackFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private StaffListAdapter mAdapter;
    private List<StaffListEntity> mList;
    private LinearLayoutManager linearLayoutManager;
    private int mPage = 1;
    private int mSid;
    /**
     * Page count from the last successful response. It stays 0 until one arrives, and the scroll
     * listener reads 0 as an empty result.
     */
    private int allPage;
    /**
     * True while a request is in flight, so reaching the end of the list cannot start a second,
     * overlapping page load.
     */
    private boolean isLoading;

    /**
     * The shop id travels in the arguments bundle so that init can read it back under the same
     * key.
     */
    public static MediationStaffFragment newInstance(int sid) {
        Bundle bundle = new Bundle();
        bundle.putInt("SID", sid);
        MediationStaffFragment fragment = new MediationStaffFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mediation_staff;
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
                // Restarting at page 1 makes the success handler clear and replace the list rather
                // than append to it.
                mPage = 1;
                lazyLoad();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling stops with the last adapter position visible and no
                // load running. For example, with 21 items the last visible position must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    // The page is bumped before the bounds checks. For example, with allPage 3 and
                    // page 3 loaded, mPage becomes 4 and the footer switches to no-more without a
                    // request.
                    mPage++;
                    if (allPage == 0) {
                        mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                        return;
                    }else if (mPage > allPage) {
                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                        return;
                    }
                    mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                    lazyLoad();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position on every scroll step, so the idle check above
                // can compare it with the item count.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mAdapter.setOnItemClickListener(new BaseFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                // The clicked position indexes mList directly, the list the adapter was built on.
                final StaffListEntity entity = mList.get(position);
                start(StaffDetailFragment.newInstance(entity.getUid(), entity.getName()));
            }
        });
    }

    @Override
    protected void init() {
        // Puts the empty view into its shown state before the first request; onSuccess hides it
        // again.
        emptyView.show(true);
        if (getArguments() != null) mSid = getArguments().getInt("SID");
        tv_title.setText("店铺经纪人");
        mList = new ArrayList<>();
        mAdapter = new StaffListAdapter(mList, _mActivity, R.layout.item_mediation_staff, 1);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(mAdapter);
        setListener();
    }

    @Override
    protected void lazyLoad() {
        isLoading = true;
        Map<String, String> mapData = new HashMap<>();
        mapData.put("sid", mSid + "");
        mapData.put("page", mPage + "");
        RetrofitUtils.getInstance().getApiService().getStaffListData(mapData)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<StaffListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<StaffListEntity>> entity) {
                        isLoading = false;
                        refresh.finishRefresh();
                        emptyView.hide();
                        InfoListEntity<StaffListEntity> infoListEntity = entity.getData();
                        if (infoListEntity != null) {
                            // Stored before the list check, so the scroll listener knows the page
                            // bound even when this page came back empty.
                            allPage = infoListEntity.getPage_count();
                            if (infoListEntity.getList() != null && infoListEntity.getList().size() > 0) {
                                refresh.setEnabled(true);
                                // Later pages append. Page 1 clears first, so a refresh does not
                                // duplicate rows.
                                if (mPage != 1) {
                                    mList.addAll(entity.getData().getList());
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    mList.clear();
                                    mList.addAll(entity.getData().getList());
                                    mAdapter.notifyDataSetChanged();
                                    int totalNum = infoListEntity.getTotal_num();
                                    final String text = getResources().getString(R.string.total_staff_num, totalNum + "");
                                    Toast.makeText(_mActivity, text, Toast.LENGTH_LONG).show();
                                    // With more than one page the footer shows progress, ready for
                                    // a scroll to load page 2. A single page shows no-more at
                                    // once.
                                    if (allPage != 1) {
                                        mAdapter.setFooterState(BaseFooterAdapter.LOADING_PROGRESS);
                                    }else{
                                        mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                                    }
                                }
                            }else{
                                // An empty first page clears the list, shows the empty footer and
                                // disables pull-to-refresh. An empty later page only ends paging.
                                if (mPage == 1) {
                                    mList.clear();
                                    mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                                    refresh.setEnabled(false);
                                }else{
                                    mAdapter.setFooterState(BaseFooterAdapter.NOMORE);
                                }
                            }
                        }
                    }
                    @Override
                    protected void showMessage(BaseEntity<InfoListEntity<StaffListEntity>> rootBean) {
                        isLoading = false;
                        refresh.finishRefresh();
                        // Rolls back the page bumped by the scroll listener, so the next scroll
                        // asks for the same page again. Page 1 is never lowered.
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
                        // The retry reuses the current mPage, so a failed later page is requested
                        // again instead of page 1.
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

}
