package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Saves and loads named groups of string key–value properties.
 */
public abstract class PropertyStore {
    /**
     * 按名称存储属性
     * @param propertiesName 名称
     * @param propertiesMap 要存储的内容
     */
    public abstract void store(String propertiesName, Map<String, String> propertiesMap);

    /**
     * 载入所有存储内容
     */
    public abstract Map<String, String> loadAll();

    /**
     * 列出所有存储的名称
     */
    public abstract List<String> listNames();

}
