/*
 * Builds a string of the given length, drawing each character uniformly from 62 letters and digits
 * with one shared Random; length 0 gives an empty string.
 */
package com.lorriria.hsjx.utils;

import java.util.Random;

/**
 * Random letters and digits.
 */
public class RandomNumUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
