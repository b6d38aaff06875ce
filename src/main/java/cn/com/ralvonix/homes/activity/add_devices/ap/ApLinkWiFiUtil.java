package cn.com.ralvonix.homes.activity.add_devices.ap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Leaves the device's hotspot once the home network has been sent to it, so the phone goes back
 * to its home Wi-Fi and can reach the server.
 */
public class ApLinkWiFiUtil {

    private static ApLinkWiFiUtil instance;
    private final WifiManager wifiManager;

    private ApLinkWiFiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized ApLinkWiFiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ApLinkWiFiUtil(context);
        }
        return instance;
    }

    /** Forgets every saved network of this name. */
    public void removeWiFi(String ssid) {
        if (ssid == null || wifiManager == null) {
            return;
        }
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        for (WifiConfiguration configuration : configurations) {
            if (configuration.SSID != null && (configuration.SSID.equals(ssid) || configuration.SSID.equals("\"" + ssid + "\""))) {
                wifiManager.removeNetwork(configuration.networkId);
            }
        }
    }
}
