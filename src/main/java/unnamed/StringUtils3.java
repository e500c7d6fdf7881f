/*
 * Static string helpers: null-tolerant conversion of any object to text, joining a map into
 * comma-separated key=value pairs, and an empty check delegating to TextUtils.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/**
 * 字符串帮助类
 */

public class StringUtils3 {
    /**
     * 获取非空的字符串值，如果为null，则返回空字符串
     */
    public static String toStringSafe(Object val) {

        // Boxed primitives are converted by concatenation, which gives the same text as their
        // toString; e.g. Integer 5 gives 5 and Boolean true gives true. Other objects use
        // toString, and null gives an empty string.
        if (val != null) {

            /* 类型为虚拟机所内置的八种基本数据类型的显式转换 */
            if (val instanceof String)
                return ((String) val).toString();
            else if (val instanceof Integer)
                return  ((Integer) val).intValue() + "";
            else if (val instanceof Long)
                return  ((Long) val).longValue() + "";
            else if (val instanceof Double)
                return  ((Double) val).doubleValue() + "";
            else if (val instanceof Float)
                return  ((Float) val).floatValue() + "";
            else if (val instanceof Short)
                return  ((Short) val).shortValue() + "";
            else if (val instanceof Byte)
                return  ((Byte) val).byteValue() + "";
            else if (val instanceof Boolean)
                return  ((Boolean) val).booleanValue() + "";
            else if (val instanceof Character)
                return  ((Character) val).charValue() + "";
            else
                return val.toString();
        }
        return "";
    }

    /**
     * 根据map生成以逗号分隔的key=value字符串，map为null时返回null
     */
    public static String mapToQueryString(Map<String, String> map){

        String queryString = null;

        // A null map returns null rather than an empty string.
        if(map!=null){
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            Set<String> keys = map.keySet();
            // Pairs follow the map's key iteration order; e.g. a=1 then b=2 yields a=1,b=2, an
            // empty map yields an empty string, and a null value yields a= for that key.
            for(Object o : keys){
                String value = toStringSafe(map.get(o));
                String key = toStringSafe(o);
                if(isFirst) {
                    sb.append(key).append("=").append(value);
                    isFirst = false;
                }else{
                    sb.append(",").append(key).append("=").append(value);
                }
            }

            queryString = sb.toString();
        }

        return queryString;
    }

    /**
     * 检测字符串是否为空
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
