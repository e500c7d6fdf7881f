package com.melnorix.pillar.interfaces;

/**
 * The platform's key-value store: read gives "" for a missing key, write reports success.
 */
public interface FileSystem {
    String read(String key);

    boolean write(String key, String value);
}
