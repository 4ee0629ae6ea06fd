/*
 * Binds recommended house rows with title, subtitle, image, tags and a price block. Prices that
 * are empty or a zero string are replaced by the fixed label "面议", and the average price and unit
 * are hidden. Each bind registers a click handler that opens the clicked entry's detail params in
 * a web view from the SupportActivity passed in.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ellador.house.R;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.HouseListEntity;
import com.ellador.house.widget.TagView;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class RecommendInfoAdapter extends BaseAdapter<HouseListEntity> {
    private Context context;
    /**
     * Both fields refer to the same context object; the cast one is used for navigation.
     */
    private SupportActivity mActivity;

    public RecommendInfoAdapter(List<HouseListEntity> data, Context context, int layoutID) {
        super(data, context, layoutID);
        this.context = context;
        mActivity = (SupportActivity) this.context;
    }

    @Override
    public void convert(BaseViewHolder holder, final HouseListEntity item, final int pos) {
        if (item != null) {
            holder.setText(R.id.tv_content, item.getTitle());
            holder.setText(R.id.tv_sub_title, item.getSubheading());

            // Only the exact strings "0.00", "0.0" and "0" count as zero here, so "0.000" or " 0"
            // still show as a price.
            if (!TextUtils.isEmpty(item.getPrice()) && !"0.00".equals(item.getPrice())
                    && !"0.0".equals(item.getPrice()) && !"0".equals(item.getPrice())) {
                holder.setText(R.id.tv_total_price, item.getPrice());
                // Average price and unit are shown again here because a recycled row may have had
                // them hidden by the else branch.
                holder.setText(R.id.tv_average_price, item.getAve_price() + "");
                holder.getView(R.id.tv_average_price).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_total_price_name).setVisibility(View.VISIBLE);
            } else {
                // The label takes the total price slot and the related views are hidden so no
                // stale unit or average stays visible.
                holder.setText(R.id.tv_total_price, "面议");
                holder.getView(R.id.tv_average_price).setVisibility(View.GONE);
                holder.getView(R.id.tv_total_price_name).setVisibility(View.GONE);
            }
            holder.setImage(R.id.sdv_image, item.getImage());
            TagView tagView = holder.getView(R.id.tv_tag);
            tagView.setData(item.getTs());
        }
        // Unlike the price logic, the listener is registered even when item is null, because it
        // sits outside the null check.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The entity is read from getList() by click position; exceptions are printed and
                // the tap ignored.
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
