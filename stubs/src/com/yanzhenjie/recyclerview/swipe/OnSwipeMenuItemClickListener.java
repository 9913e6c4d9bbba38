// Bridge over the served recyclerview-swipe 1.1.4, which dropped this 1.0-era type the app still names.
// The 1.0 menu-click callback, fed from 1.1.4's SwipeMenuItemClickListener (SwipeMenuBridge).
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener extends SwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

    @Override
    default void onItemClick(final SwipeMenuBridge menuBridge) {
        onItemClick(new Closeable() {
            @Override
            public void smoothCloseMenu() {
                menuBridge.closeMenu();
            }
        }, menuBridge.getAdapterPosition(), menuBridge.getPosition(), menuBridge.getDirection());
    }
}
