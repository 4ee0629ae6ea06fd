/*
 * Binds agency rows: a round-trip of logo, name and address, plus sale and rent listing counts and
 * a phone number. A count of zero hides both its icon and its text. The phone text appears only
 * when both counts are zero, taking their place. The phone icon shows whenever a number exists and
 * dials it on tap.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellador.house.R;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.MediationListEntity;
import com.ellador.house.net.GlideApp;

import java.util.List;

public class MediationAdapter extends BaseFooterAdapter<MediationListEntity> {
    /**
     * Kept for Glide loading, string formatting and dialing, all of which need a Context.
     */
    private Context mContext;

    public MediationAdapter(List<MediationListEntity> list, Context context, int layoutID) {
        super(list, context, layoutID);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, final MediationListEntity item, final int position) {
        if (item != null) {
            // The same drawable serves as placeholder while loading and as fallback on error, so
            // the image slot is never left empty.
            GlideApp.with(mContext).load(item.getImage())
                    .placeholder(R.drawable.icon_shop_header)
                    .error(R.drawable.icon_shop_header)
                    .into((ImageView) holder.getView(R.id.sdv_image));
            holder.setText(R.id.tv_title, item.getName());
            holder.setText(R.id.tv_sub_title, item.getAddress());

            // The count is compared with zero exactly, so only an absent listing count hides the
            // sale row.
            if (item.getEsf_num() == 0) {
                holder.getView(R.id.iv_sale).setVisibility(View.GONE);
                holder.getView(R.id.tv_sale_num).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_sale).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_sale_num).setVisibility(View.VISIBLE);
                // R.string.house_num receives the count as text, for example esf_num 12 yields the
                // string formatted with "12".
                holder.setText(R.id.tv_sale_num, mContext.getString(R.string.house_num,
                        item.getEsf_num() + ""));
            }

            if (item.getZf_num() == 0) {
                holder.getView(R.id.iv_rent).setVisibility(View.GONE);
                holder.getView(R.id.tv_rent_num).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_rent).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_rent_num).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_rent_num, mContext.getString(R.string.house_num,
                        item.getZf_num() + ""));
            }
            // Stored as final so the click listener below dials the number bound for this row.
            final String phone = item.getPhone();
            // Example: esf 0, zf 0, phone set shows the phone text; esf 3, zf 0 hides it and shows
            // the sale count instead.
            if (item.getEsf_num() == 0 && item.getZf_num() == 0 && !TextUtils.isEmpty(phone)) {
                holder.getView(R.id.tv_phone).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_phone, phone);
            } else {
                holder.getView(R.id.tv_phone).setVisibility(View.GONE);
            }
            // The icon's visibility depends only on whether a phone exists, so with counts present
            // the icon still allows a call even though the text is hidden.
            if (TextUtils.isEmpty(phone)) {
                holder.getView(R.id.iv_phone).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_phone).setVisibility(View.VISIBLE);
            }
            // The listener is attached even when the icon is hidden; a hidden view receives no
            // taps, so an empty phone is never dialed from here.
            holder.getView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.doCallPhone(mContext, phone);
                }
            });
        }
    }
}
