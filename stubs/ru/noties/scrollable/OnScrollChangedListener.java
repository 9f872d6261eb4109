// Stand-in for the ru.noties scrollable library's scroll listener: ScrollableLayout reports its
// new and old scroll position and its maximum scroll after every change.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
