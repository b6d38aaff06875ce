/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): cookies kept in memory. */
package com.okhttplib.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
