// Replacement for Scrollable's OnScrollChangedListener: told each time ScrollableLayout's own scroll changes.
package ru.noties.scrollable;

public interface OnScrollChangedListener {

    void onScrollChanged(int y, int oldY, int maxY);
}
