package unnamed;

/**
 * found starts false; label and url start null.
 */
public class LookupResult {
    public String label;
    public String url;
    public boolean found;
}
