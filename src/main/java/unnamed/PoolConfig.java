/*
 * Holds a pool factory chosen through a Builder. builder(context) passes the context through
 * Preconditions.checkNotNull, setPoolFactory may be skipped, and build copies the factory,
 * possibly null, into a final field.
 */
package unnamed;

import android.content.Context;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.utils.Preconditions;

public class PoolConfig {

    private final PoolFactory poolFactory;

    private PoolConfig(Builder builder) {
        poolFactory = builder.poolFactory;
        new PlainBitmapFactory();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;

        private PoolFactory poolFactory;

        private Builder(Context context) {
            // The context is checked and stored before any factory is set.
            this.context = Preconditions.checkNotNull(context);
        }

        public void setPoolFactory(PoolFactory poolFactory) {
            this.poolFactory = poolFactory;
        }

        public PoolConfig build() {
            return new PoolConfig(this);
        }
    }
}
