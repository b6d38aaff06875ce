/*
 * Lists the linking stages as not-reached/reached pairs (hotspot found, connected, Wi-Fi sent to
 * device, user bound), plus a separate send-failure constant.
 */
package cn.com.ralvonix.homes.activity.add_devices.ap;

public enum LinkingState {
    AP_NOT_FOUND,  //未找到相对应热点信息
    AP_FOUND,  //已找到相对应热点信息
    AP_NOT_CONNECT,  //未连接相对应热点信息
    AP_CONNECTED,  //已连接相对应热点信息
    AP_NOT_SEND_WIFI_DEVICE,
    AP_SEND_WIFI_DEVICE,
    AP_NOT_USER_BIND,
    AP_USER_BIND,
    AP_SEND_WIFI_DEVICE_FAIL
}
