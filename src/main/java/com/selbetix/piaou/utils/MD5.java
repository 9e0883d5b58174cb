/*
 * Hashes a string to a lower-case hex MD5 digest.
 */
package com.selbetix.piaou.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private MD5() {
    }

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 bytes. Null is treated as "".
     */
    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Java bytes are signed; masking maps -1 to 255, printed "ff".
                int v = b & 0xff;
                // toHexString drops leading zeros, so 0x0a would give "a"; padding keeps two
                // digits per byte.
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5 and UTF-8, so these surface unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
