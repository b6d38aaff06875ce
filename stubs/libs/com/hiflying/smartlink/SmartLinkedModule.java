// Stand-in for the HiFlying SmartLink library (com.hiflying.smartlink.SmartLinkedModule).
package com.hiflying.smartlink;

/**
 * The module that answered a SmartLink run.
 */
public class SmartLinkedModule {

    private String mac;

    public SmartLinkedModule(String mac) {
        this.mac = mac;
    }

    /** The module's MAC, 12 hex characters. */
    public String getMac() {
        return mac;
    }
}
