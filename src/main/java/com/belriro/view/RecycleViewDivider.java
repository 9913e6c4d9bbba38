/*
 * Item decoration that reserves space beside each item in getItemOffsets and paints a solid
 * divider into that space in onDraw, beneath the items. Any orientation value other than VERTICAL
 * gets the horizontal-line behaviour.
 */
package com.belriro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线。orientation 为 LinearLayoutManager.HORIZONTAL(0) 时在每行下方画横线，
 * VERTICAL(1) 时在每项右侧画竖线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    private final int dividerHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // VERTICAL reserves dividerHeight to the right of each item; any other value reserves it
        // below.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts past the item's right margin and spans the item's own height.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + dividerHeight, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // Horizontal lines span the parent's width inside its padding, not just the item's
                // width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            }
        }
    }
}
