package com.nq.model;

/**
 * The sandbox policy pushed for an app: its wrapping controls, watermark, whether the app may
 * run (enableApp 0 stops it) and the clear-data flag (a change clears the app's data).
 */
public class SandboxConfig {
    public WrappingConfig wrapConfig;
    public WatermarkConfig watermarkConf;
    public int enableApp = 1;
    public String clearData;

    @Override
    public String toString() {
        return "SandboxConfig{wrap=" + wrapConfig + ", watermark=" + watermarkConf + ", enableApp=" + enableApp
                + ", clearData=" + clearData + "}";
    }
}
