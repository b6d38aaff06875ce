package cn.com.ralvonix.homes.bean;

/**
 * One row of the US "more settings" sheet: a title, a description, and an on/off switch. The code
 * is what the sheet reports to its listener when the row is switched (3 humidity, 4 continuous
 * backlight, 5 morning recovery, 6 24-hour display, 7 temperature display).
 */
public class USMoreBean {
    private String title;
    private String description;
    private boolean checked;
    private int code = -1;

    /**
     * Row without a switch, such as the cancel row.
     */
    public USMoreBean(String title, String description, ThermostatBean thermostatBean, String description2) {
        this.title = title;
        this.description = description;
    }

    public USMoreBean(String title, String description, ThermostatBean thermostatBean, String description2, boolean checked, int code) {
        this(title, description, thermostatBean, description2);
        this.checked = checked;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCode() {
        return code;
    }
}
