package cn.com.ralvonix.homes.bean;

/**
 * Limits per device family.
 */
public class DeviceType {

    /**
     * Set-point limits of the US thermostats in tenths of a degree. The device list resets them
     * before it opens a device, and the device's own limits may narrow them.
     */
    public static class USDevice {
        public static int MAX_SET_TEMP_C = 320;
        public static int MIN_SET_TEMP_C = 50;
        public static int MAX_SET_TEMP_F = 900;
        public static int MIN_SET_TEMP_F = 410;
    }
}
