/*
 * Share bottom sheet built entirely in code by the nested builder. Callers add items, each an icon
 * above a label, to the first or second row. They then set the cancel text and one click listener
 * and call build. build stacks the non-empty rows, a divider and a cancel button in a white
 * vertical layout and pins the window to the bottom at full width. Item clicks go to the listener
 * with the dialog and the tapped view, whose tag identifies the item. The cancel button only
 * dismisses.
 */
package com.ellador.house.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.house.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享底部弹框：两行图标（朋友圈、微信好友、QQ好友 / QQ空间、新浪微博）和一个取消按钮
 */
public class ShareDialog extends QMUIBottomSheet {

    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * 生成网格类型的分享弹框
     */
    public static class BottomGridSheetBuilder {

        /**
         * These are the values for addItem's style argument. Any value other than SECOND_LINE,
         * including unknown ones, places the item in the first row.
         */
        private static final int FIRST_LINE = 0;
        private static final int SECOND_LINE = 1;
        //一行最多放几个
        private static final int ITEMS_PER_LINE = 4;

        private Context mContext;
        /**
         * Assigned only in build. The item click listener reads it at click time, so clicks report
         * the dialog built most recently.
         */
        private ShareDialog mDialog;
        private List<View> mFirstLineViews = new ArrayList<>();
        private List<View> mSecondLineViews = new ArrayList<>();
        private String mButtonText;
        private OnSheetItemClickListener mOnSheetItemClickListener;

        /**
         * One listener is shared by all item views, and it looks up mOnSheetItemClickListener on
         * every click. A listener set after addItem or build therefore still receives clicks.
         */
        private View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSheetItemClickListener != null) {
                    mOnSheetItemClickListener.onClick(mDialog, v);
                }
            }
        };

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomGridSheetBuilder setButtonText(String buttonText) {
            mButtonText = buttonText;
            return this;
        }

        /**
         * @param imageRes 图标
         * @param text     文字
         * @param tag      点击时 itemView.getTag() 拿到的值
         * @param style    FIRST_LINE 第一行，SECOND_LINE 第二行
         */
        public BottomGridSheetBuilder addItem(int imageRes, String text, Object tag, int style) {
            View itemView = createItemView(imageRes, text);
            // The tag is the caller's key for the item, and listeners read it back from the
            // clicked view.
            itemView.setTag(tag);
            itemView.setOnClickListener(mItemClickListener);
            if (style == SECOND_LINE) {
                mSecondLineViews.add(itemView);
            } else {
                mFirstLineViews.add(itemView);
            }
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mOnSheetItemClickListener = listener;
            return this;
        }

        public ShareDialog build() {
            // Each build creates a new dialog. The item views are the ones made in addItem.
            mDialog = new ShareDialog(mContext);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // 10dp of top padding sits above the first row.
            root.setPadding(0, QMUIDisplayHelper.dp2px(mContext, 10), 0, 0);

            // Empty rows are skipped, so a sheet with items in only one row has no blank strip.
            if (mFirstLineViews.size() > 0) {
                root.addView(createLine(mFirstLineViews));
            }
            if (mSecondLineViews.size() > 0) {
                root.addView(createLine(mSecondLineViews));
            }

            View divide = new View(mContext);
            divide.setBackgroundColor(mContext.getResources().getColor(R.color.color_f5f5f5));
            // The divider is 6dp tall, with a 10dp margin above it separating the last row from
            // the cancel button.
            LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(mContext, 6));
            divideParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 10);
            root.addView(divide, divideParams);

            TextView tv_cancel = new TextView(mContext);
            // Shows whatever text setButtonText last set.
            tv_cancel.setText(mButtonText);
            tv_cancel.setGravity(Gravity.CENTER);
            tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_cancel.setTextColor(mContext.getResources().getColor(R.color.color_default_text));
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses the sheet; the sheet item listener is not called.
                    mDialog.dismiss();
                }
            });
            // The cancel button spans the full width and is 50dp tall.
            root.addView(tv_cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(mContext, 50)));

            mDialog.setContentView(root);
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return mDialog;
        }

        private LinearLayout createLine(List<View> itemViews) {
            LinearLayout line = new LinearLayout(mContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
            // Example: on a screen 1080 pixels wide, each item is 1080 / 4 = 270 px. A three-item
            // row then fills 810 px and leaves the rest empty on the right. Integer division drops
            // any remainder.
            int itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / ITEMS_PER_LINE;
            for (View itemView : itemViews) {
                line.addView(itemView, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return line;
        }

        private View createItemView(int imageRes, String text) {
            LinearLayout itemView = new LinearLayout(mContext);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setPadding(0, QMUIDisplayHelper.dp2px(mContext, 10), 0, QMUIDisplayHelper.dp2px(mContext, 10));

            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(imageRes);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            itemView.addView(imageView, new LinearLayout.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 48), QMUIDisplayHelper.dp2px(mContext, 48)));

            TextView textView = new TextView(mContext);
            textView.setText(text);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 8);
            itemView.addView(textView, textParams);
            return itemView;
        }

        public interface OnSheetItemClickListener {
            /**
             * Receives the sheet and the tapped item view; getTag on the view gives the key passed
             * to addItem.
             */
            void onClick(QMUIBottomSheet dialog, View itemView);
        }
    }
}
