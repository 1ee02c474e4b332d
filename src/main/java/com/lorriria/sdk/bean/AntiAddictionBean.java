package com.lorriria.sdk.bean;

/**
 * One entry of the config's anti-addiction list.
 */
public class AntiAddictionBean {
}
