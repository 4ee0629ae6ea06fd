/*
 * Shows a house price overview screen. init shows the empty view, sets the title and wires two
 * rows to open other fragments, and lazyLoad requests price trend data through RetrofitUtils with
 * setThread() applied before subscribing. On success, BaseObserver hands the data to onSuccess,
 * which fills the text views, the line chart and the area price list. On failure the empty view
 * shows a load failure whose click calls lazyLoad again. onResume and onPause report page start
 * and end to MobclickAgent under the same page name.
 */
package com.ellador.house.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellador.house.R;
import com.ellador.house.adapter.AreaPriceAdapter;
import com.ellador.house.base.BaseBackFragment;
import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.entity.CheckPriceEntity;
import com.ellador.house.net.RetrofitUtils;
import com.ellador.house.widget.FixRecyclerView;
import com.ellador.house.widget.LineChartView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CheckPriceFragment extends BaseBackFragment {

    @BindView(R.id.line_chart)
    LineChartView mChart;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_rate_month)
    TextView tv_rate_month;
    @BindView(R.id.tv_rate_year)
    TextView tv_rate_year;
    @BindView(R.id.tv_esf_num)
    TextView tv_esf_num;
    @BindView(R.id.tv_half_text)
    TextView tv_half_text;
    @BindView(R.id.year_text)
    TextView year_text;
    @BindView(R.id.rv_content)
    FixRecyclerView rv_content;
    @BindView(R.id.ll_check_more)
    LinearLayout ll_check_more;
    @BindView(R.id.rl_esf)
    RelativeLayout rl_esf;
    @BindView(R.id.tv_city_text)
    TextView tv_city_text;

    /**
     * Takes no parameters; the bundle set as arguments is empty.
     */
    public static CheckPriceFragment newInstance() {
        Bundle bundle = new Bundle();
        CheckPriceFragment fragment = new CheckPriceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_check_price;
    }


    /**
     * Keeps only areas whose price parses to a nonzero number; a null or empty price counts as 0
     * and is dropped. For prices "0", "" and "35000", only the third bean reaches the adapter. A
     * non-numeric price makes Double.valueOf throw NumberFormatException, which the try in
     * onSuccess catches.
     */
    private void setAreaHousePrice(List<CheckPriceEntity.AreaPricesBean> area_prices) {
        List<CheckPriceEntity.AreaPricesBean> areaPricesBeans = new ArrayList<>();
        // A null or empty list still builds an adapter over an empty list, so the list view is
        // reset rather than left with old rows.
        if (area_prices != null && area_prices.size() > 0) {
            int size = area_prices.size();
            for (int i = 0; i < size; i++) {
                CheckPriceEntity.AreaPricesBean bean = area_prices.get(i);
                String price = bean.getPrice();
                double priceDouble = TextUtils.isEmpty(price) ? 0 : Double.valueOf(price);
                if (priceDouble != 0) {
                    areaPricesBeans.add(bean);
                }
            }
        }
        AreaPriceAdapter areaPriceAdapter = new AreaPriceAdapter(areaPricesBeans, _mActivity, R.layout.item_area_price);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_content.setLayoutManager(linearLayoutManager);
        rv_content.setAdapter(areaPriceAdapter);
    }

    /**
     * Builds parallel label and value lists from each bean's date and price, in input order; a
     * null or empty list leaves the chart unchanged.
     */
    private void setTrendData(List<CheckPriceEntity.HalfPricesBean> half_prices) {
        if (half_prices != null && half_prices.size() > 0) {
            List<String> labels = new ArrayList<>();
            List<String> values = new ArrayList<>();

            for (int i = 0; i < half_prices.size(); i++) {
                CheckPriceEntity.HalfPricesBean bean = half_prices.get(i);
                labels.add(bean.getDate());
                values.add(bean.getPrice());
            }
            mChart.setData(labels, values);
        }
    }

    @Override
    protected void init() {
        emptyView.show(true);
        tv_title.setText("查房价");
        ll_check_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(CommunityPriceFragment.newInstance(null, null, null));
            }
        });
        rl_esf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(SecondHouseFragment.newInstance(null));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Each call issues a new request, and the failure retry calls this method again, so every
        // tap on the failed view starts another request.
        RetrofitUtils.getInstance().getApiService().getPriceTrendData().compose(setThread()).subscribe(new BaseObserver<CheckPriceEntity>() {
            @Override
            protected void onSuccess(BaseEntity<CheckPriceEntity> entity) {
                // An exception while filling views, such as a malformed color or price string, is
                // printed and the fields after the failing one keep their old content.
                try {
                    CheckPriceEntity data = entity.getData();

                    // Hidden before the null check, so a success with null data leaves the page
                    // visible but unfilled.
                    emptyView.hide();
                    if (data != null) {
                        year_text.setText(data.getYear_text());
                        // Concatenating with "" makes the argument a String, so the text overload
                        // of setText is chosen; a numeric value would otherwise select the
                        // resource-id overload.
                        tv_esf_num.setText(data.getEsf_num() + "");
                        tv_price.setText(data.getPrice());
                        tv_half_text.setText(data.getHalf_text());
                        tv_rate_month.setText(data.getMonth_rate());
                        // A '#' is prepended to the color value; for "ff0000" this parses
                        // "#ff0000". A malformed value makes parseColor throw
                        // IllegalArgumentException, caught below, which skips the chart, list and
                        // city text.
                        tv_rate_month.setTextColor(Color.parseColor("#" + data.getMonth_rate_color()));
                        tv_rate_year.setText(data.getYear_rate());
                        tv_rate_year.setTextColor(Color.parseColor("#" + data.getYear_rate_color()));

                        List<CheckPriceEntity.HalfPricesBean> half_prices = data.getHalf_prices();
                        setTrendData(half_prices);

                        List<CheckPriceEntity.AreaPricesBean> area_prices = data.getArea_prices();
                        setAreaHousePrice(area_prices);

                        tv_city_text.setText(data.getCity_text());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFailure(Throwable e, String message) {
                // Setting the listener again on each failure replaces the previous one, so one
                // retry listener is active at a time.
                emptyView.showLoadFail();
                emptyView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lazyLoad();
                    }
                });
                Toast.makeText(_mActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 页面结束
     */
    @Override
    public void onPause() {
        // Paired with onPageStart in onResume under the same page name, so each visible stretch of
        // the page is counted once.
        super.onPause();
        MobclickAgent.onPageEnd("查房价");
    }

    /**
     * 页面开始
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("查房价");
    }
}
