/*
 * Empty abstract generic base class with no members of its own.
 */
package unnamed;

public abstract class BaseHolder<T> {

}
