/*
 * Stands in for the chat library's com.zhangwuji.im.packets.LoginReqBody: the login body
 * {"loginname":<user id>,"password":...}.
 */
package com.zhangwuji.im.packets;

public class LoginReqBody extends Message {
    private String loginname;
    private String password;

    /** For Gson. */
    private LoginReqBody() {
    }

    public LoginReqBody(String loginname, String password) {
        this.loginname = loginname;
        this.password = password;
    }

    public String getLoginname() {
        return loginname;
    }
}
