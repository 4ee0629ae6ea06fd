/*
 * Binds a list of items to a RecyclerView through one item layout, and leaves filling each row to
 * subclasses via convert. onCreateViewHolder inflates the layout into a BaseViewHolder.
 * onBindViewHolder passes the holder, its item and its position to convert, then installs a click
 * handler. The attach and detach callbacks keep a reference to the owning RecyclerView, which the
 * click handler needs to resolve the clicked row, so clicks are reported only while the adapter is
 * attached and a listener is set.
 */
package com.ellador.house.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private List<T> mList;

    private Context mContext;

    private int itemLayoutId;

    private LayoutInflater mInflater;

    private RecyclerView recyclerView;

    private OnItemClickListener listener;

    public BaseAdapter(List<T> list, Context context, int layoutId) {
        this.mList = list;
        mContext = context;
        itemLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void convert(BaseViewHolder holder, T t, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(itemLayoutId, parent, false);

        return BaseViewHolder.getRecyclerHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The listener is reinstalled on each bind. The position is resolved at click time rather
        // than captured here, so it reflects rows that moved after binding.
        convert(holder, mList.get(position), position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && v != null && recyclerView != null) {
                    int adapterPosition = recyclerView.getChildAdapterPosition(v);
                    listener.onItemClick(recyclerView, v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind ever reads from it.
        return mList == null ? 0 : mList.size();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so the click handler can map a clicked view back to its adapter position; cleared
        // again on detach.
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

    public List<T> getList() {
        return mList;
    }
}
