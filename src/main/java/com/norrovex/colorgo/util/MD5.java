/*
 * Hashes a string to an MD5 hex string.
 */
package com.norrovex.colorgo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            // MessageDigest.getInstance returns a new digest on each call, so concurrent callers
            // share no state; the 16-byte digest becomes 32 hex characters.
            return SystemUtils.bytes2HexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
