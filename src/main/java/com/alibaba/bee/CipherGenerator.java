package com.alibaba.bee;

/**
 * Gives the key of an encrypted database.
 */
public interface CipherGenerator {
    String getCipher(String dbName);
}
