// Stand-in for the security guard's plugin manager type (com.alibaba.wireless.security.framework).
package com.alibaba.wireless.security.framework;

public interface ISGPluginManager {
    String getMainPluginName();

    Object getPluginInfo(String name);
}
