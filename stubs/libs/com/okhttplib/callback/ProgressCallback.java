/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): upload progress and outcome, on the main thread. */
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

public abstract class ProgressCallback {
    public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {
    }

    public void onResponseMain(String filePath, HttpInfo info) {
    }
}
