// Bridge over the served recyclerview-swipe 1.1.4, which dropped this 1.0-era type the app still names.
// An adapter that builds each row from onCreateContentView; SwipeMenuRecyclerView (1.1.4) wraps any
// adapter and adds the swipe menus itself.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
