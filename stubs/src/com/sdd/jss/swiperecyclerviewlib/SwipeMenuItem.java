// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// One row menu button (setters return this). Only the text is kept; colours and sizes are
// accepted but not used.
package com.sdd.jss.swiperecyclerviewlib;

import android.content.Context;

public class SwipeMenuItem {

    private String text;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        return this;
    }

    public SwipeMenuItem setTextSize(int sp) {
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        return this;
    }
}
