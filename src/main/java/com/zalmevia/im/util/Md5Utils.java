/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex digits, logging any failure
 * and rethrowing it unchecked.
 */
package com.zalmevia.im.util;

import android.util.Log;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String str) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < buf.length; i++) {
                final int v = buf[i] & 0xFF;
                // Pads single-digit bytes so every byte takes two digits: 0x0A gives "0a", not
                // "a".
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            Log.e(Md5Utils.class.getName(), e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }
}
