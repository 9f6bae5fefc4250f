package com.branozo.onesdk.utils;

public class Utils {

    /**
     * True when the class can be loaded in this build.
     */
    public static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
