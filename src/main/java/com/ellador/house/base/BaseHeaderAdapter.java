/*
 * List adapter with one fixed header row at position 0, inflated from R.layout.item_header, ahead
 * of the subclass items. Each adapter position after the header is one more than its list index.
 * Binding and click reporting therefore both subtract one, and click listeners receive list
 * indices rather than adapter positions. The header holder carries no views and has nothing bound
 * to it. The owning RecyclerView is kept between attach and detach so that clicks can be resolved.
 */
package com.ellador.house.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ellador.house.R;

import java.util.List;

public abstract class BaseHeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private List<T> mList;
    private Context mContext;
    private int itemLayoutId;
    private LayoutInflater mInflater;
    private RecyclerView recyclerView;
    private OnItemClickListener listener;

    public BaseHeaderAdapter(List<T> list, Context context, int layoutId) {
        mList = list;
        mContext = context;
        itemLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void convert(BaseViewHolder holder, T t, int position);

    public void cleanData() {
        // Needs a non-null list. The header row remains after clearing.
        mList.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when the list is empty and the header is the only
        // row.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Inflated without a parent, so the params below are set explicitly to span the full
            // width.
            View view = mInflater.inflate(R.layout.item_header, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new HeaderViewHolder(view);
        }
        View view = mInflater.inflate(itemLayoutId, parent, false);

        return BaseViewHolder.getRecyclerHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            // Adapter position 1 maps to list index 0, and convert receives the list index.
            convert((BaseViewHolder) holder, mList.get(position - 1), position - 1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && v != null && recyclerView != null) {
                        int adapterPosition = recyclerView.getChildAdapterPosition(v);
                        // Reported as a list index, so the first item is 0 even though it sits at
                        // adapter position 1.
                        listener.onItemClick(recyclerView, v, adapterPosition - 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list still shows the header on its own.
        if (mList == null) {
            return 1;
        }
        return mList.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
