package cn.com.ralvonix.homes.bean;

/**
 * One row of the device type chooser: the type's name and picture.
 */
public class DeviceTypyList {
    private int typeName;
    private int drawableRes;

    public DeviceTypyList(int typeName, int drawableRes) {
        this.typeName = typeName;
        this.drawableRes = drawableRes;
    }

    /** String resource of the type's name. */
    public int getTypeName() {
        return typeName;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
