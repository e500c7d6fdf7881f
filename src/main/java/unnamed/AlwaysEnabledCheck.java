/*
 * A UrlDispatcher.UrlPolicy whose isEnabled check always reports true.
 */
package unnamed;

public class AlwaysEnabledCheck implements UrlDispatcher.UrlPolicy {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
