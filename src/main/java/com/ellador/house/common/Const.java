package com.ellador.house.common;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class Const {

    /**
     * 标题栏高度 px
     */
    public static final int TOOLBAR_HEIGHT = QMUIDisplayHelper.dpToPx(44);
}
