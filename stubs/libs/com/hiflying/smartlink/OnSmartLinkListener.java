// Stand-in for the HiFlying SmartLink library (com.hiflying.smartlink.OnSmartLinkListener).
package com.hiflying.smartlink;

/**
 * Callbacks of a SmartLink run. They come on the linker's worker thread.
 */
public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
