package cn.com.ralvonix.homes.listener;

/**
 * Secondary button callback of the US control pages (type, back light, 24-hour display, Celsius).
 */
public interface BoostListener {
    void didClickedButton(int type, int backLight, int is24Hour, int isCelsius);
}
