package com.velnobex.baiji.common.util;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    @SuppressWarnings("deprecation")
    public static String md5(String text) {
        return Hashing.md5().hashString(text, StandardCharsets.UTF_8).toString();
    }
}
