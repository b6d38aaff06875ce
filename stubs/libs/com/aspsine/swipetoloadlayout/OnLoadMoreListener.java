/*
 * Stand-in for the com.aspsine.swipetoloadlayout library: told when loading more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
