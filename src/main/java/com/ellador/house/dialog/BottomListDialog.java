package com.ellador.house.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.adapter.CalculListAdapter;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.entity.CalculatorItemEntity;
import com.ellador.house.event.CalculatorEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 计算器 底部列表选择框（公积金/商业贷款利率），选中后发 CalculatorEvent（action = 1）
 */
public class BottomListDialog extends Dialog {

    private Context mContext;
    private TextView tv_title;
    private RecyclerView rv_content;
    private int mFromType;

    public BottomListDialog(Context context, int themeResId) {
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

        View divide = new View(mContext);
        divide.setBackgroundColor(mContext.getResources().getColor(R.color.color_f5f5f5));
        root.addView(divide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1)));

        rv_content = new RecyclerView(mContext);
        rv_content.setLayoutManager(new LinearLayoutManager(mContext));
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
     * @param fromType 0-公积金利率 1-商业贷款利率，随事件带回
     */
    public void show(String title, final List<CalculatorItemEntity> data, int fromType) {
        mFromType = fromType;
        tv_title.setText(title);
        final CalculListAdapter adapter = new CalculListAdapter(data, mContext, 0) {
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
                event.setAction(1);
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
     * 列表项：tv_name + 底部分割线
     */
    private View createItemView() {
        LinearLayout itemView = new LinearLayout(mContext);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_name = new TextView(mContext);
        tv_name.setId(R.id.tv_name);
        tv_name.setGravity(Gravity.CENTER);
        tv_name.setSingleLine(true);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        itemView.addView(tv_name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48)));

        View divide = new View(mContext);
        divide.setBackgroundColor(mContext.getResources().getColor(R.color.color_f5f5f5));
        itemView.addView(divide, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return itemView;
    }

    private int dp2px(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
