// Stand-in for the network library's session center (anet.channel.SessionCenter, not published).
// The stand-in keeps no long-lived sessions (each request opens its own HttpURLConnection in
// anetwork.channel.degrade.DegradableNetwork); init only records the context and configuration.
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

public class SessionCenter {
    private static volatile Context context;
    private static volatile Config config;

    public static synchronized void init(Context ctx, String appkey, ENV env) {
        init(ctx, new Config.Builder().setAppkey(appkey).setEnv(env).build());
    }

    public static synchronized void init(Context ctx, Config cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        config = cfg;
    }

    public static Config getConfig() {
        return config;
    }
}
