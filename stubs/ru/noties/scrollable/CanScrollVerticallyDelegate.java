// Stand-in for the ru.noties scrollable library's delegate: ScrollableLayout asks it whether
// the inner scrolling content can still scroll in a direction (-1 up, 1 down).
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
