/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): an okhttp3 CookieJar over a cache and a persistor. */
package com.okhttplib.cookie;

import com.okhttplib.cookie.cache.CookieCache;
import com.okhttplib.cookie.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        persistor.saveAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cache) {
            // Expired cookies are skipped but kept here, whereas the library's jar also removes
            // them from its cache and persistor.
            if (cookie.expiresAt() >= now && cookie.matches(url)) valid.add(cookie);
        }
        return valid;
    }
}
