package cn.com.ralvonix.homes.activity.add_devices.ap;

import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the web pages of the device's Wi-Fi module while the phone is on the device's hotspot.
 * The module asks for its web login (admin/admin as shipped). Called off the main thread; each
 * call only tells whether the module answered OK. The setting homes.http (e.g.
 * http://127.0.0.1:8380) replaces scheme://host:port, as for the app's other HTTP calls.
 */
public class MyApLinkConfigLinkResponse {

    private static final String LOGIN = Credentials.basic("admin", "admin");
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    /** Opens one page of the module; true when it answers OK. */
    public static boolean getApConfig(String pageUrl, String baseUrl) {
        Request request = new Request.Builder()
                .url(target(pageUrl))
                .header("Authorization", LOGIN)
                .header("Referer", baseUrl)
                .get()
                .build();
        return execute(request);
    }

    /** Posts a form to the module; true when it answers OK. */
    public static boolean sendWifiToDevice(String url, String refererUrl, StringBuffer formBody) {
        Request request = new Request.Builder()
                .url(target(url))
                .header("Authorization", LOGIN)
                .header("Referer", refererUrl)
                .post(RequestBody.create(FORM, formBody.toString()))
                .build();
        return execute(request);
    }

    private static boolean execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }

    private static String target(String url) {
        String base = System.getProperty("homes.http");
        if (base == null || base.isEmpty()) return url;
        HttpUrl parsed = HttpUrl.get(url);
        String query = parsed.encodedQuery();
        return base.replaceAll("/+$", "") + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }
}
