// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// Row tap on a SwipeRecyclerView: the row view and its adapter position.
package com.sdd.jss.swiperecyclerviewlib;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
