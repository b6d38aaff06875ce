/*
 * Stand-in for the com.jeanboy.cropview library: the screen that asks for a picture to be picked
 * and cropped, and hears the outcome.
 */
package com.jeanboy.cropview.cropper;

import android.app.Activity;
import android.net.Uri;

public interface CropperHandler {
    Activity getActivity();

    CropperParams getCropperHandlerParams();

    void onCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);
}
