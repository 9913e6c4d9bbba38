/*
 * Raises one load-more callback when the list is scrolled to its last row, then holds back further
 * callbacks until the caller clears the loading flag through onFinishLoading or setIsLoading. Once
 * hasMoreItems is false, reaching the end does nothing.
 */
package com.belriro.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

/**
 * 分页 ListView：滚到最后一行且还有更多时回调 onLoadMoreItems，调用方加载完后以 onFinishLoading 结束
 */
public class PagingListView extends ListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    /**
     * Set before the callback fires, so the repeated onScroll calls during one fetch do not
     * request the same page again.
     */
    private boolean isLoading;
    /**
     * Starts true so that the first time the end is reached triggers a load.
     */
    private boolean hasMoreItems = true;
    private Pagingable pagingableListener;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, a first visible row of 8 with 5 visible rows out of 13 gives 13 >=
                // 13 and fires; an empty list never fires.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading && hasMoreItems && pagingableListener != null) {
                    isLoading = true;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /** 一页加载完：hasMoreItems 为 false 时不再回调 */
    public void onFinishLoading(boolean hasMoreItems, List<?> newItems) {
        // Without this call isLoading stays true and no later page is requested.
        this.hasMoreItems = hasMoreItems;
        this.isLoading = false;
    }
}
