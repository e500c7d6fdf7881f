/*
 * Reads an int from a String-keyed map: Integer values are returned as-is, Boolean true maps to 1,
 * and anything else, including a missing key or a null map, gives 0.
 */
package unnamed;

import java.util.HashMap;

/**
 * Map数据读取
 */
public class MapValueReader {
    public static int getIntValue(Object key, HashMap<String, Object> params) {
        int intValue = 0;
        if (key != null && params != null) {
            // The key is an Object, so only a String key can ever match an entry.
            Object object = params.get(key);
            if (object instanceof Integer) {
                intValue = (int)object;
            } else if (object instanceof Boolean) {
                if ((boolean)object) {
                    intValue = 1;
                } else {
                    intValue = 0;
                }
            }
        }
        return intValue;
    }
}
