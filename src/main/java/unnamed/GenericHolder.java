/*
 * Declares a generic class with two unbounded type parameters and no members.
 */
package unnamed;

public class GenericHolder<H extends Object, T extends Object> {
}
