// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// Fills the left and right menus of the row at a position.
package com.sdd.jss.swiperecyclerviewlib;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
