/*
 * Two row callbacks keyed by position; only OnItemClick also receives the view.
 */
package cn.com.ralvonix.homes.listener;

import android.view.View;

public interface OnItemActionListener {
    void OnItemClick(int position, View v);

    void OnItemMore(int position);
}
