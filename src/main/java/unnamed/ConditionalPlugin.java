/*
 * Plugin contract whose instances report whether they are enabled; builders take an Object
 * context.
 */
package unnamed;

public interface ConditionalPlugin {

    interface ConditionalBuilder extends PluginFactory<Object, ConditionalPlugin> {
    }

    boolean isEnabled();

}
