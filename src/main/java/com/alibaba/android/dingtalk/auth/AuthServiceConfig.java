/*
 * Holds the settings an auth service needs: app identity, device id, domain, server addresses,
 * media hosts, two connection types and two provider callbacks. The context is fixed at
 * construction. Every other field is set only through the nested Builder and read through plain
 * getters, so any field the caller never sets stays null.
 */
package com.alibaba.android.dingtalk.auth;

import android.content.Context;

import com.alibaba.android.ark.AIMConnectionType;
import com.alibaba.android.ark.AIMMediaHost;

import java.util.ArrayList;

import unnamed.AuthTokenProvider;
import unnamed.SyncProtocolProvider;

public class AuthServiceConfig {
    private Context context;
    private String appKey;
    private String appName;
    private String appVersion;
    private String domain;//域名
    /**
     * Stored as the caller's own list reference, so later changes to that list show through
     * getMediaHosts.
     */
    private ArrayList<AIMMediaHost> mediaHosts;
    private String deviceId;
    private String longlinkServerAddress;
    private String fileUploadServerAddress;
    private AuthTokenProvider authTokenGotProxy;
    private SyncProtocolProvider proxy;
    private AIMConnectionType connectionType;
    private AIMConnectionType secondaryConnectionType;

    /**
     * The other fields are private and have no setters outside Builder, so a config made directly
     * with this constructor has everything but the context null.
     */
    public AuthServiceConfig(Context context){
        this.context=context;
    }

    public Context getContext(){
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDomain() {
        return domain;
    }

    public ArrayList<AIMMediaHost> getMediaHosts() {
        return mediaHosts;
    }

    public String getLonglinkServerAddress() {
        return longlinkServerAddress;
    }

    public String getFileUploadServerAddress() {
        return fileUploadServerAddress;
    }

    public AuthTokenProvider getAuthTokenGotProxy() {
        return authTokenGotProxy;
    }

    public SyncProtocolProvider getProxy() {
        return proxy;
    }

    public AIMConnectionType getConnectionType() {
        return connectionType;
    }

    public AIMConnectionType getSecondaryConnectionType() {
        return secondaryConnectionType;
    }

    /**
     * Fills one AuthServiceConfig created up front in its constructor. Each setter writes straight
     * into that instance and returns this for chaining. Setters may be called in any order or
     * repeated, and the last value wins.
     */
    public static class Builder {
        private AuthServiceConfig config;
        public Builder(Context context){
            config=new AuthServiceConfig(context);
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setMediaHosts(ArrayList<AIMMediaHost> mediaHosts) {
            config.mediaHosts = mediaHosts;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setDomain(String domain) {
            config.domain = domain;
            return this;
        }

        public Builder setLonglinkServerAddress(String longlinkServerAddress) {
            config.longlinkServerAddress = longlinkServerAddress;
            return this;
        }

        public Builder setFileUploadServerAddress(String fileUploadServerAddress) {
            config.fileUploadServerAddress = fileUploadServerAddress;
            return this;
        }

        public Builder setAuthTokenGotProxy(AuthTokenProvider authTokenGotProxy) {
            config.authTokenGotProxy = authTokenGotProxy;
            return this;
        }

        public Builder setProxy(SyncProtocolProvider proxy) {
            config.proxy = proxy;
            return this;
        }

        public Builder setConnectionType(AIMConnectionType connectionType) {
            config.connectionType = connectionType;
            return this;
        }

        public Builder setSecondaryConnectionType(AIMConnectionType secondaryConnectionType) {
            config.secondaryConnectionType = secondaryConnectionType;
            return this;
        }
        /**
         * Returns the very instance the setters have been writing to, not a copy. A setter called
         * on this Builder after build still changes the config already handed out, and two build
         * calls return the same object.
         */
        public AuthServiceConfig build() {
            return config;
        }
    }
}
