/*
 * Contract for reading env settings, keyed config values and the default home page tag.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.taurus.config.EnvConfig;

public interface ConfigProvider {

    @Deprecated
    EnvConfig getEnvConfig();

    String getConfig(@NonNull String key);

    String getDefaultHomePage();
}
