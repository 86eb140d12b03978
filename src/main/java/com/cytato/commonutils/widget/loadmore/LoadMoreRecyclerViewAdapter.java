package com.cytato.commonutils.widget.loadmore;

/**
 * Load-more list support. Holds the contract a load-more footer view implements.
 */
public class LoadMoreRecyclerViewAdapter {

    /**
     * A footer that shows the load-more state.
     */
    public interface ILoadMoreFooter {
        /**
         * Not loading; hasMore tells whether more items can still be loaded.
         */
        void onIdle(boolean hasMore);

        /**
         * Loading the next page.
         */
        void onLoading();
    }
}
