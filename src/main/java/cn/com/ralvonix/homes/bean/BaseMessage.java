package cn.com.ralvonix.homes.bean;

/**
 * The fields every cloud reply carries: status, error_code and message. device_id is shared by
 * the device beans.
 */
public class BaseMessage {
    protected String device_id;
    private boolean status;
    private int error_code;
    private String message;
    /**
     * State of the account's push connection as the server sees it; -75191 means it is down and
     * the app reconnects.
     */
    private int tcpCode;

    public boolean isStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public int getTcpCode() {
        return tcpCode;
    }
}
