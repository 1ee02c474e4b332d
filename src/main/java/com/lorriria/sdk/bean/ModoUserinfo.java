package com.lorriria.sdk.bean;

/**
 * The logged-in user as the server returns it. userName and password come only with a new guest account.
 */
public class ModoUserinfo {

    public String userName;
    public String password;
    public String nickName;
    public String token;
    public String loginType;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only a setter exists; nothing here reads loginType back.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
