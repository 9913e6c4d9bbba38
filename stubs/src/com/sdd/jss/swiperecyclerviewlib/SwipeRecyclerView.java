// Stand-in for the sdd swipe RecyclerView library (not served by any registry).
// A RecyclerView with row taps (OnItemClickListener), load-more (LoadMoreListener.onLoadMore is
// called once a scroll leaves the list at its end while the last loadMoreFinish said hasMore; a list
// too short to scroll never loads more by itself) and row menus:
// instead of swiping, a long press on a row lists its SwipeMenuCreator items in a dialog and the
// choice goes to the OnItemMenuClickListener. No footer view is added, so adapter positions are
// the caller's own.
package com.sdd.jss.swiperecyclerviewlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private OnItemClickListener itemClickListener;
    private SwipeMenuCreator menuCreator;
    private OnItemMenuClickListener menuClickListener;
    private LoadMoreListener loadMoreListener;
    private boolean autoLoadMore = true;
    private boolean hasMore;
    private boolean loading;
    private boolean dataEmpty;
    private GestureDetector gestures;

    public SwipeRecyclerView(Context context) {
        super(context);
        setup(context);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemClickListener != null) {
                    int pos = getChildAdapterPosition(child);
                    if (pos != NO_POSITION) {
                        itemClickListener.onItemClick(child, pos);
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && menuCreator != null) {
                    int pos = getChildAdapterPosition(child);
                    if (pos != NO_POSITION) {
                        showMenu(pos);
                    }
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                gestures.onTouchEvent(e);
                return false;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener l) {
        menuClickListener = l;
    }

    /** Turns on load-more (no footer view is shown). */
    public void useDefaultLoadMore() {
        autoLoadMore = true;
    }

    /** false: reaching the end does not call the load-more listener. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    /** Ends a load; hasMore decides whether scrolling to the end loads again. Loads nothing itself. */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        this.loading = false;
        this.dataEmpty = dataEmpty;
        this.hasMore = hasMore;
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || !autoLoadMore || !hasMore || loading || dataEmpty) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        // at the end, and scrolled away from the start: a list that fits its view was never scrolled
        boolean atEnd = horizontal ? !canScrollHorizontally(1) && canScrollHorizontally(-1)
                : !canScrollVertically(1) && canScrollVertically(-1);
        if (!atEnd) {
            return;
        }
        loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void showMenu(final int position) {
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        menuCreator.onCreateMenu(left, right, position);
        final List<int[]> keys = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < left.getMenuItems().size(); i++) {
            keys.add(new int[]{LEFT_DIRECTION, i});
            labels.add(String.valueOf(left.getMenuItems().get(i).getText()));
        }
        for (int i = 0; i < right.getMenuItems().size(); i++) {
            keys.add(new int[]{RIGHT_DIRECTION, i});
            labels.add(String.valueOf(right.getMenuItems().get(i).getText()));
        }
        if (keys.isEmpty()) {
            return;
        }
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(getContext())
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int[] key = keys.get(which);
                        if (menuClickListener != null) {
                            menuClickListener.onItemClick(new SwipeMenuBridge(key[0], key[1], dialog[0]), position);
                        }
                    }
                })
                .create();
        dialog[0].show();
    }
}
