/*
 * Declares a ThreadHelper subclass that adds no members or behaviour.
 */
package unnamed;

public class BaseModelImpl extends ThreadHelper {

}
