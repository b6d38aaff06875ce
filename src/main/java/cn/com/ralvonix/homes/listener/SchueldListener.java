package cn.com.ralvonix.homes.listener;

/**
 * Result of a picker or schedule alert: the alert hands its value(s) back to the screen that
 * opened it. The meaning of each argument depends on the alert that calls it.
 */
public interface SchueldListener {
    void operate(Object item, Object obj, String status, String position, String name);
}
