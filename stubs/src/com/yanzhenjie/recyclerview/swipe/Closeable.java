// Bridge over the served recyclerview-swipe 1.1.4, which dropped this 1.0-era type the app still names.
// The open menu of a row, as handed to OnSwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
