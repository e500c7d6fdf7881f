package com.taobao.taopai.container.edit;

/** A command an editing session can run by name; it answers through the callback. */
public interface IPlugin {

    String getName();

    void excute(Object params, PluginCallback callback);

    interface PluginCallback {
        void callback(Object result);
    }
}
