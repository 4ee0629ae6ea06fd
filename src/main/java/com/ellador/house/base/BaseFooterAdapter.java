/*
 * Works like a plain list adapter, but appends one footer row after the items to show load-more
 * status. Items use the subclass layout and convert. The footer uses R.layout.item_footer, and
 * which of its children is visible depends on the state set through setFooterState. The footer is
 * always present, so getItemCount is the list size plus one and the last position is always the
 * footer. A caller driving pagination therefore updates the list and the footer state separately,
 * and each such call refreshes the whole adapter.
 */
package com.ellador.house.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.house.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states accepted by setFooterState. EMPTY, the initial state, hides every footer
     * child.
     */
    public static final int LOADING_PROGRESS = 1;
    public static final int NOMORE = 2;
    public static final int REQUEST_FAILED = 3;
    public static final int EMPTY = 0;
    public static final int REQUEST_EMPTY = 4;
    /**
     * View types. These are separate from the footer states above, even where the numbers match.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private List<T> mList;
    private Context mContext;
    private int itemLayoutId;
    private int state = EMPTY;
    private LayoutInflater mInflater;
    private RecyclerView recyclerView;
    private OnItemClickListener listener;

    public BaseFooterAdapter(List<T> list, Context context, int layoutId) {

        // A null list is replaced by an empty one, so cleanData and getList never see null, and a
        // new adapter shows only the footer.
        this.mList = list == null ? new ArrayList<T>() : list;
        mContext = context;
        itemLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void convert(BaseViewHolder holder, T t, int position);

    public void cleanData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With three items the count is four, so position 3 is the footer and positions 0 to 2 are
        // items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.item_footer, parent, false);
            // Forces full width and content height on the footer, whatever params inflation
            // produced.
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new FooterViewHolder(view);
        }
        View view = mInflater.inflate(itemLayoutId, parent, false);

        return BaseViewHolder.getRecyclerHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            // Item positions map directly to list indices because the footer comes after all
            // items.
            convert((BaseViewHolder) holder, mList.get(position), position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && v != null && recyclerView != null) {
                        int adapterPosition = recyclerView.getChildAdapterPosition(v);
                        listener.onItemClick(recyclerView, v, adapterPosition);
                    }
                }
            });
        } else if (holder instanceof BaseFooterAdapter.FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (state) {
                case EMPTY:
                    footerViewHolder.llLoadingMore.setVisibility(View.GONE);
                    footerViewHolder.tvFail.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                case LOADING_PROGRESS:
                    footerViewHolder.llLoadingMore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFail.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                case NOMORE:
                    footerViewHolder.llLoadingMore.setVisibility(View.GONE);
                    footerViewHolder.tvFail.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_FAILED:
                    footerViewHolder.llLoadingMore.setVisibility(View.GONE);
                    footerViewHolder.tvFail.setVisibility(View.VISIBLE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                // Returns early so the no-data text stays visible. Every other listed state falls
                // through to the line below that hides it.
                case REQUEST_EMPTY:
                    footerViewHolder.llLoadingMore.setVisibility(View.GONE);
                    footerViewHolder.tvFail.setVisibility(View.GONE);
                    footerViewHolder.tvNoMore.setVisibility(View.GONE);
                    footerViewHolder.tvNoData.setVisibility(View.VISIBLE);
                    return;
                // An unknown state leaves the footer views exactly as they were.
                default:
                    return;
            }
            footerViewHolder.tvNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor replaces null with an empty list, so this null branch is not reached
        // through it; either way the footer adds one row.
        if (mList == null) {
            return 1;
        } else {
            return mList.size() + 1;
        }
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

    public List<T> getList() {
        return mList;
    }

    /**
     * Rebinding the whole adapter is what redraws the footer. Only the constants above change what
     * it shows; any other value leaves it unchanged.
     */
    public void setFooterState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvNoMore;
        TextView tvNoData;
        TextView tvFail;
        LinearLayout llLoadingMore;

        /**
         * Footer child views are looked up once here, so item_footer must contain all four ids.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            tvNoMore = itemView.findViewById(R.id.tv_footer_nomore);
            llLoadingMore = itemView.findViewById(R.id.ll_loading_more);
            tvFail = itemView.findViewById(R.id.tv_footer_fail);
            tvNoData = itemView.findViewById(R.id.tv_footer_nodata);
        }
    }

}
