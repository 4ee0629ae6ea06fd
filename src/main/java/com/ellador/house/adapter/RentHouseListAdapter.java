/*
 * Binds rental listing rows in a footer-style list, filling image, title, subtitle, bottom line,
 * price and unit. The unit label is visible only when the price text parses as a number. Each bind
 * registers a click handler that opens the tapped entry's detail params in a web view from the
 * SupportActivity given to the constructor.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellador.house.R;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.HouseListEntity;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class RentHouseListAdapter extends BaseFooterAdapter<HouseListEntity> {
    private SupportActivity mActivity;

    public RentHouseListAdapter(List data, Context context, int layoutID) {
        super(data, context, layoutID);
        mActivity = (SupportActivity) context;
    }

    @Override
    public void convert(BaseViewHolder holder, HouseListEntity item, int position) {
        if (item != null) {
            holder.setImage(R.id.sdv_image, item.getImage());
            holder.setText(R.id.tv_content, item.getTitle());
            holder.setText(R.id.tv_sub_title, item.getSubheading());
            holder.setText(R.id.tv_bottom, item.getBottom());
            // The price is text and may carry a non-numeric word instead of a figure.
            String price = item.getPrice();
            try {
                // The parse result is discarded; it serves only as a test. "3500" or "12.5" parse
                // and show the unit, while a word, empty string or null throws and hides it.
                Float.valueOf(price);
                holder.getView(R.id.tv_total_price_name).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holder.getView(R.id.tv_total_price_name).setVisibility(View.GONE);
            }
            // The unit text is set even when its view is hidden, so it is ready if the row is
            // reused.
            holder.setText(R.id.tv_total_price_name, item.getUnit());
            holder.setText(R.id.tv_total_price, item.getPrice());
        }
        // Registered outside the null check, so a null item still installs the click handler.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Position-based lookup in getList(); any exception is printed and the tap does
                // nothing.
                try {
                    HouseListEntity entity = getList().get(position);
                    AppUtils.jumpWebview(mActivity, entity.getDetic_params());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
