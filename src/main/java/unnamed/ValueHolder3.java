/*
 * Holds an int that starts at -1; nothing in the class changes it, so getValue always returns -1.
 */
package unnamed;

public class ValueHolder3
{
    private int value = -1;

    public int getValue()
    {
        return value;
    }
}
