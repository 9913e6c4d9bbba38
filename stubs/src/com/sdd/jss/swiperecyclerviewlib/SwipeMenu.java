// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// The items of one side's row menu.
package com.sdd.jss.swiperecyclerviewlib;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
