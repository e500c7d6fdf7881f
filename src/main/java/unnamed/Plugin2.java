package unnamed;

/**
 * A plugin of the IM message pipeline, registered with PluginManager and found by its class.
 */
public interface Plugin2 {
}
