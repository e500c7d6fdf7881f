/*
 * Runnable that first writes a configuration JSON string to sandboxConfig.cfg in the app's files
 * directory and then applies it through SandboxConfigManager.executeConfig as a fresh, not
 * first-load, config, so the network, clear-data and app-disable steps run too.
 */
package unnamed;

import android.content.Context;

public final class ConfigSaveTask implements Runnable {

    private Context context;
    private String configJson;

    public ConfigSaveTask(Context context, String configJson) {
        this.context = context;
        this.configJson = configJson;
    }

    @Override
    public final void run() {
        SandboxConfigManager.saveConfig2Local(context, configJson);
        
        // 执行配置
        SandboxConfigManager.executeConfig(configJson, false);
    }
}
