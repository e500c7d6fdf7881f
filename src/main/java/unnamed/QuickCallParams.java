package unnamed;

/**
 * What the quick call list dialog opened from a web page needs.
 */
public class QuickCallParams {
}
