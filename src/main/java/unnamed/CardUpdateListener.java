package unnamed;

/**
 * Listener a rich-text card registers with RichTextCardManager.addListener for its card's updates.
 */
public interface CardUpdateListener {
}
