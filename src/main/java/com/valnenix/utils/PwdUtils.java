/*
 * Appends a fixed suffix to the given password and returns what MD5.getMD5 gives for the combined
 * text.
 */
package com.valnenix.utils;

public class PwdUtils {
    public static String encrypt(String pwd) {
        // A null pwd still concatenates, becoming the text null followed by the suffix.
        String str = pwd + "PWD_SALT_PLACEHOLDER";
        return MD5.getMD5(str);
    }
}
