/*
 * Holds the thread-pool sizes, keep-alive time, thread name prefix, host string and HTTP timeout
 * that callers read through the getters, with defaults drawn from the processor count.
 * getDefaultConfiguration fills a new instance directly. Each setter accepts a value only when it
 * passes a check, so a field keeps its previous value on bad input. ConfigurationBuilder only
 * gathers the same defaults in its own fields.
 */
package com.melnorix.pillar;

import android.text.TextUtils;

import unnamed.HostValidator;

public class Configuration {

    /**
     * Half the processor count, rounded down: 8 processors give 4, and a single processor gives 0
     * here. getDefaultConfiguration and the builder replace that zero with 5.
     */
    private int coreThread = Runtime.getRuntime().availableProcessors() >> 1;
    private int maxThread = Runtime.getRuntime().availableProcessors() >> 1;
    private long threadKeepAliveTime = 20L;
    private String threadPrefix = "pillar";
    private String adkcHost = "http://203.0.113.100:1210/";
    private int httpTimeout = 10000;

    public static class ConfigurationBuilder{
        private int coreThread;
        private int maxThread;
        private long threadKeepAliveTime;
        private String threadPrefix;
        private String adkcHost;
        private int httpTimeout;


        ConfigurationBuilder() {
            this.coreThread = Runtime.getRuntime().availableProcessors() >> 1;
            // This is the same fallback as getDefaultConfiguration: when halving the processor
            // count gives 0, five core threads are used, and maxThread then copies that value.
            if (coreThread <= 0) {
                coreThread = 5;
            }
            this.maxThread = coreThread;
            this.threadKeepAliveTime = 20;
            this.threadPrefix = "pillar";
            this.adkcHost = "http://203.0.113.100:1210/";
            this.httpTimeout = 10000;
        }
    }

    public static ConfigurationBuilder newBuilder() {
        return new ConfigurationBuilder();
    }

    public static Configuration getDefaultConfiguration() {
        Configuration configuration = new Configuration();
        int coreunnamed = Runtime.getRuntime().availableProcessors() >> 1;
        if (coreunnamed <= 0) {
            coreunnamed = 5;
        }
        configuration.coreThread = coreunnamed;
        configuration.maxThread = coreunnamed;
        configuration.httpTimeout = 10000;
        configuration.adkcHost = "http://203.0.113.100:1210/";
        configuration.threadKeepAliveTime = 20;
        return configuration;
    }
    @Deprecated
    public void setCoreThread(int coreThread) {
        // Zero and negative counts are ignored and the old value stays. The other numeric setters
        // below follow the same rule.
        if (coreThread > 0) {
            this.coreThread = coreThread;
        }
    }

    @Deprecated
    public void setMaxThread(int maxThread) {
        if (maxThread > 0) {
            this.maxThread = maxThread;
        }
    }

    @Deprecated
    public void setThreadKeepAliveTime(long threadKeepAliveTime) {
        if (threadKeepAliveTime > 0) {
            this.threadKeepAliveTime = threadKeepAliveTime;
        }
    }
    @Deprecated
    public void setThreadPrefix(String threadPrefix) {
        if (!TextUtils.isEmpty(threadPrefix)) {
            this.threadPrefix = threadPrefix;
        }
    }

    @Deprecated
    public void setAdkcHost(String adkcHost) {
        // The host is replaced only when it is non-empty and HostValidator accepts it; otherwise
        // the previous host stays.
        if (!TextUtils.isEmpty(adkcHost) && HostValidator.isValidHost(adkcHost)) {
            this.adkcHost = adkcHost;
        }
    }
    @Deprecated
    public void setHttpTimeout(int httpTimeout) {
        if (httpTimeout > 0) {
            this.httpTimeout = httpTimeout;
        }
    }


    public int getCoreThread() {
        return coreThread;
    }

    public int getMaxThread() {
        return maxThread;
    }

    public long getThreadKeepAliveTime() {
        return threadKeepAliveTime;
    }

    public String getThreadPrefix() {
        return threadPrefix;
    }

    public String getAdkcHost() {
        return adkcHost;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }
}
