package unnamed;

import java.util.HashMap;

/**
 * 用于缓存config
 */

@Deprecated
public class ConfigCache {

    private static ConfigCache instance;

    private final HashMap<String, String> stringCache = new HashMap<>();// 缓存String 类型config data
    private final HashMap<String, Integer> intCache = new HashMap<>();  // 缓存Integer 类型config data
    private final HashMap<String, Long> longCache = new HashMap<>();    // 缓存Long 类型config data
    private final HashMap<String, Float> floatCache = new HashMap<>();  // 缓存Float 类型config data
    private final HashMap<String, Boolean> boolCache = new HashMap<>(); // 缓存Boolean 类型config data

    private final HashMap<String, String> userStringCache = new HashMap<>(); // 缓存String 类型config data
    private final HashMap<String, Integer> userIntCache = new HashMap<>();  // 缓存Integer 类型config data
    private final HashMap<String, Long> userLongCache = new HashMap<>();    // 缓存Long 类型config data
    private final HashMap<String, Float> userFloatCache = new HashMap<>();  // 缓存Float 类型config data
    private final HashMap<String, Boolean> userBoolCache = new HashMap<>(); // 缓存Boolean 类型config data

    private ConfigCache() {}

    /**
     * 单例方法
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class){
                if (instance == null){
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    /**
     * 存储user维度下的boolean数据
     */
    public void putUserBoolean(String key, boolean value) {
        String userKey = TextHelper.concat(String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()), key);
        userBoolCache.put(userKey, value);
        PreferenceUtils2.putBoolean(key, value);
    }

    /**
     * 获取user维度下的boolean数据
     */
    public boolean getUserBoolean(String key, boolean defaultValue) {
        String userKey = TextHelper.concat(String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()), key);
        boolean result;
        // 优先读缓存
        if (userBoolCache.containsKey(userKey)) {
            result = userBoolCache.get(userKey);
        } else {
            // 读配置
            result = PreferenceUtils2.getBoolean(key, defaultValue);
            if (PreferenceUtils2.contains(DingtalkBase.getInstance().getApplication(), key)) {
                userBoolCache.put(userKey, result);
            }
        }
        return result;
    }

}
