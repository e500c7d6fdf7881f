package com.alibaba.dinggov;

/**
 * How the app runs: AppConfig.runningMode "debug" gives DEBUG, any other value RELEASE.
 */
public enum RunningMode {
    DEBUG,
    RELEASE
}
