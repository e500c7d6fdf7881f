package unnamed;

/**
 * Colours and size are plain ints; all fields start null or 0.
 */
public class StyleSpec {

    public String name;

    public int size;

    public int textColor;

    public int backgroundColor;

    public String fontFamily;

}
