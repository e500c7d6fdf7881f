// Stand-in for the security guard's plugin manager (com.alibaba.wireless.security.framework). The real
// one loads native security plugins; there are none here, so init only records where plugins would be
// and the one plugin is the stand-in itself, "main", with no further info.
package com.alibaba.wireless.security.framework;

import android.content.Context;

public class SGPluginManager implements ISGPluginManager {
    private String pluginPath;
    private String filePath;

    public void init(Context context, String pluginPath, String filePath, boolean mustTrust) {
        this.pluginPath = pluginPath;
        this.filePath = filePath;
    }

    @Override
    public String getMainPluginName() {
        return "main";
    }

    @Override
    public Object getPluginInfo(String name) {
        return null;
    }
}
