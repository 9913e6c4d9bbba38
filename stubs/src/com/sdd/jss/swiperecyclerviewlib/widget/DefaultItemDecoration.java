// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// Divider of one colour: height pixels between rows of a vertical list, width pixels between
// columns of a horizontal list, both in a grid. The one-argument form draws 1 px lines.
package com.sdd.jss.swiperecyclerviewlib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final int width;
    private final int height;
    private final Paint paint = new Paint();

    public DefaultItemDecoration(int color) {
        this(color, 1, 1);
    }

    public DefaultItemDecoration(int color, int width, int height) {
        this.width = width;
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean[] axes(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return new boolean[]{true, true};
        }
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return new boolean[]{true, false};
        }
        return new boolean[]{false, true};
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        boolean[] a = axes(parent);
        outRect.set(0, 0, a[0] ? width : 0, a[1] ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean[] a = axes(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (a[1]) {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight() + (a[0] ? width : 0), top + height, paint);
            }
            if (a[0]) {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + width, child.getBottom(), paint);
            }
        }
    }
}
