// Replacement for filtertab's OnSelectFilterNameListener: told the new title of a FilterTabView tab after a choice.
package com.samluys.filtertab.listener;

public interface OnSelectFilterNameListener {
    void onSelectFilterName(String name, int popupIndex);
}
