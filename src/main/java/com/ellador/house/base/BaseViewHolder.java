/*
 * Wraps one RecyclerView row and caches its child views by id, so repeated binds call findViewById
 * once per id. The setters fetch views through that cache and return the holder, so calls can be
 * chained, for example setText(...).setImage(...).
 */
package com.ellador.house.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.net.GlideApp;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    //用来存放所有需要显示的控件库
    private SparseArray<View> views;

    private Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        // Starts with room for 8 ids; the array grows if a row caches more.
        views = new SparseArray<>(8);
        this.context = context;
    }

    public static BaseViewHolder getRecyclerHolder(Context context, View itemView) {

        return new BaseViewHolder(context, itemView);
    }

    //获取到对应的控件
    public <T extends View> T getView(int viewId) {
        // The cast below is unchecked, so asking for the wrong view type fails with
        // ClassCastException in the caller, not here.
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        //返回的是泛型，所以当我们返回是什么类型的时候，
        // 就会将v显示转换成什么
        return (T) v;
    }

    //获取集合中所有的控件
    public SparseArray<View> getViews() {
        // Returns the live cache itself, holding only the ids fetched so far.
        return views;
    }

    public BaseViewHolder setImage(int viewId, String url) {
        ImageView iv = getView(viewId);
        // One drawable serves both as the placeholder while loading and as the image shown when
        // the load fails.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.image_no_url)
                .error(R.drawable.image_no_url)
                .into(iv);
        return this;
    }


    //设置文本
    public BaseViewHolder setText(int viewId, SpannableString value) {
        TextView tv = getView(viewId);
        tv.setText(value);
        return this;
    }

    //设置文本
    public BaseViewHolder setText(int viewId, String value) {
        TextView tv = getView(viewId);
        tv.setText(value);
        return this;
    }


}
