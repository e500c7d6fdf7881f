package com.alibaba.taurus.im.base.model;

import android.app.Application;

/**
 * What the IM service starts with (ImActivator builds it, IMServiceImpl reads it). The one-letter
 * names are the ones its callers use; each says below which value it carries.
 */
public class IMConfig {
    private long userId;
    private String appVersion;
    private Application application;
    private String deviceId;
    private String appKey;
    private String appName;
    private String domain;
    private String fileUploadServerAddress;
    private String longlinkServerAddress;
    private String mediaHost;
    private String mediaUrl;
    private String authMediaHost;
    private String mediaCdnHost;

    private IMConfig() {
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public long a() {
        return userId;
    }

    /** The app's version. */
    public String b() {
        return appVersion;
    }

    /** The Application. */
    public Application c() {
        return application;
    }

    /** The device id. */
    public String d() {
        return deviceId;
    }

    /** The app key. */
    public String e() {
        return appKey;
    }

    /** The app name. */
    public String f() {
        return appName;
    }

    /** The IM domain. */
    public String g() {
        return domain;
    }

    /** The file upload server address. */
    public String h() {
        return fileUploadServerAddress;
    }

    /** The long-link server address. */
    public String i() {
        return longlinkServerAddress;
    }

    /** The media (CDN) host. */
    public String j() {
        return mediaHost;
    }

    /** The media host with its media path. */
    public String k() {
        return mediaUrl;
    }

    /** The host of authenticated media. */
    public String l() {
        return authMediaHost;
    }

    /** The media CDN host. */
    public String m() {
        return mediaCdnHost;
    }

    public static class Builder {
        private final IMConfig config = new IMConfig();

        public Builder(Application application) {
            config.application = application;
        }

        /** The user id. */
        public Builder a(long userId) {
            config.userId = userId;
            return this;
        }

        /** The app's version. */
        public Builder a(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        /** The device id. */
        public Builder b(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        /** The app key. */
        public Builder c(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /** The app name. */
        public Builder d(String appName) {
            config.appName = appName;
            return this;
        }

        /** The IM domain. */
        public Builder e(String domain) {
            config.domain = domain;
            return this;
        }

        /** The file upload server address. */
        public Builder f(String address) {
            config.fileUploadServerAddress = address;
            return this;
        }

        /** The long-link server address. */
        public Builder g(String address) {
            config.longlinkServerAddress = address;
            return this;
        }

        /** The media (CDN) host. */
        public Builder h(String host) {
            config.mediaHost = host;
            return this;
        }

        /** The media host with its media path. */
        public Builder i(String url) {
            config.mediaUrl = url;
            return this;
        }

        /** The host of authenticated media. */
        public Builder j(String host) {
            config.authMediaHost = host;
            return this;
        }

        /** The media CDN host. */
        public Builder k(String host) {
            config.mediaCdnHost = host;
            return this;
        }

        /** The config built. */
        public IMConfig a() {
            return config;
        }
    }
}
