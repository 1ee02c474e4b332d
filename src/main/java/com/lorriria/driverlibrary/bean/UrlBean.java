package com.lorriria.driverlibrary.bean;

/** JS data naming a web page. */
public class UrlBean {
    /**
     * Not checked here: it may be null, empty or of any scheme.
     */
    public String url;
}
