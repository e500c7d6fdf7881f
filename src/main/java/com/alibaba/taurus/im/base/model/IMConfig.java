package com.alibaba.taurus.im.base.model;

import android.app.Application;

/**
 * What the IM service starts with (ImActivator builds it, IMServiceImpl reads it).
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
    public long getUserId() {
        return userId;
    }

    /** The app's version. */
    public String getAppVersion() {
        return appVersion;
    }

    /** The Application. */
    public Application getApplication() {
        return application;
    }

    /** The device id. */
    public String getDeviceId() {
        return deviceId;
    }

    /** The app key. */
    public String getAppKey() {
        return appKey;
    }

    /** The app name. */
    public String getAppName() {
        return appName;
    }

    /** The IM domain. */
    public String getDomain() {
        return domain;
    }

    /** The file upload server address. */
    public String getFileUploadServerAddress() {
        return fileUploadServerAddress;
    }

    /** The long-link server address. */
    public String getLonglinkServerAddress() {
        return longlinkServerAddress;
    }

    /** The media (CDN) host. */
    public String getMediaHost() {
        return mediaHost;
    }

    /** The media host with its media path. */
    public String getMediaUrl() {
        return mediaUrl;
    }

    /** The host of authenticated media. */
    public String getAuthMediaHost() {
        return authMediaHost;
    }

    /** The media CDN host. */
    public String getMediaCdnHost() {
        return mediaCdnHost;
    }

    public static class Builder {
        private final IMConfig config = new IMConfig();

        public Builder(Application application) {
            config.application = application;
        }

        /** The user id. */
        public Builder setUserId(long userId) {
            config.userId = userId;
            return this;
        }

        /** The app's version. */
        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        /** The device id. */
        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        /** The app key. */
        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /** The app name. */
        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        /** The IM domain. */
        public Builder setDomain(String domain) {
            config.domain = domain;
            return this;
        }

        /** The file upload server address. */
        public Builder setFileUploadServerAddress(String address) {
            config.fileUploadServerAddress = address;
            return this;
        }

        /** The long-link server address. */
        public Builder setLonglinkServerAddress(String address) {
            config.longlinkServerAddress = address;
            return this;
        }

        /** The media (CDN) host. */
        public Builder setMediaHost(String host) {
            config.mediaHost = host;
            return this;
        }

        /** The media host with its media path. */
        public Builder setMediaUrl(String url) {
            config.mediaUrl = url;
            return this;
        }

        /** The host of authenticated media. */
        public Builder setAuthMediaHost(String host) {
            config.authMediaHost = host;
            return this;
        }

        /** The media CDN host. */
        public Builder setMediaCdnHost(String host) {
            config.mediaCdnHost = host;
            return this;
        }

        /** The config built. */
        public IMConfig build() {
            return config;
        }
    }
}
