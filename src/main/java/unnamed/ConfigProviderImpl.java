/*
 * Implements ConfigProvider by delegating env settings to the EnvConfigImpl singleton, keyed
 * values to MPConfigService, and the default home page to a string resource with an empty
 * fallback.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.alibaba.taurus.config.EnvConfig;
import com.mpaas.configservice.adapter.api.MPConfigService;

public class ConfigProviderImpl implements ConfigProvider {


    @Override
    public EnvConfig getEnvConfig() {
        return EnvConfigImpl.getInstance();
    }

    /**
     * Get string if it exists, otherwise return default.
     */
    public String getStringOrDefault(@StringRes int strRes, String defaultStr) {
        Context context = AppRuntime.getApplication();
        // Context.getString throws for an unknown id. Only a null or empty result falls back to
        // defaultStr.
        String str = context.getString(strRes);
        if (TextUtils.isEmpty(str)) {
            str = defaultStr;
        }
        return str;
    }

    @Override
    public String getConfig(@NonNull String key) {
        return MPConfigService.getConfig(key);
    }

    @Override
    public String getDefaultHomePage() {
        return getStringOrDefault(AppResourceIds.StringIds.default_home_page_tag, "");
    }
}
