/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): sees every completed call before its callback. */
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

public interface ResultInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
