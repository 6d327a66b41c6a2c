/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 32-character lowercase hex digest.
 */
package com.weldemex.zhixiang.commonlib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * 小写十六进制 MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives 0 to 255, so each byte prints as exactly two hex digits;
                // byte -1, for example, prints as "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider becomes an unchecked exception rather than a null result.
            throw new IllegalStateException(e);
        }
    }
}
