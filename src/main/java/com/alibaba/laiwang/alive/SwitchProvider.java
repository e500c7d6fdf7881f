package com.alibaba.laiwang.alive;

/**
 * The app's switches for vendor push (AliveManager.setSwitchProvider).
 */
public interface SwitchProvider {

    boolean isSupportSmartPush();
}
