/*
 * Mutable holder of four public string fields, each null until assigned.
 */
package unnamed;

public class StringQuad {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public StringQuad() {
    }
}
