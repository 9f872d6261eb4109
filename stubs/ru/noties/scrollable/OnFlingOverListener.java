// Stand-in for the ru.noties scrollable library's fling hand-over: ScrollableLayout reports the
// distance (px) and time (ms) left of a fling after it reached its own maximum scroll.
package ru.noties.scrollable;

public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
