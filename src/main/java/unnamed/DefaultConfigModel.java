/*
 * Concrete, empty subclass of AbstractConfigModel that adds nothing to its parent.
 */
package unnamed;

public class DefaultConfigModel extends AbstractConfigModel {
}
