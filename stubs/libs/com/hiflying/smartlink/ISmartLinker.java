// Stand-in for the HiFlying SmartLink library (com.hiflying.smartlink.ISmartLinker): only the
// members the app calls.
package com.hiflying.smartlink;

import android.content.Context;

/**
 * Sends the home network's name and password to a module waiting for them and reports the
 * module that took them.
 */
public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String... ssid) throws Exception;

    void stop();

    boolean isSmartLinking();
}
