/*
 * Exposes this class's fully qualified name as a constant.
 */
package unnamed;

public abstract class BaseConstants {

    public static final String className = BaseConstants.class.getName();

}
