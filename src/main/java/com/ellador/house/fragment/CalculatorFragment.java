/*
 * Mortgage calculator screen with three loan modes: housing provident fund, commercial, and a
 * combination of the two. Rate, ratio and year lists come from a bundled JSON asset and are
 * offered in bottom dialogs. Picks come back through onEvent and are stored in the four
 * CalculatorItemEntity fields. Text watchers keep the loan amount equal to house price times
 * ratio, and keep the fund and commercial parts of a combined loan summing to that amount.
 * doCalculator checks the inputs, packs them for the active tab into a CalculParamsEntity and
 * opens CalculResultFragment.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellador.house.R;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.common.AppUtils;
import com.ellador.house.dialog.BottomGridDialog;
import com.ellador.house.dialog.BottomListDialog;
import com.ellador.house.entity.CalculParamsEntity;
import com.ellador.house.entity.CalculatorItemEntity;
import com.ellador.house.entity.SettingCalculatorEntity;
import com.ellador.house.event.CalculatorEvent;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalculatorFragment extends BaseBackFragment {
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.et_loan_price)
    TextView etLoanNum;
    @BindView(R.id.et_house_price)
    EditText etHousePrice;

    @BindView(R.id.et_loan_rate)
    TextView et_loan_rate;

    @BindView(R.id.et_loan_time)
    TextView et_loan_time;

    @BindView(R.id.et_gjj_price)
    EditText et_gjj_price;
    @BindView(R.id.et_sy_price)
    EditText et_sy_price;

    @BindView(R.id.tv_loan_sy_rate)
    TextView tv_loan_sy_rate;
    @BindView(R.id.tv_sy_rate)
    TextView tv_sy_rate;

    @BindView(R.id.et_loan_year)
    TextView et_loan_year;
    @BindView(R.id.tv_gjj_rate)
    TextView tv_gjj_rate;

    @BindView(R.id.tv_loan_interest_rate)
    TextView interestRate;
    @BindView(R.id.tv_interest_name)
    TextView interestName;

    @BindView(R.id.rl_loan_interest_rate)
    RelativeLayout rl_loan_interest_rate;

    @BindView(R.id.rl_loan_sy_rate)
    RelativeLayout rl_loan_sy_rate;

    @BindView(R.id.rl_loan_year)
    RelativeLayout rl_loan_year;
    @BindView(R.id.rl_loan_time)
    RelativeLayout rl_loan_time;
    @BindView(R.id.rl_gjj_loan)
    RelativeLayout rl_gjj_loan;
    @BindView(R.id.rl_gjj_rate)
    RelativeLayout rl_gjj_rate;
    @BindView(R.id.rl_sy_rate)
    RelativeLayout rl_sy_rate;
    @BindView(R.id.rl_sy_loan)
    RelativeLayout rl_sy_loan;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Active tab index, in the order the tabs are added in initTab: 0 is provident fund, 1 is
     * commercial, 2 is combined. It selects both the layout in changeLayout and the branch in
     * doCalculator.
     */
    private int mCurrentTab = 0;
    /**
     * The current picks for ratio, years and the two rates. The ratio and years stay null until
     * onEvent delivers them, which doCalculator checks for; lazyLoad presets the two rates from
     * the first list entries.
     */
    private CalculatorItemEntity loanRatioEntity;
    private CalculatorItemEntity loanYearEntity;
    private CalculatorItemEntity gjjRateEntity;
    private CalculatorItemEntity syRateEntity;
    /**
     * Shared by the fund-part and commercial-part watchers, so that a write from one into the
     * other is not written back again.
     */
    private boolean flag =true;

    private BottomGridDialog mGridDialog;
    private BottomListDialog mListDialog;

    /**
     * Parsed asset data; every dialog opened in onClick reads its list from here.
     */
    private SettingCalculatorEntity mEntity;

    public CalculatorFragment() {
    }

    @Override
    protected void init() {
        // EventBus refuses a second register of the same subscriber, so a repeated init must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        tv_title.setText(_mActivity.getResources().getString(R.string.calculator_title));
        initTab();
        setListener();
    }

    @Override
    protected void lazyLoad() {

        // When the asset is empty or unreadable, mEntity stays null and no default rates are
        // shown.
        String json = AppUtils.getJson(_mActivity, "calculatorjson.json");
        if (!TextUtils.isEmpty(json))
            mEntity = AppUtils.JsonToObject(json, SettingCalculatorEntity.class);
        if (mEntity!=null){
            // The first fund rate and the first commercial rate are the defaults: each is flagged
            // as selected, shown as name(value)% in both of its labels, and stored so that
            // doCalculator has a rate before the user opens a dialog.
            if (mEntity.getAccumulationFundRate().size()>0){
                mEntity.getAccumulationFundRate().get(0).setIsSelect(1);
                String name  = mEntity.getAccumulationFundRate().get(0).getName();
                double value = mEntity.getAccumulationFundRate().get(0).getValue();
                interestRate.setText(name+"("+value+")"+"%");
                tv_gjj_rate.setText(name+"("+value+")"+"%");
                gjjRateEntity = mEntity.getAccumulationFundRate().get(0);
            }
            if (mEntity.getCommercialFundRate().size()>0){
                mEntity.getCommercialFundRate().get(0).setIsSelect(1);
                String name  = mEntity.getCommercialFundRate().get(0).getName();
                double value = mEntity.getCommercialFundRate().get(0).getValue();
                tv_loan_sy_rate.setText(name+"("+value+")"+"%");
                tv_sy_rate.setText(name+"("+value+")"+"%");
                syRateEntity = mEntity.getCommercialFundRate().get(0);
            }
        }

        // The dialogs are built here, not in init, so onClick works only after lazyLoad has run.
        mGridDialog = new BottomGridDialog(_mActivity, R.style.BottomDialog);
        mListDialog = new BottomListDialog(_mActivity, R.style.BottomDialog);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_calculator;
    }


    @OnClick({R.id.btn_calculator, R.id.rl_loan_rate, R.id.rl_loan_year, R.id.rl_loan_interest_rate, R.id.rl_sy_rate, R.id.rl_loan_time, R.id.rl_loan_sy_rate, R.id.rl_gjj_rate,})
    public void onClick(View v) {

        // The last argument to show matches the fromType that onEvent tests. For the grid, 1 means
        // years and 0 means ratio; for the list, 1 means commercial rate and 0 means fund rate.
        switch (v.getId()) {
            case R.id.rl_loan_sy_rate:
                //贷款利率
                 mListDialog.show("贷款利率",mEntity.getCommercialFundRate(),1);
                break;
            case R.id.btn_calculator:
                //贷款计算
                doCalculator();
                break;

            // This case has no break and falls into the fund-rate case. The combined-mode row
            // (rl_loan_time) below does the same with rl_loan_year, so each pair opens the same
            // dialog.
            case R.id.rl_loan_interest_rate:
                 //贷款利率
            case R.id.rl_gjj_rate:
                //公积金利率调整
                mListDialog.show("贷款利率",mEntity.getAccumulationFundRate(),0);
                break;
            case R.id.rl_sy_rate:
                //贷款利率调整
                mListDialog.show("贷款利率",mEntity.getCommercialFundRate(),1);
                break;
            case R.id.rl_loan_rate:
                //贷款比例
                mGridDialog.show("贷款比例",mEntity.getLoanRates(),0);
                break;
            case R.id.rl_loan_year:
                //贷款年限
            case R.id.rl_loan_time:
                //贷款年限
                mGridDialog.show("贷款年限",mEntity.getYears(),1);
                break;
        }
    }

    /**
     * 计算
     */
    private void doCalculator() {
        CalculParamsEntity entity =new CalculParamsEntity();

        double syRate ;
        double gjjRate;
        // The loan amount is not typed. The house-price watcher and onEvent fill it in as price
        // times ratio, and the single-loan tabs send it as the principal.
        String loanNum = etLoanNum.getText().toString();
        String housePrice = etHousePrice.getText().toString();
        if (TextUtils.isEmpty(housePrice)){
            Toast.makeText(_mActivity,"请填写房价总额",Toast.LENGTH_LONG).show();
            return;
        }
        if (loanRatioEntity ==null){
            Toast.makeText(_mActivity,"请选择贷款比例",Toast.LENGTH_LONG).show();
            return;
        }
        if (loanYearEntity ==null){
            Toast.makeText(_mActivity,"请选择贷款年限",Toast.LENGTH_LONG).show();
            return;
        }
        int year;
        // Only one side of the entity is filled for tabs 0 and 1: fund and fund rate, or loan and
        // loan rate. Tab 2 fills both, taking the principals from the two split fields instead of
        // the total.
        if (mCurrentTab==0){
            //公积金贷款计算
             year = (int) loanYearEntity.getValue();
             gjjRate = gjjRateEntity.getValue();
             entity.setFund(Double.valueOf(loanNum));
             entity.setFundRate(gjjRate);
             entity.setYear(year);


        }else if (mCurrentTab==1){
            //商业贷款
            syRate = syRateEntity.getValue();
             year = (int) loanYearEntity.getValue();
            entity.setLoan(Double.valueOf(loanNum));
            entity.setLoanRate(syRate);
            entity.setYear(year);
        }else if (mCurrentTab==2){
            //组合贷款

            String fundPrice =  et_gjj_price.getText().toString();
            // An empty part counts as zero, so a combined loan can be wholly fund or wholly
            // commercial.
            if (TextUtils.isEmpty(fundPrice)) fundPrice ="0";
            String slPrice =  et_sy_price.getText().toString();
            if (TextUtils.isEmpty(slPrice)) slPrice ="0";
             year = (int) loanYearEntity.getValue();
              syRate = syRateEntity.getValue();
            gjjRate = gjjRateEntity.getValue();
            entity.setYear(year);
            entity.setFundRate(gjjRate);
            entity.setFund(Double.valueOf(fundPrice));
            entity.setLoan(Double.valueOf(slPrice));
            entity.setLoanRate(syRate);

        }

        // The entity is handed over only by the result fragment's factory; this fragment keeps
        // none of it.
        start(CalculResultFragment.newInstance(entity));

    }

    private void setListener() {
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Records the mode before changing the layout, so a calculate press always uses
                // the visible tab.
                mCurrentTab=index;
                changeLayout(index);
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
        etHousePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the loan amount on every keystroke. An empty price counts as "0", and
                // a missing ratio counts as "0.0".
                String housePrice = s.toString();
                String price =  TextUtils.isEmpty(housePrice)?"0":housePrice;
                String ratio = "0.0";
                if (loanRatioEntity!=null)
                    ratio = String.valueOf(loanRatioEntity.getValue());
               String value =  AppUtils.multiply(price,ratio);

               // A zero product shows as "0", not "0.0", so the nonzero check below and the
               // display stay consistent.
               if ("0.0".equals(value)) value = "0";

               etLoanNum.setText(value);
               // Seeds the commercial part with the whole amount. Its watcher then sets the fund
               // part to the remainder, for example 0 when the commercial part equals the total.
               if (!"0".equals(value))
                  et_sy_price.setText(value);

            }
        });
        et_gjj_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is parsed from the loan amount field on each change to the fund part.
                String loanPrice = etLoanNum.getText().toString();
                double loanPriceDou = Double.valueOf(loanPrice);
                String gjj = s.toString();
                double gjjDou =TextUtils.isEmpty(gjj) ?0 :Double.valueOf(gjj);
                // A fund part above the total is rewritten to the total. That setText re-enters
                // this watcher before the code below runs.
                if (gjjDou>loanPriceDou){
                    et_gjj_price.setText(loanPrice);
                    gjjDou = loanPriceDou;
                }
                double sy = loanPriceDou - gjjDou;
                // flag keeps the two fields from updating each other endlessly
                if (flag){
                    flag =false;
                    // Trace with total 140 and fund part 40: flag goes from true to false, and the
                    // commercial part is set to 100. That write runs the commercial watcher, which
                    // only sets flag back to true, so the chain ends after one hop.
                    et_sy_price.setText(sy==0?"":AppUtils.doubleToInt(sy));
                }else {
                    flag = true;
                }


            }
        });

        et_sy_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the fund-part watcher: clamps the commercial part to the total and
                // writes the remainder into the fund part.
                String loanPrice = etLoanNum.getText().toString();
                double loanPriceDou = Double.valueOf(loanPrice);
                String sy = s.toString();
                double syDou = TextUtils.isEmpty(sy) ? 0: Double.valueOf(sy);
                if (syDou>loanPriceDou){
                    et_sy_price.setText(loanPrice);
                    syDou =loanPriceDou;
                }
               double  gjj = loanPriceDou -syDou;
                // The same toggle as the fund-part watcher. Whichever watcher sees flag true does
                // the write, and the other one flips it back.
                if (flag){
                    flag =false;
                    et_gjj_price.setText(gjj==0?"":AppUtils.doubleToInt(gjj));
                }else {
                    flag = true;
                }

            }
        });

    }


    private void initTab() {
        mTabSegment.reset();
        mTabSegment.setHasIndicator(true);
        mTabSegment.setIndicatorPosition(false);
        mTabSegment.setIndicatorWidthAdjustContent(true);

        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // The tab order fixes the meaning of mCurrentTab: provident fund, then commercial, then
        // combined.
        QMUITabSegment.Tab tab = new QMUITabSegment.Tab(getString(R.string.provident_fund_loan));
        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab(getString(R.string.commercial_loan));
        QMUITabSegment.Tab tab2 = new QMUITabSegment.Tab(getString(R.string.portfolio_loan));
        int black = _mActivity.getResources().getColor(R.color.black);
        int color_main = _mActivity.getResources().getColor(R.color.color_main);
        mTabSegment.addTab(tab);
        mTabSegment.addTab(tab1);
        mTabSegment.addTab(tab2);
        mTabSegment.setDefaultNormalColor(black);
        mTabSegment.setDefaultSelectedColor(color_main);

        mTabSegment.notifyDataChanged();
        // setListener runs after initTab, so this selection does not reach onTabSelected.
        // mCurrentTab is therefore set directly, and changeLayout is not called for the first tab.
        mTabSegment.selectTab(0);
        mCurrentTab = 0;

    }

    /**
     * 切换时不同的布局显示
     *
     * @param index 选中的标签
     */
    private void changeLayout(int index) {
        // Combined mode shows the two split-amount rows, their rate rows and rl_loan_time, while
        // hiding the single year and rate rows. The single-loan modes do the reverse.
        if (index == 0) {  // 公积金
            rl_gjj_loan.setVisibility(View.GONE);
            rl_gjj_rate.setVisibility(View.GONE);
            rl_sy_loan.setVisibility(View.GONE);
            rl_sy_rate.setVisibility(View.GONE);
            rl_loan_time.setVisibility(View.GONE);

            rl_loan_year.setVisibility(View.VISIBLE);
            rl_loan_interest_rate.setVisibility(View.VISIBLE);

        } else if (index == 1) {  // 商贷
            rl_gjj_loan.setVisibility(View.GONE);
            rl_gjj_rate.setVisibility(View.GONE);
            rl_sy_loan.setVisibility(View.GONE);
            rl_sy_rate.setVisibility(View.GONE);
            rl_loan_time.setVisibility(View.GONE);

            rl_loan_year.setVisibility(View.VISIBLE);
            rl_loan_interest_rate.setVisibility(View.GONE);
            rl_loan_sy_rate.setVisibility(View.VISIBLE);

            // Returning here keeps the commercial-rate row visible. The final line hides it for
            // tabs 0 and 2.
            return;

        } else {//  组合
            rl_gjj_loan.setVisibility(View.VISIBLE);
            rl_gjj_rate.setVisibility(View.VISIBLE);
            rl_sy_loan.setVisibility(View.VISIBLE);
            rl_sy_rate.setVisibility(View.VISIBLE);
            rl_loan_time.setVisibility(View.VISIBLE);

            rl_loan_year.setVisibility(View.GONE);
            rl_loan_interest_rate.setVisibility(View.GONE);
        }
            // Runs for every index except 1.
            rl_loan_sy_rate.setVisibility(View.GONE);
    }

    public static CalculatorFragment newInstance() {
        Bundle args = new Bundle();
        CalculatorFragment fragment = new CalculatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in init.
        EventBus .getDefault().unregister(this);
        hideSoftInput();
    }

    @Subscribe (threadMode = ThreadMode.MAIN )
    public void onEvent(CalculatorEvent event){
        // Action 0 carries a grid pick (years or ratio); any other action carries a list pick (a
        // rate).
        if (event.getAction() == 0) {
            if (event.getFromType() == 1) {
                //贷款年限
                loanYearEntity =event.getEntity();
               et_loan_year.setText(event.getEntity().getName());
               et_loan_time.setText(event.getEntity().getName());

            } else {//贷款比例
                loanRatioEntity = event.getEntity();
                et_loan_rate.setText(event.getEntity().getName());
                String housePrice = etHousePrice.getText().toString();
                String price =  TextUtils.isEmpty(housePrice)?"0":housePrice;
                // This repeats the house-price watcher's product so the amount follows a new ratio
                // without retyping the price. For example, price 200 and ratio 0.7 give an amount
                // of 140.
                String ratio = String.valueOf(loanRatioEntity.getValue());
                String value =  AppUtils.multiply(price,ratio);

                if ("0.0".equals(value)) value = "0";

                etLoanNum.setText(value);
                // Unlike the watcher, this writes the commercial part even when the amount is "0".
                et_sy_price.setText(value);

            }
        } else {

            // Rate picks replace the stored entity that doCalculator reads.
            if (event.getFromType() == 1) {
                //贷款利率
                syRateEntity = event.getEntity();
                // After a pick only value% is shown, without the name(value)% form that lazyLoad
                // uses.
                tv_sy_rate.setText(event.getEntity().getValue()+"%");
                tv_loan_sy_rate.setText(event.getEntity().getValue()+"%");
            } else {  // 公积金利率
                gjjRateEntity = event.getEntity();
                interestRate.setText(event.getEntity().getValue()+"%");
                tv_gjj_rate.setText(event.getEntity().getValue()+"%");
            }

        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause, so that the analytics library can pair the
        // start and end of the visit.
        MobclickAgent.onPageStart("计算器"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("计算器");
    }
}
