/*
 * Binds staff rows with a circle-cropped avatar, name, phone line and sale and rent counts. The
 * fromType value chosen at construction decides how a missing phone is handled: type 1 hides the
 * call icon, while any other type always shows it. Tapping the icon dials the row's phone, and
 * each count hides its icon and text when zero.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ellador.house.R;
import com.ellador.house.base.BaseFooterAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.common.AppUtils;
import com.ellador.house.entity.StaffListEntity;
import com.ellador.house.net.GlideApp;

import java.util.List;

public class StaffListAdapter extends BaseFooterAdapter<StaffListEntity> {
    private Context mContext;
    /**
     * Only the value 1 is treated specially in convert; every other value takes the
     * always-show-icon path.
     */
    private int mFromType;

    public StaffListAdapter(List<StaffListEntity> list, Context context, int layoutID, int fromType) {
        super(list, context, layoutID);
        mContext = context;
        mFromType = fromType;
    }

    @Override
    public void convert(BaseViewHolder holder, StaffListEntity item, int position) {
        if (item != null) {
            // Stored as final so the call listener dials this row's number.
            final String phone = item.getPhone();
            // CircleCrop makes the avatar round, and the default header image serves as both
            // placeholder and error image.
            GlideApp.with(mContext).load(item.getImage())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.icon_default_header)
                    .error(R.mipmap.icon_default_header)
                    .into((ImageView) holder.getView(R.id.sdv_image));
            holder.setText(R.id.tv_name, item.getName());
            // With type 1 and phone "123" the text reads "电话：123" with the icon visible; with an
            // empty phone the text is cleared and the icon hidden.
            if (mFromType == 1) {
                if (TextUtils.isEmpty(phone)) {
                    holder.setText(R.id.tv_phone, "");
                    holder.getView(R.id.iv_phone).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.tv_phone, "电话：" + phone);
                    holder.getView(R.id.iv_phone).setVisibility(View.VISIBLE);

                }
            } else {
                // For other types the icon stays visible even with no phone, so a tap passes an
                // empty or null number to doCallPhone.
                if (!TextUtils.isEmpty(phone)) {
                    holder.setText(R.id.tv_phone, "电话：" + phone);
                } else {
                    holder.setText(R.id.tv_phone, "");
                }
                holder.getView(R.id.iv_phone).setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind so a reused icon always dials the current row's
            // number.
            holder.getView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.doCallPhone(mContext, phone);
                }
            });
            // A zero sale count hides both the icon and the number; otherwise R.string.house_num
            // is filled with the count.
            if (item.getEsf_num() == 0) {
                holder.getView(R.id.iv_sale).setVisibility(View.GONE);
                holder.getView(R.id.tv_sale_num).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_sale).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_sale_num).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_sale_num, mContext.getString(R.string.house_num,
                        item.getEsf_num() + ""));
            }
            // The rent count follows the same zero-hides rule, using R.string.house_num as well.
            if (item.getZf_num() == 0) {
                holder.getView(R.id.iv_rent).setVisibility(View.GONE);
                holder.getView(R.id.tv_rent_num).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_rent).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_rent_num).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_rent_num, mContext.getString(R.string.house_num,
                        item.getZf_num() + ""));
            }
        }
    }
}
