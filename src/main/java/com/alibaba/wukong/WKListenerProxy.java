package com.alibaba.wukong;

/**
 * Where WKManager hands the listeners registered with it.
 */
public interface WKListenerProxy {

    void registerListener(WKListener listener);

    void unregisterListener(WKListener listener);
}
