/*
 * Converts map keys between Long and their decimal String form and leaves the values unchanged.
 * Both methods return an empty map for null input and skip null or empty keys. If any exception
 * occurs, they log it and return null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map操作的工具类
 *
 */
public class MapUtils {

    /**
     * 转换Long类型的key为String类型
     *
     * @param inputMap 待转换map
     * @param <T>      value的类型
     * @return 转换后的map结果
     */
    public static <T> Map<String, Object> convertLongKeysToString(Map<Long, T> inputMap) {
        Map<String, Object> outputMap = null;
        try {
            outputMap = new HashMap<>();
            if (null != inputMap) {
                // Values, null ones included, are copied as they are; only entries with a null key
                // are dropped.
                for (Map.Entry<Long, T> entry : inputMap.entrySet()) {
                    Long key = entry.getKey();
                    if (null != key) {
                        outputMap.put(String.valueOf(key), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            outputMap = null;
            ImLogger.logWithTag("MapUtils", TextHelper.concat("convertKeyToString exp: ", e.getMessage()));
        }
        return outputMap;
    }

    /**
     * 转换String类型的key为Long类型
     *
     * @param inputMap 待转换map
     * @param <T>      value的类型
     * @return 转换后的map结果
     */
    public static <T> Map<Long, T> convertStringKeysToLong(Map<String, Object> inputMap) {
        Map<Long, T> outputMap = null;
        try {
            outputMap = new HashMap<>();
            if (null != inputMap) {
                for (Map.Entry<String, Object> entry : inputMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key)) {
                        // A non-numeric key such as "12a" throws NumberFormatException, which
                        // discards the whole result and returns null. Values are cast unchecked,
                        // so a wrong type fails only where the caller reads it.
                        outputMap.put(Long.valueOf(key), (T) value);
                    }
                }
            }
        } catch (Exception e) {
            outputMap = null;
            ImLogger.logWithTag("MapUtils", TextHelper.concat("convertKeyToLong exp: ", e.getMessage()));
        }
        return outputMap;
    }

}
