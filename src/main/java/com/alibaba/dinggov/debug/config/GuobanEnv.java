package com.alibaba.dinggov.debug.config;

import unnamed.AppRuntime;

/**
 * One server environment of the debug tools: its id and its name ("daily" or "online", the env
 * type AppRuntime stores).
 */
public class GuobanEnv {
    private final int envId;
    private final String envName;

    public GuobanEnv(int envId, String envName) {
        this.envId = envId;
        this.envName = envName;
    }

    public int getEnvId() {
        return envId;
    }

    public String getEnvName() {
        return envName;
    }

    /** True when this is the environment the app runs against now. */
    public boolean isEnvRunning() {
        return envName.equals(AppRuntime.getEnvType());
    }

    @Override
    public String toString() {
        return "GuobanEnv{envId=" + envId + ", envName='" + envName + "'}";
    }
}
