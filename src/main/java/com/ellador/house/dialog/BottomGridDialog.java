package com.ellador.house.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.adapter.CalculGridAdapter;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.entity.CalculatorItemEntity;
import com.ellador.house.event.CalculatorEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 计算器 底部网格选择框（贷款比例、贷款年限），选中后发 CalculatorEvent（action = 0）
 */
public class BottomGridDialog extends Dialog {

    private static final int SPAN_COUNT = 3;

    private Context mContext;
    private TextView tv_title;
    private RecyclerView rv_content;
    private int mFromType;

    public BottomGridDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        tv_title = new TextView(mContext);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextColor(mContext.getResources().getColor(R.color.color_default_text));
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50)));

        rv_content = new RecyclerView(mContext);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        rv_content.setPadding(dp2px(10), 0, dp2px(10), dp2px(15));
        root.addView(rv_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 显示选择框
     *
     * @param title    标题
     * @param data     选项，isSelect == 1 的为当前选中项
     * @param fromType 0-贷款比例 1-贷款年限，随事件带回
     */
    public void show(String title, final List<CalculatorItemEntity> data, int fromType) {
        mFromType = fromType;
        tv_title.setText(title);
        final CalculGridAdapter adapter = new CalculGridAdapter(data, mContext, 0) {
            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return BaseViewHolder.getRecyclerHolder(mContext, createItemView());
            }
        };
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (data == null || position < 0 || position >= data.size()) {
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIsSelect(i == position ? 1 : 0);
                }
                adapter.notifyDataSetChanged();

                CalculatorEvent event = new CalculatorEvent();
                event.setAction(0);
                event.setFromType(mFromType);
                event.setEntity(data.get(position));
                EventBus.getDefault().post(event);
                dismiss();
            }
        });
        rv_content.setAdapter(adapter);
        show();
    }

    /**
     * 网格项：带背景的 tv_name
     */
    private View createItemView() {
        FrameLayout itemView = new FrameLayout(mContext);
        itemView.setPadding(dp2px(6), dp2px(6), dp2px(6), dp2px(6));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_name = new TextView(mContext);
        tv_name.setId(R.id.tv_name);
        tv_name.setGravity(Gravity.CENTER);
        tv_name.setSingleLine(true);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        itemView.addView(tv_name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(36)));
        return itemView;
    }

    private int dp2px(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
