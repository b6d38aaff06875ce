/*
 * Stand-in for the com.aspsine.swipetoloadlayout library: told when a refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
