/*
 * Stand-in for the com.bigkoo.alertview library (customised fork): listener for a closed alert.
 */
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
