/*
 * Stand-in for the com.zaaach.toprightmenu library: one entry of a TopRightMenu.
 */
package com.zaaach.toprightmenu;

public class MenuItem {
    final int icon;
    final String text;

    /**
     * @param icon drawable shown before the text (when the menu shows icons), 0 for none
     */
    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
