package com.lorriria.sdk.bean;

/**
 * Envelope of the SDK server's answers: a code (200 on success), a message and the data.
 */
public class ModoBaseJson<T> {

    /**
     * An int, so an answer without a code reads as 0, never as success.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
