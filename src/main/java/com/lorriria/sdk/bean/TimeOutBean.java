/*
 * Holds one public int time, which stays zero until it is assigned.
 */
package com.lorriria.sdk.bean;

public class TimeOutBean {
    public int time;
}
