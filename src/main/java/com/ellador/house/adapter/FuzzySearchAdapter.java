/*
 * Shows fuzzy-search suggestions, each with a name rendered from HTML and an optional right-hand
 * description.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.entity.FuzzySearchEntity;

import java.util.List;

public class FuzzySearchAdapter extends BaseAdapter<FuzzySearchEntity> {

    public FuzzySearchAdapter(List<FuzzySearchEntity> list, Context context, int layout) {
        super(list, context, layout);
    }

    @Override
    public void convert(BaseViewHolder holder, FuzzySearchEntity entity, int position) {
        if (entity != null) {
            // A null or empty description becomes an empty string. The name below is parsed as
            // HTML, using FROM_HTML_MODE_LEGACY on Android N and later, where the one-argument
            // fromHtml is deprecated.
            holder.setText(R.id.tv_house_num, !TextUtils.isEmpty(entity.getRight_desc())?entity.getRight_desc():"");
            ((TextView)holder.getView(R.id.tv_name)).setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                    Html.fromHtml(entity.getName(), Html.FROM_HTML_MODE_LEGACY):Html.fromHtml(entity.getName()));
        }
    }
}
