package cn.com.ralvonix.homes.bean;

/**
 * An account: the form the register and login screens fill in, and the login reply (user id,
 * token, name, email, avatar path and the server's time).
 */
public class UserBean extends BaseMessage {
    private String username;
    private String pwd;
    private String email;
    private String confirmPwd;
    private String userid;
    private String token;
    private String headPic;
    private String server_time;

    public UserBean(String username, String pwd, String email, String confirmPwd) {
        this.username = username;
        this.pwd = pwd;
        this.email = email;
        this.confirmPwd = confirmPwd;
    }

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }

    public String getEmail() {
        return email;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getServer_time() {
        return server_time;
    }
}
