// Stand-in for RongCloud IMKit's unread-count observer: told by the in-memory RongIM replacement
// (on the main thread) when the connected user's unread count for the registered types changes.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
