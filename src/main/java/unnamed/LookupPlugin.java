package unnamed;

public interface LookupPlugin {

    interface LookupContext {
    }

    interface LookupBuilder extends PluginFactory<LookupContext, LookupPlugin> {
    }

    /**
     * Returns synchronously; check LookupResult.found before using label or url.
     */
    LookupResult lookup(String query);

}
