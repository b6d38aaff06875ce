package cn.com.ralvonix.homes.bean;

/**
 * One row of the US device settings list: the value shown, the setting's tag (type), whether it
 * is a Fahrenheit value, the row title, the title of the alert that edits it and the unit.
 */
public class DeviceSettingList {
    private int value;
    private int type;
    private boolean isF;
    private String title;
    private String alerTitle;
    private String unit;

    public DeviceSettingList(int value, int type, boolean isF, String title, String alerTitle, String unit) {
        this.value = value;
        this.type = type;
        this.isF = isF;
        this.title = title;
        this.alerTitle = alerTitle;
        this.unit = unit;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public boolean isF() {
        return isF;
    }

    public String getTitle() {
        return title;
    }

    public String getAlerTitle() {
        return alerTitle;
    }

    public String getUnit() {
        return unit;
    }
}
