package com.lorriria.sdk.vk;

/**
 * One user of VK's users.get answer (with fields=photo_200).
 */
public class VKUser {
    public long id;
    public String first_name;
    public String last_name;
    /**
     * Filled only when the request asked for fields=photo_200.
     */
    public String photo_200;
}
