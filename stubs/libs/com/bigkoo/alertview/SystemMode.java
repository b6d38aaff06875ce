/*
 * Stand-in for the com.bigkoo.alertview library (customised fork): one row of an AlertViewNew
 * sheet (a thermostat system, fan or run mode).
 */
package com.bigkoo.alertview;

public class SystemMode {
    final String name;
    final int iconRes;
    boolean selected;
    private final int mode;
    private final int type;

    /**
     * @param name    row text
     * @param iconRes drawable shown before the text, 0 for none
     * @param selected whether the row is marked as the current choice
     * @param mode    value sent for this choice
     * @param type    1 system mode, 2 fan mode, 3 run mode
     */
    public SystemMode(String name, int iconRes, boolean selected, int mode, int type) {
        this.name = name;
        this.iconRes = iconRes;
        this.selected = selected;
        this.mode = mode;
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
