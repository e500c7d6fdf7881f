package unnamed;

/**
 * Plain mutable holder. name starts as null and count starts at 0.
 */
public class Record {
    public String name;
    public int count;
}
