/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): persistent cookies in shared preferences. */
package com.okhttplib.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String domain = entry.getKey().substring(entry.getKey().lastIndexOf('|') + 1);
            Cookie cookie = Cookie.parse(HttpUrl.get("http://" + domain + "/"), String.valueOf(entry.getValue()));
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                // Unlike the library's persistor, which saves every cookie it is handed in
                // serialized form, this stub keeps only persistent cookies, as header text.
                editor.putString(cookie.name() + "|" + cookie.path() + "|" + cookie.domain(), cookie.toString());
            }
        }
        editor.apply();
    }
}
