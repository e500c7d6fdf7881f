package unnamed;

/**
 * The three pages of the ding list; a page left null is not updated. sortOrder is the direction
 * ("up" or "down") of the fetch that produced it.
 */
public class DingTabGroup {
    public DingTab allTab;
    public DingTab unreadTab;
    public DingTab readTab;
    public String sortOrder;
}
