/*
 * An immutable set of media host names plus the path segment that TfsImageStrategy matches URLs
 * against, created through a chaining Builder.
 */
package unnamed;

public class TfsImageStrategyConfig {
    /**
     * The constructor overwrites these defaults with the builder's values, so any setter left
     * uncalled yields null rather than the default.
     */
    private String mediaHost = "static.media.example";
    private String authMediaHost = "down.media.example";
    private String authMediaCdnHost = "down-cdn.media.example";
    /**
     * Compared with the first path segment of URLs on the auth media host.
     */
    private String authMediaPath = "ddmedia";

    private TfsImageStrategyConfig(Builder builder) {
        this.mediaHost = builder.mediaHost;
        this.authMediaHost = builder.authMediaHost;
        this.authMediaCdnHost = builder.authMediaCdnHost;
        this.authMediaPath = builder.authMediaPath;
    }

    public String getMediaHost() {
        return mediaHost;
    }

    public String getAuthMediaHost() {
        return authMediaHost;
    }

    public String getAuthMediaCdnHost() {
        return authMediaCdnHost;
    }

    public String getAuthMediaPath() {
        return authMediaPath;
    }

    /**
     * Each setter returns the builder for chaining, and build copies the current values, so one
     * builder can produce several configs.
     */
    public static class Builder {
        private String mediaHost;
        private String authMediaHost;
        private String authMediaCdnHost;
        private String authMediaPath;

        public Builder setMediaHost(String mediaHost) {
            this.mediaHost = mediaHost;
            return this;
        }

        public Builder setAuthMediaHost(String authMediaHost) {
            this.authMediaHost = authMediaHost;
            return this;
        }

        public Builder setAuthMediaCdnHost(String authMediaCdnHost) {
            this.authMediaCdnHost = authMediaCdnHost;
            return this;
        }

        public Builder setAuthMediaPath(String authMediaPath) {
            this.authMediaPath = authMediaPath;
            return this;
        }

        public TfsImageStrategyConfig build() {
            return new TfsImageStrategyConfig(this);
        }
    }
}
