package unnamed;

/**
 * Listener of conversation categories (CategoryService.addCategoryChangeListener); callers
 * override what they want to hear of.
 */
public interface CategoryChangeListener {
}
