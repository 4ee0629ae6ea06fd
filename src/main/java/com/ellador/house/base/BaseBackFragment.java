/*
 * Base for pushed, swipe-back screens. It wraps the subclass layout and an EmptyView in a
 * FrameLayout, binds views with ButterKnife, and wraps the result for the swipe-back gesture.
 * Subclass hooks run in a fixed order: getLayoutResId during view creation, init once the activity
 * is created, and lazyLoad only after the enter animation ends. Both the back button and the
 * system back clear the shared AppUtils.mSelectedKeys. It also offers jumpFragment, which opens a
 * listing screen chosen by a type string, plus RxJava helpers for threading and for pairing a
 * filter request with a list request.
 */
package com.ellador.house.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.BaseMergeEntity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.HouseParams;
import com.ellador.house.fragment.BusinessHouseFragment;
import com.ellador.house.fragment.CommunityHouseFragment;
import com.ellador.house.fragment.CommunityPriceFragment;
import com.ellador.house.fragment.CommunityRentFragment;
import com.ellador.house.fragment.RentHouseFragment;
import com.ellador.house.fragment.SchoolHouseFragment;
import com.ellador.house.fragment.SecondHouseFragment;
import com.ellador.house.widget.EmptyView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public abstract class BaseBackFragment extends SwipeBackFragment {

    private ImageView iv_back;
    protected EmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(inflater.getContext());
        // The layout must contain R.id.iv_back, because the click listener is attached to it below
        // without a null check.
        View view = inflater.inflate(getLayoutResId(), container, false);
        iv_back = view.findViewById(R.id.iv_back);
        rootView.addView(view);

        // The EmptyView is added after the content, so the FrameLayout draws it over the content.
        // An instance kept from an earlier view creation is reused.
        if (emptyView == null) {
            emptyView = new EmptyView(inflater.getContext());
        }
        // Push the toolbar below the status bar
        RelativeLayout toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The status-bar margin is applied only when the toolbar sits in a LinearLayout; other
            // parent param types are left untouched.
            if (toolbar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
                params.topMargin = MyApplication.getInstance().getStatusHeight();
                toolbar.setLayoutParams(params);
            }
        }
        rootView.addView(emptyView);

        // Binding against the wrapper lets ButterKnife find views in both the subclass layout and
        // the EmptyView.
        ButterKnife.bind(this, rootView);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                // Cleared so that selections do not carry over to the screen the user returns to.
                AppUtils.mSelectedKeys.clear();
            }
        });
        // Wraps the view in the library's swipe-back container; returning rootView directly would
        // leave the screen without the swipe gesture.
        return attachToSwipeBack(rootView);
    }

    protected abstract void init();

    public abstract int getLayoutResId();

    protected abstract void lazyLoad();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets how far the screen underneath shifts while this one is swiped away.
        setParallaxOffset(0.5f);
        QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
        init();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // lazyLoad runs only after the enter transition finishes, so nothing it loads is available
        // yet when init runs.
        lazyLoad();
    }

    /**
     * Builds one HouseParams from the arguments and starts the screen that matches type; a type
     * that matches no case does nothing. Some targets take the raw params instead of HouseParams,
     * and "detailHtml" opens a web view instead of a fragment. SINGLETASK starts reuse an instance
     * already on the stack instead of pushing a duplicate.
     */
    public void jumpFragment(String type, ArrayList<DeitcParamsEntity> params, String recomId, String keyword, String title) {

        HouseParams houseParams = new HouseParams();
        houseParams.setKeyWord(keyword);
        houseParams.setRecomId(recomId);
        houseParams.setParams(params);
        houseParams.setTitle(title);


        switch (type) {
            case "list:sell_esf":
                SecondHouseFragment secondHouseFragment = SecondHouseFragment.newInstance(houseParams);
                start(secondHouseFragment);
                break;
            case "detailHtml":
                AppUtils.jumpWebview(this._mActivity, params);
                break;
            case "list:xiaoqu":
                CommunityPriceFragment communityPriceFragment = CommunityPriceFragment.newInstance(params, recomId, keyword);
                start(communityPriceFragment);
                break;
            case "list:rent_esf":
                RentHouseFragment rentHouseFragment = RentHouseFragment.newInstance(houseParams);
                start(rentHouseFragment);
                break;
            case "list:school":
                SchoolHouseFragment schoolFragment = SchoolHouseFragment.newInstance();
                start(schoolFragment, SINGLETASK);
                break;
            case "list:sell_xiaoqu": {
                CommunityHouseFragment fragment = CommunityHouseFragment.newInstance(params, recomId, title);
                start(fragment, SINGLETASK);
            }
            break;
            case "list:rent_xiaoqu":
                CommunityRentFragment communityRent = CommunityRentFragment.newInstance(params, recomId, title);
                start(communityRent, SINGLETASK);
                break;
            case "list:transfer":
                // The second argument selects the BusinessHouseFragment variant: 0 here, then 1 to
                // 4 in the cases below, one per type string.
                BusinessHouseFragment transFragment = BusinessHouseFragment.newInstance(houseParams, 0);
                start(transFragment, SINGLETASK);
                break;
            case "list:rend_sp":
                BusinessHouseFragment rentSpFragment = BusinessHouseFragment.newInstance(houseParams, 1);
                start(rentSpFragment, SINGLETASK);
                break;
            case "list:sell_sp":
                BusinessHouseFragment sellSpFragment = BusinessHouseFragment.newInstance(houseParams, 2);
                start(sellSpFragment, SINGLETASK);
                break;
            case "list:rend_xzl":
                BusinessHouseFragment rentOfficeFragment = BusinessHouseFragment.newInstance(houseParams, 3);
                start(rentOfficeFragment, SINGLETASK);
                break;
            case "list:sell_xzl":
                BusinessHouseFragment sellOfficeFragment = BusinessHouseFragment.newInstance(houseParams, 4);
                start(sellOfficeFragment, SINGLETASK);
                break;
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        // Clears the shared selection keys on system back, just as the back button does.
        AppUtils.mSelectedKeys.clear();
        return super.onBackPressedSupport();
    }

    /**
     * Subscription work runs on the IO scheduler and results are delivered on the main thread;
     * apply it with compose().
     */
    public <T> ObservableTransformer<T, T> setThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public Observable<BaseMergeEntity> doMergeRequest(Observable<BaseEntity> filterObservable, Observable<BaseEntity> listObservable) {

        // zip pairs the first emission of each source into one BaseMergeEntity. An error from
        // either source ends the merged stream with that error, and the merged stream completes
        // once either source completes.
        return Observable.zip(filterObservable, listObservable, new BiFunction<BaseEntity, BaseEntity, BaseMergeEntity>() {
            @Override
            public BaseMergeEntity apply(BaseEntity filter, BaseEntity list) throws Exception {
                return new BaseMergeEntity(filter, list);
            }
        });
    }
}
