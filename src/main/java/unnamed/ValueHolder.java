/*
 * Mutable box holding one public String, which is null until it is assigned.
 */
package unnamed;

public class ValueHolder {
    public String value ;
}
