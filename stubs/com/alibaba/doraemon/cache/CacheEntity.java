// Stand-in for the Doraemon cache's CacheEntity (not published): one entry read from the Cache: its
// data, its description bytes, its length and whether it was written completely.
package com.alibaba.doraemon.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CacheEntity {
    private final File data;
    private final byte[] description;
    private final boolean integrity;

    CacheEntity(File data, byte[] description, boolean integrity) {
        this.data = data;
        this.description = description;
        this.integrity = integrity;
    }

    public InputStream getCacheData() {
        try {
            return new FileInputStream(data);
        } catch (IOException e) {
            return null;
        }
    }

    public byte[] getCacheDescription() {
        return description;
    }

    public boolean isIntegrity() {
        return integrity;
    }

    public long length() {
        return data.length();
    }
}
