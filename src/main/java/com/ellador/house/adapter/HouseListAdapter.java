/*
 * Binds house entries into a list with a footer: title, subheading, average price, total price
 * with its unit, image, and a TagView filled from the entry's tags. Tapping a row opens the web
 * view page for that entry's detail parameters.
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
import com.ellador.house.widget.TagView;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class HouseListAdapter extends BaseFooterAdapter<HouseListEntity> {

    private SupportActivity mActivity;
    private Context mContext;

    public HouseListAdapter(List<HouseListEntity> list, Context context, int layout) {
        super(list, context, layout);
        this.mContext = context;
        // The context must be a SupportActivity, or this cast throws.
        this.mActivity = (SupportActivity) context;
    }


    @Override
    public void convert(BaseViewHolder holder, HouseListEntity entity, int position) {
        if (entity != null) {
            holder.setText(R.id.tv_content, entity.getTitle());
            holder.setText(R.id.tv_sub_title, entity.getSubheading());
            // Concatenating with an empty string turns the average price into text for setText.
            holder.setText(R.id.tv_average_price, entity.getAve_price() + "");
            holder.setText(R.id.tv_total_price, entity.getPrice());
            holder.setText(R.id.tv_total_price_name, entity.getUnit());
            holder.setImage(R.id.sdv_image, entity.getImage());

            TagView tagView = holder.getView(R.id.tv_tag);
            tagView.setData(entity.getTs());
        }

        // This is set outside the null check, so a row with a null entity still installs the
        // handler. The handler reads the entity at the clicked position from getList() and prints
        // any exception.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                try {
                    HouseListEntity entity = getList().get(position);
                    AppUtils.jumpWebview(mActivity ,entity.getDetic_params());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
