package cn.com.ralvonix.homes.net;

import cn.com.ralvonix.homes.utils.LogUtil;

import com.okhttplib.HttpInfo;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

/**
 * The interceptors every HTTP call passes: completed calls are logged; a failed call's detail is
 * logged and left for the caller to show.
 */
public class HttpInterceptor {

    public static ResultInterceptor ResultInterceptor = new ResultInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) {
            LogUtil.d("HttpLog", info.getUrl() + " -> " + info.getRetDetail());
            return info;
        }
    };

    public static ExceptionInterceptor ExceptionInterceptor = new ExceptionInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) {
            LogUtil.e("HttpLog", info.getUrl() + " failed: " + info.getRetDetail());
            return info;
        }
    };
}
