package cn.com.ralvonix.homes.bean;

/**
 * Reply of the firmware upgrade and reset requests.
 */
public class AppInfoBean extends BaseMessage {
}
