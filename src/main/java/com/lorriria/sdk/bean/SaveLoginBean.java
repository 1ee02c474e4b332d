package com.lorriria.sdk.bean;

/**
 * One saved login: the account name, its password and the extra text stored beside them.
 */
public class SaveLoginBean {

    private String username;
    private String pwd;
    private String extra;

    /**
     * extra is stored but has no getter.
     */
    public SaveLoginBean(String username, String pwd, String extra) {
        this.username = username;
        this.pwd = pwd;
        this.extra = extra;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The password as stored; the login screen writes it back into its field.
     */
    public String getPwd() {
        return pwd;
    }
}
