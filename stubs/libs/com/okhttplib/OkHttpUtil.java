/*
 * Stand-in for the okhttplib HTTP wrapper (com.okhttplib), on the served okhttp3. Calls run on okhttp's
 * threads and report on the main thread. The setting homes.http (e.g. http://127.0.0.1:8380) replaces
 * scheme://host:port of every request; the path stays.
 */
package com.okhttplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.callback.CallbackOk;
import com.okhttplib.callback.ProgressCallback;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    private static Builder config = new Builder();
    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object requestTag;

    private OkHttpUtil(Object requestTag) {
        this.requestTag = requestTag;
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    /**
     * The tag only labels the okhttp requests in this stub, and nothing cancels them when the
     * tagging Activity or Fragment ends, unlike okhttplib, which ties requests to that lifecycle.
     */
    public static OkHttpUtil getDefault(Object requestTag) {
        return new OkHttpUtil(requestTag);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = config.newClient();
        return client;
    }

    /** The request's URL with scheme://host:port replaced by the homes.http setting, where it is set. */
    static String target(String url) {
        String base = System.getProperty("homes.http");
        if (base == null || base.isEmpty()) return url;
        HttpUrl parsed = HttpUrl.get(url);
        String query = parsed.encodedQuery();
        return base.replaceAll("/+$", "") + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }

    public void doPostAsync(final HttpInfo info, final CallbackOk callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : info.params.entrySet()) {
            if (param.getValue() != null) form.add(param.getKey(), param.getValue());
        }
        enqueue(info, form.build(), new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(info);
                } catch (IOException e) {
                    Log.e(config.httpLogTag, "callback failed", e);
                }
            }
        });
    }

    public void doUploadFileAsync(final HttpInfo info) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : info.params.entrySet()) {
            if (param.getValue() != null) body.addFormDataPart(param.getKey(), param.getValue());
        }
        final File file = new File(info.uploadPath);
        body.addFormDataPart(info.uploadField, file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
        enqueue(info, body.build(), new Runnable() {
            @Override
            public void run() {
                if (info.progressCallback == null) return;
                // Upload progress arrives only once here, as 100% after a 2xx reply, whereas
                // okhttplib reports it while the bytes are written; a failed upload gets no
                // progress call, only onResponseMain.
                if (info.isSuccessful()) info.progressCallback.onProgressMain(100, file.length(), file.length(), true);
                info.progressCallback.onResponseMain(info.uploadPath, info);
            }
        });
    }

    /** GETs the URL into the download directory under the given file name. */
    public void doDownloadFileAsync(final HttpInfo info, final String saveFileName, final ProgressCallback callback) {
        final File target = new File(config.downloadFileDir, saveFileName);
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                // As with uploads, downloads get no progress calls in this stub, only this final
                // one, while okhttplib reports download progress as it goes.
                callback.onResponseMain(target.getAbsolutePath(), info);
            }
        };
        Request request;
        try {
            request = new Request.Builder().url(target(info.url)).tag(requestTag).build();
        } catch (IllegalArgumentException e) {
            fail(info, e, done);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(info, e, done);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    info.netCode = r.code();
                    info.retDetail = target.getAbsolutePath();
                    if (r.isSuccessful()) {
                        target.getParentFile().mkdirs();
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        }
                    }
                    MAIN.post(done);
                } catch (IOException e) {
                    fail(info, e, done);
                }
            }
        });
    }

    private void enqueue(final HttpInfo info, RequestBody body, final Runnable done) {
        Request request;
        try {
            request = new Request.Builder().url(target(info.url)).post(body).tag(requestTag).build();
        } catch (IllegalArgumentException e) {
            fail(info, e, done);
            return;
        }
        if (config.showHttpLog) Log.d(config.httpLogTag, "POST " + request.url() + " " + info.params);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(info, e, done);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    info.netCode = r.code();
                    info.retDetail = new String(r.body().bytes(), Charset.forName(config.responseEncoding));
                    if (config.showHttpLog) Log.d(config.httpLogTag, info.netCode + " " + info.retDetail);
                    for (ResultInterceptor interceptor : config.resultInterceptors) interceptor.intercept(info);
                    MAIN.post(done);
                } catch (Exception e) {
                    fail(info, e, done);
                }
            }
        });
    }

    private static void fail(HttpInfo info, Exception e, Runnable done) {
        info.netCode = -1;
        info.retDetail = String.valueOf(e.getMessage());
        for (ExceptionInterceptor interceptor : config.exceptionInterceptors) {
            try {
                interceptor.intercept(info);
            } catch (Exception ignored) {
                // the failure stands as it is
            }
        }
        MAIN.post(done);
    }

    public static class Builder {
        private int connectTimeout = 15, writeTimeout = 15, readTimeout = 15, maxCacheSize;
        private String httpLogTag = "HttpLog", downloadFileDir, responseEncoding = "UTF-8";
        private boolean showHttpLog, retryOnConnectionFailure = true;
        private File cachedDir;
        private CookieJar cookieJar = CookieJar.NO_COOKIES;
        private final List<ResultInterceptor> resultInterceptors = new ArrayList<>();
        private final List<ExceptionInterceptor> exceptionInterceptors = new ArrayList<>();

        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setMaxCacheSize(int bytes) {
            maxCacheSize = bytes;
            return this;
        }

        /** Only network answers are used: POST replies are never cached. */
        public Builder setCacheType(int cacheType) {
            return this;
        }

        public Builder setHttpLogTAG(String tag) {
            httpLogTag = tag;
            return this;
        }

        /** okhttp3 asks for and unpacks gzip by itself. */
        public Builder setIsGzip(boolean gzip) {
            return this;
        }

        public Builder setShowHttpLog(boolean show) {
            showHttpLog = show;
            return this;
        }

        /**
         * The flag is ignored, since this stub keeps no lifecycle binding to log.
         */
        public Builder setShowLifecycleLog(boolean show) {
            return this;
        }

        public Builder setRetryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        public Builder setCachedDir(File dir) {
            cachedDir = dir;
            return this;
        }

        public Builder setDownloadFileDir(String dir) {
            downloadFileDir = dir;
            return this;
        }

        public Builder setResponseEncoding(String encoding) {
            responseEncoding = encoding;
            return this;
        }

        public Builder addResultInterceptor(ResultInterceptor interceptor) {
            resultInterceptors.add(interceptor);
            return this;
        }

        public Builder addExceptionInterceptor(ExceptionInterceptor interceptor) {
            exceptionInterceptors.add(interceptor);
            return this;
        }

        public Builder setCookieJar(CookieJar jar) {
            cookieJar = jar;
            return this;
        }

        public void build() {
            synchronized (OkHttpUtil.class) {
                config = this;
                client = null;
            }
        }

        OkHttpClient newClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retryOnConnectionFailure)
                    .cookieJar(cookieJar);
            if (cachedDir != null && maxCacheSize > 0) builder.cache(new Cache(cachedDir, maxCacheSize));
            return builder.build();
        }
    }
}
