/*
 * Converts between Java objects and JSON with plain default Gson instances, created fresh on each
 * call. Both parsing methods catch any exception, log it through Logger8 and return null instead
 * of throwing, so callers must check for null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * Gson工具类
 */
public final class GsonUtil {

    /**
     * 将对象转换成json格式
     */
    public static String toJson2(Object object) {
        // No builder options are set, so this gives the same output as the new Gson() used by the
        // parsing methods.
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        return gson.toJson(object);
    }

    /**
     * 将json转换成bean对象，失败时返回null
     */
    public static <T> T fromJson2(String jsonString, Class<T> cls) {

        T t = null;
        try {
            // The raw JSON is logged before parsing, so a logged failure can be matched to the
            // text that caused it.
            Logger8.log("GsonUtil", "====jsonToBean====json: " + jsonString);
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            Logger8.log("GsonUtil", "===jsonToBean===exception: " + e.toString());
        }
        return t;
    }

    /**
     * 将json数组转换成bean列表，失败时返回null
     */
    public static <T> List<T> fromJsonArray(String jsonString, Class<T[]> cls) {

        List<T> list = null;
        try {
            T[] array = new Gson().fromJson(jsonString, cls);
            // Arrays.asList wraps the parsed array in a fixed-size list, so add or remove on the
            // returned list throws.
            list = Arrays.asList(array);
        } catch (Exception e) {
            Logger8.log("GsonUtil", e.toString());
        }
        return list;

    }
}
