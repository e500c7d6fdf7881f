/*
 * Holds one PhotoKitManager built around a PoolConfig. init builds that config from a context
 * using the shared PoolFactory. setInstance replaces any earlier instance each time it is called.
 */
package unnamed;

import android.content.Context;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.utils.Preconditions;

public class PhotoKitManager {

    private static PhotoKitManager instance = null;

    private final PoolConfig config;

    public static void init(Context context) {
        PoolConfig.Builder builder = PoolConfig.builder(context);
        builder.setPoolFactory(PoolFactory.getInstance());
        setInstance(builder.build());
    }

    public static void setInstance(PoolConfig photokitConfig) {
        instance = new PhotoKitManager(photokitConfig);
    }

    public PhotoKitManager(PoolConfig config) {
        this.config = Preconditions.checkNotNull(config);
    }
}
