/*
 * Shows the result of a loan calculation. The fragment gets a CalculParamsEntity from its
 * arguments, posts its five values to the calculator API, and puts one of two result breakdowns
 * into a ring chart and a set of text views. init must run before lazyLoad, because lazyLoad reads
 * mParams, which init fills. The response is kept in mResult. The tab listener then switches
 * between getAvrInterest for tab 0 and getAvrPrice for tab 1.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.entity.CalculParamsEntity;
import com.ellador.house.entity.CalculResultDetailEntity;
import com.ellador.house.entity.CalculResultEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.RingRatioView;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.HashMap;
import java.util.Map;

public class CalculResultFragment extends BaseBackFragment {

    @BindView(R.id.rrv_ratio)
    RingRatioView rrv_ratio;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.tv_loan)
    TextView tv_loan;
    @BindView(R.id.tv_interest)
    TextView tv_interest;
    @BindView(R.id.tv_loan_num)
    TextView tv_loan_num;
    @BindView(R.id.tv_interest_num)
    TextView tv_interest_num;
    @BindView(R.id.tv_payments)
    TextView tv_payments;
    @BindView(R.id.tv_payments_all)
    TextView tv_payments_all;
    @BindView(R.id.tv_loan_months)
    TextView tv_loan_months;

    /**
     * Stays null until the first response that carries data; the tab listener does nothing while
     * it is null.
     */
    private CalculResultEntity mResult;
    /**
     * Read from the "PARAMS" argument in init and sent as the request body in lazyLoad.
     */
    private CalculParamsEntity mParams;
    private void initTab() {
        // reset clears any existing tabs, so calling this method again does not add the two tabs
        // twice.
        mTabSegment.reset();
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);

        // The order of the tabs matters: the listener treats index 0 as this tab and shows
        // getAvrInterest for it, and treats any other index as the second tab.
        QMUITabSegment.Tab tab0 = new QMUITabSegment.Tab(getString(R.string.average_capital_interest));
        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab(getString(R.string.average_capital));

        int normalColor = _mActivity.getResources().getColor(R.color.black);
        int selectColor = _mActivity.getResources().getColor(R.color.color_main);

        mTabSegment.addTab(tab0);
        mTabSegment.addTab(tab1);
        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectColor);
        mTabSegment.notifyDataChanged();
        // The listener is attached only after initTab returns, so this first selection does not
        // call onTabSelected; onSuccess fills in the tab 0 data instead.
        mTabSegment.selectTab(0);
    }

    public CalculResultFragment() {

    }

    /**
     * Puts the parameters under the "PARAMS" key, which is the key init reads back.
     */
    public static CalculResultFragment newInstance(CalculParamsEntity caclParams){
        Bundle args = new Bundle();
        args.putSerializable("PARAMS",caclParams);
        CalculResultFragment fragment = new CalculResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_calcul_result;
    }

    /**
     * Copies one breakdown into the views. The ring chart splits into 1 - rate and rate, so the
     * rate is taken as a fraction: the string "0.3" gives segments of 0.7 and 0.3.
     */
    private void setData(CalculResultDetailEntity data){
        float interest_ratio = Float.valueOf(data.getInterest_rate());
        rrv_ratio.setPercentage(1 - interest_ratio , interest_ratio);
        tv_loan.setText(data.getLoan());
        tv_interest.setText(data.getInterest());
        tv_loan_num.setText(data.getLoan_w());
        tv_interest_num.setText(data.getInterest_w());
        tv_payments.setText(data.getMonthpay());
        tv_payments_all.setText(data.getSum());
        tv_loan_months.setText(data.getMonth());
    }
    @Override
    protected void init() {
        // Shows the loading state until lazyLoad's response either hides it or replaces it with
        // the failure view.
        emptyView.show(true);
        // If there are no arguments, mParams is left as it was.
        if (getArguments() != null){
            mParams = (CalculParamsEntity) getArguments().getSerializable("PARAMS");
            Log.e("LUYS" ,"fund:" + mParams.getFund());
            Log.e("LUYS" ,"fundRate:" + mParams.getFundRate());
            Log.e("LUYS" ,"LoanRate:" + mParams.getLoanRate());
            Log.e("LUYS" ,"Loan:" + mParams.getLoan());
            Log.e("LUYS" ,"Year:" + mParams.getYear());
        }

        tv_title.setText(_mActivity.getResources().getString(R.string.calculator_title));

        initTab();

        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Both branches do nothing until a response has set mResult, so switching tabs
                // before the data arrives changes only the tab highlight.
                if (index == 0){
                    if (mResult == null) return;
                    setData(mResult.getAvrInterest());
                }else {
                    if (mResult == null) return;
                    setData(mResult.getAvrPrice());
                }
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

    @Override
    protected void lazyLoad() {
        // Each value is turned into a string by appending "", which gives the request form fields
        // named fund, fundRate, loan, loanRate and year.
        Map<String ,String> body = new HashMap<>();
        body.put("fund" , mParams.getFund() + "");
        body.put("fundRate" ,mParams.getFundRate() + "");
        body.put("loan", mParams.getLoan() + "");
        body.put("loanRate" , mParams.getLoanRate() + "");
        body.put("year" , mParams.getYear() + "");
        RetrofitUtils.getInstance().getApiService()
                .getCalculResultData(body)
                .compose(setThread())
                .subscribe(new BaseObserver<CalculResultEntity>(_mActivity) {
                    @Override
                    protected void onSuccess(BaseEntity<CalculResultEntity> baseEntity) {
                        // A reply with no data is handled like a network failure, and a click on
                        // the failure view sends the same request again through lazyLoad.
                        if (baseEntity == null || baseEntity.getData() == null){
                            emptyView.showLoadFail();
                            emptyView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lazyLoad();
                                }
                            });
                            return;
                        }
                        emptyView.hide();
                        mResult = baseEntity.getData();
                        // Shows the getAvrInterest breakdown, the one that matches tab 0 selected
                        // in initTab.
                        setData(mResult.getAvrInterest());
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // Shows the failure view with the same retry-on-click, and also displays
                        // the error message as a long toast.
                        emptyView.showLoadFail();
                        emptyView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lazyLoad();
                            }
                        });
                        Toast.makeText(_mActivity ,errorMsg , Toast.LENGTH_LONG).show();
                    }
                });
    }
}
