// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// Tells a menu click listener which side (SwipeRecyclerView.LEFT_DIRECTION / RIGHT_DIRECTION)
// and which item index was chosen; closeMenu closes the menu.
package com.sdd.jss.swiperecyclerviewlib;

import android.app.Dialog;

public class SwipeMenuBridge {

    private final int direction;
    private final int position;
    private final Dialog menu;

    SwipeMenuBridge(int direction, int position, Dialog menu) {
        this.direction = direction;
        this.position = position;
        this.menu = menu;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
    }
}
