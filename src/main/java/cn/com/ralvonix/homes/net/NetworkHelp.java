/*
 * Sends an asynchronous form POST through OkHttpUtil and routes each reply to one of the three
 * listener callbacks. A failed call goes to onError with its net code. A body that will not parse
 * goes to onError with -1. An empty result goes to onNotData, and anything else goes to
 * onSuccessful.
 */
package cn.com.ralvonix.homes.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.CallbackOk;

import java.util.Map;

import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;

/**
 * Posts a form to the cloud and reports on the main thread. The reply is parsed as cls; without a
 * class the listener gets the reply's "data" string, a thermostat frame for DispatchPushMessage.
 */
public class NetworkHelp {

    public void requestNet(String url, Map<String, String> params, NetworkReturnDataListener listener, Class<?> cls, int requestCode, boolean showDialog) {
        // Without a messageId, the listener gets an empty string echoed back.
        requestNet(url, params, listener, cls, requestCode, showDialog, "");
    }

    public void requestNet(String url, Map<String, String> params, final NetworkReturnDataListener listener, final Class<?> cls, final int requestCode, final boolean showDialog, final String messageId) {
        OkHttpUtil.getDefault(listener).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).build(), new CallbackOk() {
            @Override
            public void onResponse(HttpInfo info) {
                // A non-successful HttpInfo stops here, before any parsing.
                if (!info.isSuccessful()) {
                    listener.onError(info.getNetCode(), info.getRetDetail(), requestCode, showDialog, messageId);
                    return;
                }
                Object data;
                try {
                    data = parse(info.getRetDetail(), cls);
                } catch (RuntimeException e) {
                    listener.onError(-1, e.getMessage(), requestCode, showDialog, messageId);
                    return;
                }
                // parse gives null for a blank body or a missing, null or empty data field.
                if (data == null) {
                    listener.onNotData(requestCode, showDialog, messageId);
                } else {
                    listener.onSuccessful(data, requestCode, showDialog, messageId);
                }
            }
        });
    }

    private static Object parse(String body, Class<?> cls) {
        // A blank body has nothing to parse and is reported as no data.
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        if (cls != null) {
            return new Gson().fromJson(body, cls);
        }
        // Without a class, the body must be a JSON object: {"data":"abc"} gives "abc", while
        // {"data":""} or {"data":null} gives null.
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        JsonElement data = reply.get("data");
        return data == null || data.isJsonNull() || data.getAsString().isEmpty() ? null : data.getAsString();
    }
}
