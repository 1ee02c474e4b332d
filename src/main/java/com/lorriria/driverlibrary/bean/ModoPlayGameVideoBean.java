package com.lorriria.driverlibrary.bean;

/** JS data naming a game video by its path on the game host. */
public class ModoPlayGameVideoBean {
    /**
     * Null when the data lacks it; nothing here checks it.
     */
    public String path;
}
