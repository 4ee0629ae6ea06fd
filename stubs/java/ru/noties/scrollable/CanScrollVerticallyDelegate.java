// Replacement for Scrollable's CanScrollVerticallyDelegate: tells ScrollableLayout whether its scrolling content can
// still scroll in a direction (negative = towards the top).
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
