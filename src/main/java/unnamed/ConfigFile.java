/*
 * Holds a file path and an insertion-ordered map of string properties for that file. The path is
 * fixed at construction, and entries are added and read by key.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * 配置文件
 *
 */
public final class ConfigFile {
    private LinkedHashMap<String, String> entries = new LinkedHashMap<String, String>();
    protected final String path;

    /**
     * 使用该文件的路径初始化
     *
     * @param path
     *            文件路径名
     */
    public ConfigFile(String path) {
        // Rejects null and the empty string, so getPath never returns either.
        if(path == null || "".equals(path))
            throw new IllegalArgumentException("Please specify a file path!");
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    /**
     * 加入一个键值对
     *
     * @param k
     *            属性的关键字
     * @param v
     *            属性的值
     */
    public final void putEntry(String k, String v) {
        entries.put(k, v);
    }

    /**
     * 根据key拿到该key对应的value值
     */
    public final String getEntry(String k) {
        return entries.get(k);
    }
}
