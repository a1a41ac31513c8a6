/*
 * Returns the MD5 digest of the text's UTF-8 bytes as 32 lower-case hex characters.
 */
package com.weltaria.common.utils;

import java.security.MessageDigest;

public class HashUtils {

    /**
     * The MD5 digest of the text as lower-case hex.
     */
    public static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // The mask maps each signed byte into 0..255, so -1 prints as ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
