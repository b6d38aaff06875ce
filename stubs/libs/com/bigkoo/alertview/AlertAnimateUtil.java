/*
 * Stand-in for the com.bigkoo.alertview library (customised fork): enter/exit animations of the
 * alert views. Public here because the app's own alert views use it.
 */
package com.bigkoo.alertview;

import android.view.Gravity;

public class AlertAnimateUtil {

    /**
     * Bottom sheets slide in from / out to the bottom; everything else fades at the centre.
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER:
            default:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
        }
    }
}
