package com.lorriria.sdk.bean;

/**
 * Server answer read by the caller only as a whole (no field is read).
 */
public class OrderInitModel {
}
