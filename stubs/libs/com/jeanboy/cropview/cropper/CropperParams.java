/*
 * Stand-in for the com.jeanboy.cropview library: the aspect ratio a cropper crops to.
 */
package com.jeanboy.cropview.cropper;

public class CropperParams {
    public int aspectX;
    public int aspectY;

    public CropperParams(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }
}
