/*
 * Plugin contract with a refresh method; builders take an empty context.
 */
package unnamed;

public interface RefreshablePlugin {

    interface RefreshContext {
    }

    interface RefreshBuilder extends PluginFactory<RefreshContext, RefreshablePlugin> {
    }

    void refresh();

}
