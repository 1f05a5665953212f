package com.raltazo.kids.gallery;

import android.widget.AbsListView;

/**
 * Asks for the next page once the grid is scrolled near its end. The screen loads page 1 itself.
 * A page is asked for once: the next one only after the list has grown, so an empty last page
 * ends the loading.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // How many items may still be left below the visible ones when the next page is asked for
    private static final int VISIBLE_THRESHOLD = 5;

    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    /**
     * Loads the given page. Returns true if a page is on its way.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            previousTotalItemCount = totalItemCount;
            loading = onLoadMore(currentPage + 1, totalItemCount);
            if (loading) {
                currentPage++;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
