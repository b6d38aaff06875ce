/*
 * Stand-in for the com.bigkoo.pickerview library: the options picker dialog. The app only
 * declares fields of this type and never builds one, so no member is needed.
 */
package com.bigkoo.pickerview;

public class OptionsPickerView {
}
