package unnamed;

/**
 * Plain mutable holder. name starts as null and count starts at 0. As a one-box tag it carries the
 * text shown and its colour (0: the default tag colour).
 */
public class Record {
    public String name;
    public int count;
    public String text;
    public int color;
}
