/*
 * Hands out a lazily created shared instance whose createUUID returns a random version-4 UUID
 * string with its hyphens removed through StringUtils.replace.
 */
package com.java.framework.util;

import java.util.UUID;

public class UUIDCreator {

    private static volatile UUIDCreator uuid = null;

    private UUIDCreator() {
    }

    public static UUIDCreator getUUIDIstance() {
        if (uuid == null) {
            synchronized (UUIDCreator.class) {
                uuid = new UUIDCreator();
            }
        }
        return uuid;
    }

    public String createUUID() {
        return StringUtils.replace(UUID.randomUUID().toString(), "-", "");
    }

}
