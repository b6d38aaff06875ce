/*
 * Stand-in for the com.bigkoo.alertview library (customised fork): listener for a tapped row.
 */
package com.bigkoo.alertview;

/**
 * Called with the alert that was tapped and the row position: AlertView.CANCELPOSITION (-1) for
 * cancel, otherwise 0.. over the destructive entries followed by the other entries.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
