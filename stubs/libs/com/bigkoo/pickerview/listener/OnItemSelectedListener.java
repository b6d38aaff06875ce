/*
 * Stand-in for the com.bigkoo.pickerview library: told which item a WheelView settled on.
 */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
