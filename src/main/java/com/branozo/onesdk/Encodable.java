package com.branozo.onesdk;

/**
 * An enum constant that carries a channel id, looked up by PlatformEnum.getValueOf.
 */
public interface Encodable {
    int getChannel();
}
