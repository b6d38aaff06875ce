/* Stand-in for the okhttplib HTTP wrapper (com.okhttplib): the request and its outcome. */
package com.okhttplib;

import com.okhttplib.callback.ProgressCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpInfo {
    String url;
    final Map<String, String> params = new LinkedHashMap<>();
    String uploadField;
    String uploadPath;
    ProgressCallback progressCallback;
    int netCode;
    String retDetail;

    public static Builder Builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    /** The response body, or the failure's description when the call failed. */
    public String getRetDetail() {
        return retDetail;
    }

    /** The HTTP status code, or -1 when no response arrived. */
    public int getNetCode() {
        return netCode;
    }

    public boolean isSuccessful() {
        return netCode >= 200 && netCode < 300;
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) info.params.putAll(params);
            return this;
        }

        public Builder addParam(String key, String value) {
            info.params.put(key, value);
            return this;
        }

        public Builder addUploadFile(String field, String filePath, ProgressCallback callback) {
            info.uploadField = field;
            info.uploadPath = filePath;
            info.progressCallback = callback;
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }
}
