/*
 * Single switch, off by default; ConfigModel2 holds one as pluginFlags.
 */
package unnamed;

public class FeatureFlags {
    public boolean enabled = false;
}
