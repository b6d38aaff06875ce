/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): completion callback, run on the main thread. */
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface CallbackOk {
    void onResponse(HttpInfo info) throws IOException;
}
