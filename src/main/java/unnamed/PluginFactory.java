/*
 * Generic factory whose create builds a plugin from a context and whose matches tests one.
 */
package unnamed;

public interface PluginFactory<H extends Object, P extends Object> {

    P create(H t);

    boolean matches(H t);

}
