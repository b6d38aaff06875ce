/*
 * Stand-in for the com.jeanboy.cropview library: where CropImageView.startCrop saved the crop.
 */
package com.jeanboy.cropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
