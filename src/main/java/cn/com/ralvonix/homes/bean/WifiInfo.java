package cn.com.ralvonix.homes.bean;

import java.io.Serializable;

/**
 * A remembered Wi-Fi network: its name and password. Stored Java-serialized in the "wifiInfos"
 * preferences, so the class name and serialVersionUID must stay as they are.
 */
public class WifiInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String pwd;

    public WifiInfo(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
