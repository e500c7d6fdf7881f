/*
 * Holds a name and an int count in public, mutable fields.
 */
package unnamed;

public final class NameCount {

    /**
     * 数量.
     */
    public int count;
    /**
     * 名称.
     */
    public String name;

}
