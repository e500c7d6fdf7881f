/*
 * Single switch, off by default; ConfigModel2 holds one as featureFlags.
 */
package unnamed;

public class OptionFlags {
    public boolean enabled = false;
}
