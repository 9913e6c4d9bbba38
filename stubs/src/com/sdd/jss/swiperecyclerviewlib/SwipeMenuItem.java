// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// One row menu button (text and colours; setters return this).
package com.sdd.jss.swiperecyclerviewlib;

import android.content.Context;

public class SwipeMenuItem {

    private final Context context;
    private String text;
    private int backgroundColor;
    private int textColor;
    private int textSize;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public SwipeMenuItem setTextSize(int sp) {
        this.textSize = sp;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }
}
