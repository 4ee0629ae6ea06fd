// Replacement for QMUI 1.x's QMUIDialogAction: one button of a QMUIDialog (its text and click listener).
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    private final CharSequence mText;
    private final ActionListener mListener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        mText = text;
        mListener = listener;
    }

    public CharSequence getText() {
        return mText;
    }

    public ActionListener getListener() {
        return mListener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
