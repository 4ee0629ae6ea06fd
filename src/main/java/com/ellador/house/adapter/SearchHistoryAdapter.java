/*
 * Binds search history rows by showing each entry's name in the content text view, and does
 * nothing else.
 */
package com.ellador.house.adapter;

import android.content.Context;

import com.ellador.house.R;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.entity.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter<SearchHistoryEntity> {
    public SearchHistoryAdapter(List<SearchHistoryEntity> list, Context context, int layoutID) {
        super(list, context, layoutID);
    }

    @Override
    public void convert(BaseViewHolder holder, SearchHistoryEntity item, int position) {
        // A null entry leaves the row's text as it was.
        if (item != null) {
            holder.setText(R.id.tv_content, item.getName());
        }
    }
}
