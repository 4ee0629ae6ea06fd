/*
 * Bottom-anchored picker shared by the calculator's grid and list dialogs. The constructor
 * inflates the layout, finds the title and list views, and pins the window full width at the
 * bottom. Subclasses set the layout manager and supply the adapter. show binds the data. A tap
 * marks exactly one item selected, posts a CalculatorEvent on the default EventBus with the
 * subclass's action, the caller's fromType and the chosen item, then dismisses the dialog.
 */
package com.ellador.house.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.entity.CalculatorItemEntity;
import com.ellador.house.event.CalculatorEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 计算器 底部选择框：选中一项后发 CalculatorEvent（带 action 和 fromType）并关闭
 */
abstract class BottomSelectDialog extends Dialog {

    protected Context mContext;
    private TextView tv_title;
    protected RecyclerView rv_content;
    /**
     * Fixed by the subclass (0 for grid, 1 for list) and sent as the event's action, so
     * subscribers can tell which picker fired.
     */
    private final int mAction;

    BottomSelectDialog(Context context, int themeResId, int action) {
        super(context, themeResId);
        mContext = context;
        mAction = action;
        // The content view must be set before the findViewById calls that follow; otherwise they
        // would find nothing.
        setContentView(R.layout.dialog_bottom_select);
        tv_title = findViewById(R.id.tv_title);
        rv_content = findViewById(R.id.rv_content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected abstract BaseAdapter<CalculatorItemEntity> createAdapter(List<CalculatorItemEntity> data);

    /**
     * 显示选择框
     *
     * @param title    标题
     * @param data     选项，isSelect == 1 的为当前选中项
     * @param fromType 随事件带回
     */
    public void show(String title, final List<CalculatorItemEntity> data, final int fromType) {
        tv_title.setText(title);
        // A new adapter is created on every show, so reusing one dialog with different data
        // replaces the previous list.
        final BaseAdapter<CalculatorItemEntity> adapter = createAdapter(data);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Example: with three items and a tap on position 1, the flags become 0, 1, 0. The
                // caller's list is changed in place, so the selection is still there the next time
                // the same list is shown.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIsSelect(i == position ? 1 : 0);
                }
                adapter.notifyDataSetChanged();

                CalculatorEvent event = new CalculatorEvent();
                event.setAction(mAction);
                event.setFromType(fromType);
                // The event carries the item object taken from the list itself.
                event.setEntity(data.get(position));
                EventBus.getDefault().post(event);
                dismiss();
            }
        });
        rv_content.setAdapter(adapter);
        show();
    }
}
