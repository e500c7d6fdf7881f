// Stand-in for the mPaaS framework's launcher agent (com.alipay.mobile.framework.LauncherApplicationAgent,
// not served by any registry): holds the one MicroApplicationContext of the process.
package com.alipay.mobile.framework;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private final MicroApplicationContext context = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return context;
    }
}
