package com.branozo.onesdk.utils;

import java.util.Map;
import java.util.TreeMap;

public class StringUtils {

    /**
     * "k=v&k=v" with the keys in sorted order, so that a signature over it has one form.
     */
    public static String map2String(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
