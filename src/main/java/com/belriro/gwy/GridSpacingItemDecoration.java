/*
 * Computes offsets from an item's adapter position and column, giving every cell the same total
 * horizontal inset so the columns stay equal in width; spanCount must be positive or the modulo
 * throws.
 */
package com.belriro.gwy;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：每格四周留出 spacing，列间与行间的距离相同
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;
	private final int spanCount;

	public GridSpacingItemDecoration(int spacing, int spanCount) {
		this.spacing = spacing;
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// A view no longer tied to an adapter position reports -1 and keeps zero offsets.
		if (position < 0) {
			return;
		}
		int column = position % spanCount;
		// With spacing 30 and spanCount 3, columns 0, 1 and 2 get left/right insets of 30/10,
		// 20/20 and 10/30, so the outer edges and the gaps between columns are all 30.
		outRect.left = spacing - column * spacing / spanCount;
		outRect.right = (column + 1) * spacing / spanCount;
		// Only the first row gets a top inset; each later row is separated by the previous row's
		// bottom inset.
		if (position < spanCount) {
			outRect.top = spacing;
		}
		outRect.bottom = spacing;
	}
}
