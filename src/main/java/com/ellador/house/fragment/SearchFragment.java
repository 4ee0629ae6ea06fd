/*
 * Runs a listing search screen. The caller's code is read from the arguments, and getParams turns
 * it into a tag category string, a category number and a type number. The saved search history for
 * that code is loaded from the local database, and hot tags come from the server on lazy load.
 * Typing sends a fuzzy-search request, and a reply is shown only if the input still holds the
 * keyword it was sent for. A keyboard search saves the keyword and opens a result screen chosen by
 * the code, while a tap on a tag, history row or suggestion navigates straight away. getParams
 * sets mFrom, mCategory, mType, isPlot and isSp, which the request and navigation methods then
 * read.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.adapter.FuzzySearchAdapter;
import com.ellador.house.adapter.SearchHistoryAdapter;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.common.GreenDaoManager;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.FuzzySearchEntity;
import com.ellador.house.entity.HouseParams;
import com.ellador.house.entity.SearchHistoryEntity;
import com.ellador.house.entity.SearchTagEntity;
import com.ellador.house.gen.SearchHistoryEntityDao;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.FixRecyclerView;
import com.ellador.house.widget.FlowTagLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseBackFragment {
    @BindView(R.id.frv_history)
    FixRecyclerView frv_history;
    @BindView(R.id.fl_tag)
    FlowTagLayout fl_tag;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_delete_history)
    TextView tv_delete_history;
    @BindView(R.id.tv_history)
    TextView tv_history;
    @BindView(R.id.v_divide2)
    View v_divide2;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.v_divide1)
    View v_divide1;
    @BindView(R.id.rv_search_content)
    RecyclerView rv_search_content;
    @BindView(R.id.ll_search_layout)
    LinearLayout ll_search_layout;
    @BindView(R.id.fl_search_content)
    FrameLayout fl_search_content;
    @BindView(R.id.loading)
    QMUILoadingView loading;
    @BindView(R.id.iv_delete_input)
    ImageView iv_delete_input;
    @BindView(R.id.tv_search_empty)
    TextView tv_search_empty;
    /**
     * Caller code. getParams and clickSearch handle the values 1 to 9; any other value leaves the
     * request parameters as they were and makes clickSearch return without navigating.
     */
    private int mFrom;
    /**
     * Optional keyword placed in the input when the screen opens or gets a new bundle.
     */
    private String mKeyWord;
    /**
     * Shows mResults, which holds at most six rows for the current code, in reversed query order.
     */
    private SearchHistoryAdapter mAadapter;
    private List<SearchHistoryEntity> mResults;
    private static final String FROM_TYPE = "from_type";
    private static final String IS_PLOT = "isplot";
    /**
     * Hot tags from the last tag reply. A label click indexes this list by position, so it must
     * stay in the same order as the labels given to fl_tag.
     */
    private List<SearchTagEntity.RecomBean> mList;
    private List<FuzzySearchEntity> mFuzzyResults;
    private FuzzySearchAdapter mFuzzyAdapter;
    /**
     * Sent as "category" only when nonzero. Codes 7 and 8 set it to 0, so those requests carry no
     * category.
     */
    private int mCategory;
    /**
     * Sent as "cate" in the hot-tag request.
     */
    private String mCate;
    /**
     * Always sent as "type" in the fuzzy request.
     */
    private int mType;
    //0是搜索按钮，1是删除
    private int mFlag = 0;
    /**
     * Passed on to BusinessHouseFragment. It is -1 when the argument is missing.
     */
    private int mBusinessType = -1;
    /**
     * Sent as "isplot" only when it equals 1.
     */
    private int isPlot;
    /**
     * Sent as "sp" only when it equals 2, and only code 3 sets that value.
     */
    private int isSp;


    /**
     * Arguments are read first so that mFrom is set before initSearch loads the history for it.
     * setListener runs last because it attaches to the adapters created here.
     */
    @Override
    protected void init() {
        // Stays shown until the tag request hides it on success or switches it to the failure
        // state.
        emptyView.show(true);
        QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
        Bundle args = getArguments();
        if (args != null) {
            mFrom = args.getInt(FROM_TYPE);
            mKeyWord = args.getString("key_word");
            mBusinessType = args.getInt("business_tab_type", -1);
            isPlot = args.getInt(IS_PLOT, 0);
            getParams(mFrom);
        }
        mResults = new ArrayList<>();
        mAadapter = new SearchHistoryAdapter(mResults, _mActivity, R.layout.item_search_history);
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        frv_history.setLayoutManager(manager);
        frv_history.setAdapter(mAadapter);

        mFuzzyResults = new ArrayList<>();
        mFuzzyAdapter = new FuzzySearchAdapter(mFuzzyResults, _mActivity, R.layout.item_fuzzy_search);
        LinearLayoutManager manager1 = new LinearLayoutManager(_mActivity);
        rv_search_content.setLayoutManager(manager1);
        rv_search_content.setAdapter(mFuzzyAdapter);

        initSearch();
        setListener();
    }

    /**
     * On the first call from init, the text watcher is not attached yet. Setting the keyword
     * therefore starts no fuzzy request, which is why mFlag and the delete icon are set by hand.
     * Calls from onNewBundle run after setListener, so there setText also fires the watcher.
     */
    private void initSearch() {
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        //第一次进来进行搜索，edittdia设置关键字
        if (!TextUtils.isEmpty(mKeyWord)) {
            et_search.setText(mKeyWord);
            mFlag = 1;
            iv_delete_input.setVisibility(View.VISIBLE);
        }
        // Reloads the history for the current mFrom, so a new bundle with another code shows that
        // code's history.
        getSearchHistory();
    }

    /**
     * 从不同界面进来获取初始化参数
     */
    private void getParams(int from) {
        // isSp is cleared first so that a 2 left by code 3 does not carry over when onNewBundle
        // switches to another code. Example: code 3 gives cate "wapzfzrspczss", category 2, type 2
        // and sp 2. Any other code leaves isSp at 0. The default branch keeps the previous mCate,
        // mCategory and mType.
        isSp = 0;
        switch (from) {
            //二手房搜索
            case 1:
                mCate = "wapesfzzss";
                mCategory = 1;
                mType = 1;
                break;
            //租房搜索
            case 2:
                mCate = "wapzfzzss";
                mCategory = 1;
                mType = 2;
                break;
            //租房商铺搜索
            case 3:
                mCate = "wapzfzrspczss";
                mCategory = 2;
                mType = 2;
                isSp = 2;
                break;
            //二手房商铺搜索
            case 4:
                mCate = "wapesfspcsss";
                mCategory = 2;
                mType = 1;
                break;
            //租房写字楼搜索
            case 5:
                mCate = "wapzfxzlczss";
                mCategory = 3;
                mType = 2;
                break;
            //二手房写字楼搜索
            case 6:
                mCate = "wapesfxzlcsss";
                mCategory = 3;
                mType = 1;
                break;
            //小区
            case 7:
                mCate = "wapxqss";
                mCategory = 0;
                mType = 3;
                break;
            //楼盘
            case 8:
                mCate = "wapesfzzss";
                mCategory = 0;
                mType = 3;
                break;
            case 9:
                mCate = "wapzfspczss";
                mCategory = 2;
                mType = 2;
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        showSoftInput(et_search);
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        if (args != null) {
            mFrom = args.getInt(FROM_TYPE);
            mKeyWord = args.getString("key_word");
            mBusinessType = args.getInt("business_tab_type", -1);
            isPlot = args.getInt(IS_PLOT, 0);
            getParams(mFrom);
        }
        initSearch();
    }

    private void setListener() {

        fl_tag.setOnLabelClickListener(new FlowTagLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView textView, Object data, int position) {
                // The position maps back into mList because lazyLoad built the labels in list
                // order.
                SearchTagEntity.RecomBean recomBean = mList.get(position);
                ArrayList<DeitcParamsEntity> params = recomBean.getDetic_params();
                jumpFragment(recomBean.getDetic_type(), params, recomBean.getRecom_id(), null, recomBean.getTitle());
                hideSoftInput();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyworld = s.toString();
                if (TextUtils.isEmpty(keyworld)) {
                    mFlag = 0;
                    iv_delete_input.setVisibility(View.GONE);
                    fl_search_content.setVisibility(View.GONE);
                    ll_search_layout.setVisibility(View.VISIBLE);
                } else {
                    mFlag = 1;
                    iv_delete_input.setVisibility(View.VISIBLE);
                    fl_search_content.setVisibility(View.VISIBLE);
                    ll_search_layout.setVisibility(View.GONE);
                    rv_search_content.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    tv_search_empty.setVisibility(View.GONE);
                    doFuzzySearch(keyworld);

                }
            }
        });

        //进行搜索
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action leaves
                // it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // mFlag is 1 when the text was non-empty at the last change. Otherwise the
                    // result screen opens with an empty keyword and nothing is saved.
                    if (mFlag == 1) {
                        String key = et_search.getText().toString();
                        if (!TextUtils.isEmpty(key)) {
                            SearchHistoryEntity entity = new SearchHistoryEntity();
                            entity.setName(key);
                            entity.setFromType(mFrom);
                            // Deleting rows with the same name and code before the insert keeps a
                            // single history row per keyword per code. Example: searching "a"
                            // twice under code 1 leaves one "a" row.
                            getSearchDao().deleteInTx(getSearchDao().queryBuilder().where(SearchHistoryEntityDao.Properties.FromType.eq(mFrom), SearchHistoryEntityDao.Properties.Name.eq(key)).list());
                            getSearchDao().insert(entity);
                        }
                        clickSearch(mFrom, key);
                    } else {
                        clickSearch(mFrom, "");
                    }
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                _mActivity.onBackPressed();
            }
        });

        tv_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes only the rows of the current code, so the history kept for other codes
                // is untouched.
                List<SearchHistoryEntity> list = getSearchDao().queryBuilder().where(SearchHistoryEntityDao.Properties.FromType.eq(mFrom)).list();
                if (list != null && list.size() > 0) {
                    getSearchDao().deleteInTx(list);
                }
                // Clears the in-memory list as well and hides the same four views that
                // getSearchHistory hides when no rows exist.
                mResults.clear();
                mAadapter.notifyDataSetChanged();
                tv_delete_history.setVisibility(View.GONE);
                frv_history.setVisibility(View.GONE);
                v_divide2.setVisibility(View.GONE);
                tv_history.setVisibility(View.GONE);
            }
        });

        //搜索历史点击事件
        mAadapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                hideSoftInput();
                // The position indexes mResults, the list the history adapter displays.
                clickSearch(mFrom, mResults.get(position).getName());
            }
        });

        //模糊查询的item点击事件
        mFuzzyAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                // The position is checked against the list size because each non-empty reply
                // clears and refills this list.
                if (mFuzzyResults.size() > position) {
                    FuzzySearchEntity entity = mFuzzyResults.get(position);
                    // A suggestion navigates with its own target type and parameters rather than
                    // the typed keyword, and it is not saved to the history.
                    jumpFragment(entity.getDetic_type(), entity.getDetic_params(), null, null, entity.getTitle());
                    hideSoftInput();
                }

            }
        });

        iv_delete_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which sets mFlag to 0 and restores the
                // history panel.
                et_search.setText("");
            }
        });
    }

    /**
     * Maps the code to a result screen. Codes 1 and 8 open SecondHouseFragment and code 2 opens
     * RentHouseFragment. Codes 3, 4, 5, 6 and 9 open BusinessHouseFragment, with the keyword also
     * sent as a "kw" parameter and mBusinessType passed along. Code 7 opens CommunityPriceFragment
     * with only the keyword.
     */
    private void clickSearch(int from, String key) {
        BaseBackFragment fragment = null;
        switch (from) {
            case 1:
            case 8:
                HouseParams params = new HouseParams();
                params.setKeyWord(key);
                fragment = SecondHouseFragment.newInstance(params);
                break;
            case 2:
                HouseParams params2 = new HouseParams();
                params2.setKeyWord(key);
                fragment = RentHouseFragment.newInstance(params2);
                break;
            case 3:
            case 5:
            case 6:
            case 4:
            case 9:
                HouseParams hp = new HouseParams();
                ArrayList<DeitcParamsEntity> params3 = new ArrayList<>();
                DeitcParamsEntity paramsEntity = new DeitcParamsEntity();
                paramsEntity.setKey("kw");
                paramsEntity.setValue(key);
                params3.add(paramsEntity);
                hp.setKeyWord(key);
                hp.setParams(params3);
                fragment = BusinessHouseFragment.newInstance(hp, mBusinessType);
                break;
            case 7:
                fragment = CommunityPriceFragment.newInstance(null, null, key);
                break;
            default:
                return;
        }
        // The default branch returns earlier, so fragment is always non-null here.
        start(fragment, SINGLETASK);

    }


    /**
     * 模糊搜索关键字
     *
     * @param key
     */
    private void doFuzzySearch(String key) {
        // "kw" and "type" are always sent, while "category", "isplot" and "sp" are sent only for
        // their qualifying values. Example: code 7 with plotType 1 sends kw, isplot=1 and type=3,
        // and no category because it is 0.
        Map<String, String> params = new HashMap<>();
        params.put("kw", key);
        if (mCategory != 0) {
            params.put("category", mCategory + "");
        }
        if (isPlot == 1) {
            params.put("isplot", isPlot + "");
        }
        if (isSp == 2) {
            params.put("sp", isSp + "");
        }
        params.put("type", mType + "");
        RetrofitUtils.getInstance().getApiService().getFuzzySearchData(params)
                .compose(setThread())
                .subscribe(new BaseObserver<List<FuzzySearchEntity>>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<List<FuzzySearchEntity>> baseEntity) {
                        // Drops a stale reply. Example: typing "a" then "ab" sends two requests.
                        // If the "a" reply arrives while the input reads "ab", it is ignored and
                        // the spinner stays up for the "ab" reply.
                        if (!key.equals(et_search.getText().toString())) {
                            return;
                        }
                        // When data is missing or empty, only the empty notice is shown. The
                        // suggestion list stays hidden, as afterTextChanged left it.
                        if (baseEntity != null && baseEntity.getData() != null && baseEntity.getData().size() > 0) {
                            loading.setVisibility(View.GONE);
                            tv_search_empty.setVisibility(View.GONE);
                            rv_search_content.setVisibility(View.VISIBLE);
                            mFuzzyResults.clear();
                            mFuzzyResults.addAll(baseEntity.getData());
                            mFuzzyAdapter.notifyDataSetChanged();
                        } else {
                            loading.setVisibility(View.GONE);
                            tv_search_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        loading.setVisibility(View.GONE);
                        tv_search_empty.setVisibility(View.VISIBLE);
                        Toast.makeText(_mActivity, errorMsg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void showMessage(BaseEntity<List<FuzzySearchEntity>> baseEntity) {
                        loading.setVisibility(View.GONE);
                        tv_search_empty.setVisibility(View.VISIBLE);
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity, baseEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Example: 8 stored rows r1 to r8 are reversed to r8 … r1, and the first six, r8 to r3, are
     * shown. All four history views share one visibility, which depends on whether any row exists.
     */
    private void getSearchHistory() {
        // The list is cleared first so that repeated calls, for example from onNewBundle, do not
        // append duplicates.
        mResults.clear();
        List<SearchHistoryEntity> list = getSearchDao().queryBuilder().where(SearchHistoryEntityDao.Properties.FromType.eq(mFrom)).list();
        if (list != null && list.size() > 0) {
            tv_delete_history.setVisibility(View.VISIBLE);
            frv_history.setVisibility(View.VISIBLE);
            v_divide2.setVisibility(View.VISIBLE);
            tv_history.setVisibility(View.VISIBLE);
            Collections.reverse(list);
            if (list.size() > 6) {
                mResults.addAll(list.subList(0, 6));
            } else {
                mResults.addAll(list);
            }
            mAadapter.notifyDataSetChanged();
        } else {
            tv_delete_history.setVisibility(View.GONE);
            frv_history.setVisibility(View.GONE);
            v_divide2.setVisibility(View.GONE);
            tv_history.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the DAO up through the singleton session on every call instead of caching it.
     */
    private SearchHistoryEntityDao getSearchDao() {
        return GreenDaoManager.getInstance().getDaoSession().getSearchHistoryEntityDao();
    }


    @Override
    protected void lazyLoad() {
        //搜索标签
        Map<String, String> params = new HashMap<>();
        params.put("cate", mCate);
        RetrofitUtils.getInstance().getApiService().getSearchTagData(params)
                .compose(setThread())
                .subscribe(new BaseObserver<SearchTagEntity>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<SearchTagEntity> baseEntity) {
                        // Hides the page state even when no tags arrived, so the history and input
                        // stay usable.
                        emptyView.hide();
                        int visibility = View.GONE;
                        if (baseEntity != null && baseEntity.getData() != null) {
                            mList = baseEntity.getData().getRecom();
                            if (mList != null && mList.size() > 0) {
                                List<String> tagLabels = new ArrayList<>();
                                // Labels are added in list order, so a clicked label's position
                                // maps back to the same mList entry.
                                for (int i = 0; i < mList.size(); i++) {
                                    tagLabels.add(mList.get(i).getTitle());
                                }
                                fl_tag.setLabels(tagLabels);
                                visibility = View.VISIBLE;
                            }
                        }
                        tv_hot.setVisibility(visibility);
                        v_divide1.setVisibility(visibility);
                        fl_tag.setVisibility(visibility);
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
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
     * @param from     来自哪里
     * @param plotType 如果是楼盘，类型是1，小区的时候是2
     */

    public static SearchFragment newInstance(int from, String keyWord, int businessType, int plotType) {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        args.putInt(FROM_TYPE, from);
        args.putString("key_word", keyWord);
        args.putInt("business_tab_type", businessType);
        args.putInt(IS_PLOT, plotType);
        fragment.setArguments(args);
        return fragment;
    }

}
