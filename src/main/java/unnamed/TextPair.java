/*
 * Two strings that nothing in the class assigns, so both are null for an instance created with
 * new.
 */
package unnamed;

public class TextPair
{
    private String first;
    private String second;

    public String getFirst()
    {
        return first;
    }

    public String getSecond()
    {
        return second;
    }
}
