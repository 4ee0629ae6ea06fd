/*
 * Binds community entries into a list with a footer: title, subheading, image, a tag with the
 * listing count, and a price block. The price block is shown only when a price is present, and its
 * trend text is coloured by a hex value from the entry when one is given. Tapping a row opens the
 * web view page for the entry's detail parameters.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.CommunityHouseListEntity;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class CommunityPriceAdapter extends BaseFooterAdapter<CommunityHouseListEntity> {

    private SupportActivity mActivity;
    private Context mContext;

    public CommunityPriceAdapter(List list, Context context, int layout) {
        super(list, context, layout);
        this.mContext = context;
        // The context must be a SupportActivity, or this cast throws.
        this.mActivity = (SupportActivity) context;
    }

    @Override
    public void convert(BaseViewHolder holder, CommunityHouseListEntity entity, int position) {
        if (entity != null) {
            holder.setText(R.id.tv_content, entity.getTitle());
            holder.setText(R.id.tv_sub_title, entity.getSubheading());
            holder.setImage(R.id.sdv_image, entity.getImage());
            // A count of zero shows the empty-count text. Otherwise the count is formatted into
            // the esfcount string, and the span from index 6 up to the last "套" is coloured
            // #FF6D00.
            if (entity.getEsfcount() == 0) {
                holder.setText(R.id.rtv_tag_one, mContext.getResources().getString(R.string.esfcount_empty));
            } else {
                String text = mContext
                        .getResources()
                        .getString(R.string.esfcount, entity.getEsfcount() + "");
                holder.setText(R.id.rtv_tag_one,
                        AppUtils.setPartFontColor(text, 6, text.lastIndexOf("套"), "#FF6D00"));
            }

            // An empty or null price hides all three price views. The else branch makes them
            // visible again, because a reused row may have been hidden for an earlier entry.
            if (TextUtils.isEmpty(entity.getPrice())) {
                holder.getView(R.id.tv_total_price).setVisibility(View.GONE);
                holder.getView(R.id.tv_price_trend).setVisibility(View.GONE);
                holder.getView(R.id.tv_total_price_unit).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_total_price).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_price_trend).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_total_price_unit).setVisibility(View.VISIBLE);

                holder.setText(R.id.tv_total_price, entity.getPrice());
                holder.setText(R.id.tv_price_trend, entity.getRate());
                holder.setText(R.id.tv_total_price_unit, entity.getUnit());

                // The trend colour is stored without a leading #.
                if (!TextUtils.isEmpty(entity.getRate_color())) {
                    ((TextView) holder.getView(R.id.tv_price_trend))
                            .setTextColor(Color.parseColor("#" + entity.getRate_color()));
                }
            }

            // The handler reads the entity at the clicked position from getList() instead of
            // capturing this row's entity, and it prints any exception instead of throwing it.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    try {
                        CommunityHouseListEntity entity = getList().get(position);
                        AppUtils.jumpWebview(mActivity, entity.getDetic_params());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
