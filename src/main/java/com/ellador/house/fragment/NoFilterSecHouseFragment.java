/*
 * Shows a paged list of second-hand house listings for the sid and uid passed to newInstance, with
 * pull-to-refresh and load-more on scroll. init reads the arguments and builds the adapter, and
 * lazyLoad shows the loading view and calls getInfoList. The pull and scroll listeners set up in
 * setListener change mPage and then call getInfoList again. All requests share mParamMaps, mPage,
 * allPage and isLoading: page 1 replaces the list, later pages append to it, and an empty first
 * page can switch the RecyclerView to a separate adapter built from the response's likelist.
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
import com.ellador.house.adapter.HouseListAdapter;
import com.ellador.house.adapter.HouseListNodataAdapter;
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

public class NoFilterSecHouseFragment extends BaseBackFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refresh)
    PullRefreshLayout refresh;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Not attached in init; it is put on rv_content only after a non-empty first page, or after an
     * empty first page that has no likelist.
     */
    private HouseListAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private List<HouseListEntity> mList;
    /**
     * Page to request next. Pull-to-refresh resets it to 1, the scroll listener raises it before
     * deciding whether to load, and showMessage lowers it again for a page after the first.
     */
    private int mPage = 1;
    /**
     * page_count from the latest response. It stays 0 until a response arrives, and the scroll
     * listener then shows REQUEST_EMPTY instead of loading.
     */
    private int allPage;
    /**
     * Set for the whole time a request is pending and cleared in every callback, so the scroll
     * listener cannot request another page while one is in flight.
     */
    private boolean isLoading;
    /**
     * Reused across requests, so sid and uid stay in it once they are put, and page is overwritten
     * each time.
     */
    private Map<String, String> mParamMaps;
    private int mSid;//小区id
    /**
     * Zero leaves the uid parameter out of the query, just as zero does for mSid.
     */
    private int mUid;
    private String mTitle;
    private HouseListNodataAdapter nodataAdapter;

    /**
     * Stores the values under SID, UID and TITLE, which init reads back. A missing int reads back
     * as 0, so that filter is not sent.
     */
    public static NoFilterSecHouseFragment newInstance(int sid,int uid,String title) {

        Bundle args = new Bundle();
        args.putInt("SID",sid);
        args.putInt("UID",uid);
        args.putString("TITLE",title);
        NoFilterSecHouseFragment fragment = new NoFilterSecHouseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title is set only when arguments exist. The adapter and linearLayoutManager are created
     * before setListener because the scroll listener uses both.
     */
    @Override
    protected void init() {
        mParamMaps = new HashMap<>();
        if(getArguments()!=null){
            mSid = getArguments().getInt("SID");
            mUid = getArguments().getInt("UID");
            mTitle = getArguments().getString("TITLE");
            tv_title.setText(mTitle);
        }
        mList = new ArrayList<>();
        mAdapter = new HouseListAdapter(mList, _mActivity, R.layout.item_info);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        setListener();
    }

    /**
     * Shows the full-screen loading view, which onSuccess hides or onFailure replaces with the
     * retry view.
     */
    @Override
    protected void lazyLoad() {
        emptyView.show(true);
        getInfoList();
    }

    /**
     * The query always holds page, and holds sid and uid only when they are nonzero. setThread
     * sets the threads the call and its callbacks run on.
     */
    private void getInfoList() {
        isLoading = true;
        mParamMaps.put("page", "" + mPage);
        if(mSid!=0){
            mParamMaps.put("sid",""+mSid);
        }
        if(mUid!=0){
            mParamMaps.put("uid",""+mUid);
        }
        RetrofitUtils.getInstance().getApiService()
                .getSecondHouseData(mParamMaps)
                .compose(setThread())
                .subscribe(new BaseObserver<InfoListEntity<HouseListEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<InfoListEntity<HouseListEntity>> baseEntity) {
                        // isLoading is cleared first so load-more works again even if the parsing
                        // below throws.
                        isLoading = false;
                        // emptyView and refresh are settled even when data is null. Any exception
                        // is caught and printed, which leaves the current list as it was.
                        try {
                            InfoListEntity<HouseListEntity> houseListEntity = baseEntity.getData();
                            emptyView.hide();
                            refresh.finishRefresh();
                            if (houseListEntity != null) {
                                //判断是否是最后一页
                                allPage = houseListEntity.getPage_count();
                                if (houseListEntity.getList() != null&&houseListEntity.getList().size()>0) {
                                    // Page 1 replaces the whole list, for example after
                                    // pull-to-refresh, and attaches linearLayoutManager and
                                    // mAdapter here.
                                    if (mPage == 1) {
                                        mList.clear();
                                        mList.addAll(houseListEntity.getList());
                                        rv_content.setLayoutManager(linearLayoutManager);
                                        rv_content.setAdapter(mAdapter);

                                        // The total count appears as a toast only for page 1,
                                        // formatted with the total_house_num string resource.
                                        int totalNum = houseListEntity.getTotal_num();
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
                                        // A later page is appended, so page 2 of 3 adds its items
                                        // after those of page 1.
                                        mList.addAll(houseListEntity.getList());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    //搜索为空，显示猜你喜欢的
                                    if (mPage==1){
                                        mList.clear();
                                        // An empty first page turns off pull-to-refresh; nothing
                                        // in this class turns it back on.
                                        refresh.setEnabled(false);
                                        List<HouseListEntity> likelist = houseListEntity.getLikelist();
                                        if(likelist!=null && likelist.size()>0){
                                            // With a non-empty likelist, rv_content switches to
                                            // nodataAdapter and mAdapter stays off the view.
                                            setNoSearchData(likelist);
                                        }else{
                                            // mAdapter is attached only if the view has no adapter
                                            // yet, so its footer can show REQUEST_EMPTY.
                                            if (rv_content.getAdapter()==null){
                                                rv_content.setLayoutManager(linearLayoutManager);
                                                rv_content.setAdapter(mAdapter);
                                            }
                                            mAdapter.setFooterState(BaseFooterAdapter.REQUEST_EMPTY);
                                        }
                                    }else{
                                        // An empty page after the first means paging has ended, so
                                        // the footer shows NOMORE.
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
                        // Steps mPage back by one, never below 1, so the next load-more asks for
                        // the same page again. BaseObserver then shows the message.
                        isLoading = false;
                        refresh.finishRefresh();
                        if (mPage > 1) {
                            mPage--;
                        }
                        super.showMessage(rootBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // mPage is not stepped back here, so tapping the retry view reruns
                        // getInfoList for the same page that failed.
                        isLoading = false;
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
                // Refresh restarts from page 1, which makes onSuccess replace the list instead of
                // appending to it.
                mPage = 1;
                getInfoList();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs when scrolling stops with the last adapter position visible and no request
                // pending. For example, with allPage 3 and mPage 3, mPage becomes 4, which is more
                // than 3, so the footer shows NOMORE and nothing is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && !isLoading) {
                    mPage++;
                    if(allPage==0){
                        // allPage 0 means no page count has arrived yet. mPage has still been
                        // raised at this point.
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
                // Keeps the last visible position up to date so onScrollStateChanged can compare
                // it with the adapter's item count.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Builds nodataAdapter from the likelist and gives the view a new LinearLayoutManager. mList
     * and mAdapter are left off the view.
     */
    private void setNoSearchData(List<HouseListEntity> list) {
        nodataAdapter = new HouseListNodataAdapter(list, _mActivity, R.layout.item_info);
        rv_content.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv_content.setAdapter(nodataAdapter);
    }
}
