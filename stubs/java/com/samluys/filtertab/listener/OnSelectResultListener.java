// Replacement for filtertab's OnSelectResultListener: told what the user chose in a FilterTabView popup.
package com.samluys.filtertab.listener;

import com.samluys.filtertab.FilterResultBean;

public interface OnSelectResultListener {
    void onSelectResult(FilterResultBean resultBean);
}
