package com.taobao.taopai.dlc;

import java.io.File;

/**
 * Where the materials are kept: the first of the given directories that can be made (external
 * cache before internal), one directory a type, named by id within it.
 */
public class DefaultCacheStorage {

    private final File[] dirs;

    public DefaultCacheStorage(File[] dirs) {
        this.dirs = dirs;
    }

    public File getRoot() {
        for (File dir : dirs) {
            if (dir.isDirectory() || dir.mkdirs()) {
                return dir;
            }
        }
        return dirs[dirs.length - 1];
    }

    public File getFile(int type, String id) {
        File dir = new File(getRoot(), String.valueOf(type));
        dir.mkdirs();
        return new File(dir, id);
    }

    public File getArchiveDir(int type, String id) {
        return new File(getFile(type, id).getPath() + ".d");
    }
}
