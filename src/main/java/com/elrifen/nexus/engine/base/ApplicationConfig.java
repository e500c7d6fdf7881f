package com.elrifen.nexus.engine.base;

/**
 * What the engine needs to reach its server: host name, provisioning (OTAP) url, the server
 * requirements string, the package name and whether layer-1 bypass is on.
 */
public class ApplicationConfig {
    public String hostName;
    public String otapUrl;
    public String requirements;
    public String packageName;
    public boolean layer1Bypass;
}
