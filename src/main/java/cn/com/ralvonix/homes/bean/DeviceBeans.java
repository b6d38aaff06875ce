package cn.com.ralvonix.homes.bean;

import java.util.List;

/**
 * A page of the account's devices: devicesCount is the total, startIndex the position of the
 * first one returned.
 */
public class DeviceBeans extends BaseMessage {
    private List<ThermostatBean> devices;
    private int devicesCount;
    private int startIndex;

    public List<ThermostatBean> getDevices() {
        return devices;
    }

    public int getDevicesCount() {
        return devicesCount;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
