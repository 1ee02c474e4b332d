/*
 * Public fields with no logic; the ints default to zero and the strings to null.
 */
package com.lorriria.sdk.bean;

public class TokenBean {

    public int clid;
    public String appid;
    public String version;
    public int type;

}
