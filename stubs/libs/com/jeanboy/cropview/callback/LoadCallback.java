/*
 * Stand-in for the com.jeanboy.cropview library: result of CropImageView.startLoad.
 */
package com.jeanboy.cropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
