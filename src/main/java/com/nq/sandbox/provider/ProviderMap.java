/*
 * A HashMap whose put replaces the value stored under PathMapper.authority with a dynamic proxy
 * for FileProvider$PathStrategy, built around a HookHandler holding the original value.
 */
package com.nq.sandbox.provider;

import com.nq.sandbox.jni.HookHandler;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import unnamed.PathMapper;
import unnamed.SandboxLog;

public final class ProviderMap extends HashMap {
    // Wraps the FileProvider path strategy registered for the sandbox authority in a hook proxy.
    @Override
    public final Object put(Object s, Object p){
        String authority = (String) s;
        SandboxLog.logDebug("111", "===authority===" + authority);
        // Keys must be non-null Strings, or the cast or equals throws. Other authorities, or a
        // missing class, store the value unchanged.
        if (authority.equals(PathMapper.authority)) {
            SandboxLog.logDebug("2222", "===value===" + p);
            try {
                Class klass = Class.forName("android.support.v4.content.FileProvider$PathStrategy");
                p = Proxy.newProxyInstance(klass.getClassLoader(), new Class[]{klass},
                        new HookHandler(p));

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.put(s, p);
    }

}
