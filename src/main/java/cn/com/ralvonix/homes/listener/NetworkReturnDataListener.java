package cn.com.ralvonix.homes.listener;

/**
 * Outcome of NetworkHelp.requestNet. requestCode, showDialog and messageId echo the request's.
 */
public interface NetworkReturnDataListener {
    /** data is the reply parsed as the requested class, or the reply's frame string when none was given. */
    void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId);

    /** The call failed: errorCode is the HTTP status, or -1 when no reply arrived. */
    void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId);

    /** The reply held nothing usable. */
    void onNotData(int requestCode, boolean showDialog, String messageId);
}
