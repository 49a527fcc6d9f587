/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as text.
 */
package com.app.mesure.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MD5EncodeUtils {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // The 16-byte digest gives 32 uppercase hex digits, which are then lowercased.
            // Locale.ROOT keeps the result the same on every device locale.
            return ByteUtils.byte2HexStr(digest).toLowerCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrap into an unchecked exception is
            // not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
