/*
 * Hands out one shared AbsDataSource per string key, creating it by reflection from a class
 * registered under that key. registerDataSource must run before the first getDataSource for that
 * key, or the lookup logs a configuration error and returns null. Created instances are cached in
 * a concurrent map and reused on later calls.
 */
package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DataSourceFactory {

    /**
     * Key: 数据源标识
     * Value: 对应的 AbsDataSource 实现类
     */
    public HashMap<String, Class<?>> dataSourceClasses = new HashMap<>();
    private final ConcurrentHashMap<String, AbsDataSource> dataSources = new ConcurrentHashMap<>();

    public static DataSourceFactory getInstance() {
        return Holder.INSTANCE;
    }

    public void registerDataSource(String source, Class dataSourceCls) {
        dataSourceClasses.put(source, dataSourceCls);
    }

    public AbsDataSource getDataSource(String handlerKey) {

        // Lock-free fast path for keys that already have an instance.
        AbsDataSource dataSource = dataSources.get(handlerKey);
        if (dataSource == null) {
            synchronized (dataSources) {
                Class<?> dataSouceClazz = dataSourceClasses.get(handlerKey);
                if (dataSouceClazz == null) {
                    Log.e("DataSourceFactory", "Configuration Error in sDataSourceHandlerMap");
                } else if ((dataSource = dataSources.get(handlerKey)) == null) {
                    try {
                        // Needs a no-argument constructor. On any failure the stack trace is
                        // printed, nothing is cached, null is returned, and the next call tries
                        // again.
                        dataSource = (AbsDataSource) dataSouceClazz.newInstance();
                        dataSources.put(handlerKey, dataSource);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dataSource;
    }

    static class Holder {
        static DataSourceFactory INSTANCE = new DataSourceFactory();

        private Holder() {
        }
    }

}
