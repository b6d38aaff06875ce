/*
 * Stand-in for the com.jeanboy.cropview library: the cropped bitmap of CropImageView.startCrop.
 */
package com.jeanboy.cropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
