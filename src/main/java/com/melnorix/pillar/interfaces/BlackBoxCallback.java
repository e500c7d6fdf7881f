package com.melnorix.pillar.interfaces;

/**
 * The host's protected store for the keys: read returns the value of a key, write reports whether
 * it was kept.
 */
public interface BlackBoxCallback {
    String read(String key);

    boolean write(String key, String value);
}
