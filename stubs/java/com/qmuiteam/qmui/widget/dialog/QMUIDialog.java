// Replacement for QMUI 1.x's QMUIDialog and its MessageDialogBuilder: a dialog with a title, a message and a row of
// action buttons; clicking an action calls its ActionListener with the dialog and the action's index.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends AppCompatDialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class MessageDialogBuilder {
        private final Context mContext;
        private final List<QMUIDialogAction> mActions = new ArrayList<>();
        private String mTitle;
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            mActions.add(new QMUIDialogAction(text, listener));
            return this;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            float density = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density + 0.5f);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding / 2);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView titleView = new TextView(mContext);
                titleView.setText(mTitle);
                titleView.setTextColor(0xFF000000);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(0, 0, 0, padding / 2);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView messageView = new TextView(mContext);
                messageView.setText(mMessage);
                messageView.setTextColor(0xFF666666);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                root.addView(messageView);
            }

            LinearLayout actionLayout = new LinearLayout(mContext);
            actionLayout.setOrientation(LinearLayout.HORIZONTAL);
            actionLayout.setGravity(Gravity.END);
            actionLayout.setPadding(0, padding / 2, 0, 0);
            for (int i = 0; i < mActions.size(); i++) {
                final int index = i;
                final QMUIDialogAction action = mActions.get(i);
                TextView actionView = new TextView(mContext);
                actionView.setText(action.getText());
                // Colours, text sizes and paddings are fixed values here, whereas QMUI's builder
                // reads them from the dialog theme's attributes.
                actionView.setTextColor(0xFF3C79E8);
                actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                actionView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.getListener() != null) {
                            action.getListener().onClick(dialog, index);
                        }
                    }
                });
                actionLayout.addView(actionView);
            }
            root.addView(actionLayout);

            dialog.setContentView(root);
            return dialog;
        }
    }
}
