// Stand-in for the network library's per-app configuration (anet.channel.Config, not published):
// app key, secret, environment and tag, built with Config.Builder as NetworkActivator does.
package anet.channel;

import anet.channel.entity.ENV;

public class Config {
    private final String appkey;
    private final String appSecret;
    private final String tag;
    private final ENV env;

    private Config(Builder b) {
        appkey = b.appkey;
        appSecret = b.appSecret;
        tag = b.tag;
        env = b.env;
    }

    public String getAppkey() {
        return appkey;
    }

    public ENV getEnv() {
        return env;
    }

    public static class Builder {
        private String appkey;
        private String appSecret;
        private String tag;
        private ENV env = ENV.ONLINE;

        public Builder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEnv(ENV env) {
            this.env = env;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
