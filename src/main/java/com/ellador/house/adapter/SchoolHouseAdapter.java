/*
 * Binds school rows with image, name, subtitle, counts of sale listings and estates, and a
 * starting lowest price. Each count hides its view when zero and otherwise shows a formatted
 * string with part of it colored. The lowest price, its unit and its prefix label are shown
 * together or hidden together. Each non-null bind registers a click handler that opens the tapped
 * entry's detail params in a web view.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ellador.house.R;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.SchoolHouseListEntity;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class SchoolHouseAdapter extends BaseFooterAdapter<SchoolHouseListEntity> {
    /**
     * mContext gives access to resources, and mActivity, the same object cast, handles navigation.
     */
    private Context mContext;
    private SupportActivity mActivity;

    public SchoolHouseAdapter(List<SchoolHouseListEntity> list, Context context, int layoutID) {
        super(list, context, layoutID);
        this.mContext = context;
        this.mActivity = (SupportActivity) context;
    }

    @Override
    public void convert(BaseViewHolder holder, final SchoolHouseListEntity item, final int pos) {
        if (item != null) {
            holder.setImage(R.id.sdv_image, item.getImage());
            // A zero count hides the line entirely instead of showing a zero.
            if (item.getEsfNum() == 0) {
                holder.getView(R.id.tv_sale_house).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_sale_house).setVisibility(View.VISIBLE);
                // The count is inserted into R.string.sale_house as text before coloring.
                String content = mContext.getResources().getString(R.string.sale_house, item.getEsfNum() + "");
                // The range runs from the fixed start 5 to the last "套" in the string, so it
                // depends on how R.string.sale_house is laid out; if "套" is missing, lastIndexOf
                // gives -1 as the end.
                holder.setText(R.id.tv_sale_house,
                        AppUtils.setPartFontColor(content, 5, content.lastIndexOf("套"), "#FF6F00"));
            }
            if (item.getPlotNum() == 0) {
                holder.getView(R.id.tv_xiaoqu_num).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_xiaoqu_num).setVisibility(View.VISIBLE);
                // Same scheme as the sale line, with R.string.xiaoqu_num and the last "个" as the
                // end index.
                String content = mContext.getResources().getString(R.string.xiaoqu_num, item.getPlotNum() + "");
                holder.setText(R.id.tv_xiaoqu_num,
                        AppUtils.setPartFontColor(content, 5, content.lastIndexOf("个"), "#FF6F00"));
            }

            holder.setText(R.id.tv_sub_title, item.getSubheading());
            holder.setText(R.id.tv_content, item.getName());
            // Only an empty string or exactly "0" hides the price group; "0.0" would still be
            // shown.
            if (!TextUtils.isEmpty(item.getLowestPrice()) && !"0".equals(item.getLowestPrice())) {
                // The total price, unit and prefix label switch together so a reused row never
                // shows a partial price block.
                holder.getView(R.id.tv_total_price).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_wan).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_begin).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_total_price, item.getLowestPrice() + "");
            } else {
                holder.getView(R.id.tv_total_price).setVisibility(View.GONE);
                holder.getView(R.id.tv_wan).setVisibility(View.GONE);
                holder.getView(R.id.tv_begin).setVisibility(View.GONE);
            }

            // Position lookup in getList() keeps the handler valid for any tapped row.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Exceptions from lookup or navigation are printed and the click is ignored.
                    try {
                        SchoolHouseListEntity entity = getList().get(position);
                        AppUtils.jumpWebview(mActivity, entity.getDetic_params());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
