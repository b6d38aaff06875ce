/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): sees every failed call before its callback. */
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

public interface ExceptionInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
