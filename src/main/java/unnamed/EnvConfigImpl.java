/*
 * Maps an integer URL type to a host string, choosing the daily or online variant from the app's
 * env. getUrl reads AppRuntime's env type and debug flag plus the env_changeable resource. It
 * forces the env to "online" unless the build counts as debug, then calls one private getter per
 * type. Each getter looks up its AppResourceIds pair through ResourceUtil.getString. The single
 * stateless instance is created lazily through InstanceHolder.
 */
package unnamed;

import com.alibaba.dinggov.EnvType;
import com.alibaba.taurus.config.EnvConfig;

/**
 * env相关配置
 */
public class EnvConfigImpl implements EnvConfig {


    /**
     * The holder idiom creates the instance on the first call, and JVM class initialization makes
     * sure it is created once even with concurrent callers.
     */
    public static EnvConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getUrl(int type) {
        String env = AppRuntime.getEnvType();
        boolean isDebug = AppRuntime.isDebugMode();
        // A true value overrides the real debug flag, so a non-debug build that allows manual env
        // switching still uses the env AppRuntime reports.
        boolean envChangeable = ResourceUtil.getBooleanOrDefault(AppResourceIds.StringIds.env_changeable, false);
        //可以手动切换env时按debug模式处理，使用当前env
        if (envChangeable) {
            isDebug = true;
        }
        String url = null;
        // The types map as 1 login, 2 gateway, 3 file upload, 4 file download, 5 long link, 6
        // secondary login. For example, type 2 in a non-debug build with env "daily" is rewritten
        // to "online" and returns the gateway_host_online string.
        switch (type) {
            case 1:
                if (!isDebug) {
                    env = "online";
                }
                url = getLoginHost(env);
                break;
            case 2:
                if (!isDebug) {
                    env = "online";
                }
                url = getGatewayHost(env);
                break;
            case 3:
                if (!isDebug) {
                    env = "online";
                }
                url = getFileUploadHost(env);
                break;
            case 4:
                if (!isDebug) {
                    env = "online";
                }
                url = getFileDownloadHost(env);
                break;
            case 5:
                if (!isDebug) {
                    env = "online";
                }
                url = getLongLinkHost(env);
                break;
            case 6:
                if (!isDebug) {
                    env = "online";
                }
                url = getSecondaryLoginHost(env);
                break;
            default:
                break;
        }
        // A type outside 1 to 6 returns null, as does an env no getter recognises.
        return url;
    }

    /**
     * Only "daily" and "online" match; any other env, null included, yields null. Calling equals
     * on the literal avoids throwing on a null env.
     */
    private String getLoginHost(@EnvType String env) {
        String host = null;
        if ("daily".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.login_host_daily);
        } else if ("online".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.login_host_online);
        }
        return host;
    }

    private String getGatewayHost(@EnvType String env) {
        String host = null;
        if ("daily".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.gateway_host_daily);
        } else if ("online".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.gateway_host_online);
        }
        return host;
    }

    @Deprecated
    private String getFileUploadHost(@EnvType String env) {
        String host = null;
        if ("daily".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.file_upload_host_daily);
        } else if ("online".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.file_upload_host_online);
        }
        return host;
    }

    @Deprecated
    private String getFileDownloadHost(@EnvType String env) {
        String host = null;
        if ("daily".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.file_download_host_daily);
        } else if ("online".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.file_download_host_online);
        }
        return host;
    }

    private String getLongLinkHost(@EnvType String env) {
        String longLinkHost = null;
        if ("daily".equals(env)) {
            longLinkHost = ResourceUtil.getString(AppResourceIds.StringIds.long_link_host_daily);
        } else if ("online".equals(env)) {
            longLinkHost = ResourceUtil.getString(AppResourceIds.StringIds.long_link_host_online);
        }
        return longLinkHost;
    }

    /**
     * Reads the same login_host resources as getLoginHost, so types 1 and 6 resolve to identical
     * hosts.
     */
    private String getSecondaryLoginHost(@EnvType String env) {
        String host = null;
        if ("daily".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.login_host_daily);
        } else if ("online".equals(env)) {
            host = ResourceUtil.getString(AppResourceIds.StringIds.login_host_online);
        }
        return host;
    }

    static class InstanceHolder {
        static final EnvConfig INSTANCE = new EnvConfigImpl();

        private InstanceHolder() {
        }
    }
}
