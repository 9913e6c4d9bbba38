// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// A row menu item was chosen; the bridge tells which menu and item, position is the row.
package com.sdd.jss.swiperecyclerviewlib;

public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position);
}
