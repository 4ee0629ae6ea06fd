/*
 * Binds rent and buy intention rows, filling title, subtitle, creation time, price and unit from
 * each RentAndBuyListEntity. Each bind of a non-null item registers a click handler that opens the
 * clicked entry's detail params in a web view through the SupportActivity supplied at
 * construction.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellador.house.R;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.RentAndBuyListEntity;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 购房、租房意向
 */
public class RentAndBuyListAdapter extends BaseFooterAdapter<RentAndBuyListEntity> {
    private SupportActivity mActivity;

    public RentAndBuyListAdapter(List<RentAndBuyListEntity> data, Context context, int layoutID) {
        super(data, context, layoutID);
        // The context must be a SupportActivity, or construction throws ClassCastException.
        mActivity = (SupportActivity) context;
    }

    @Override
    public void convert(BaseViewHolder holder, final RentAndBuyListEntity item, final int pos) {
        if (item != null) {
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_sub_title, item.getSubheading());
            // The creation value is shown as given, with no formatting applied.
            holder.setText(R.id.tv_time, item.getCreated());
            holder.setText(R.id.tv_price, item.getPrice());
            holder.setText(R.id.tv_price_unit, item.getUnit());
            // The handler looks the entity up by clicked position rather than capturing item, so
            // it stays correct for whichever row is tapped.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Lookup or navigation failures are printed and the click is dropped.
                    try {
                        RentAndBuyListEntity entity = getList().get(position);
                        AppUtils.jumpWebview(mActivity, entity.getDetic_params());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
