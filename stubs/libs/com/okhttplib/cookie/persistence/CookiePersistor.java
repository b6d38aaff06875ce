/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): where cookies outlive the process. */
package com.okhttplib.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);
}
