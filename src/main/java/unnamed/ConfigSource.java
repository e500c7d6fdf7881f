/*
 * Supplies key and secret strings for each channel, plus a default config string.
 */
package unnamed;

interface ConfigSource {
    String getKey(int channelConst);
    String getSecret(int channelConst);
    String getDefaultConfig();
}
