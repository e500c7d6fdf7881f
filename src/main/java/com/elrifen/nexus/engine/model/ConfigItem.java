package com.elrifen.nexus.engine.model;

import com.elrifen.nexus.engine.base.ApplicationConfig;

import java.util.UUID;

/**
 * One server configuration for the VPN client: its id, the host id given at activation (0 before),
 * the host name, the provisioning url, the package and the server requirements.
 */
public class ConfigItem {
    public final String id;
    public final int hostId;
    public final String hostName;
    public final String otapUrl;
    public final String packageName;
    public final String requirements;
    /** True once the server gave this device a host id, so no provisioning is needed. */
    public final boolean provisioned;
    public boolean l1Bypass;

    /** A new configuration, not yet provisioned, under a new id. */
    public ConfigItem(int hostId, String hostName, String otapUrl, String packageName, String requirements) {
        this(UUID.randomUUID().toString(), hostId, hostName, otapUrl, packageName, requirements, false, false);
    }

    public ConfigItem(String id, int hostId, String hostName, String otapUrl, String packageName,
            String requirements, boolean provisioned, boolean l1Bypass) {
        this.id = id;
        this.hostId = hostId;
        this.hostName = hostName;
        this.otapUrl = otapUrl;
        this.packageName = packageName;
        this.requirements = requirements;
        this.provisioned = provisioned;
        this.l1Bypass = l1Bypass;
    }

    public ApplicationConfig toApplicationConfig() {
        ApplicationConfig config = new ApplicationConfig();
        config.hostName = hostName;
        config.otapUrl = otapUrl;
        config.packageName = packageName;
        config.requirements = requirements;
        config.layer1Bypass = l1Bypass;
        return config;
    }
}
