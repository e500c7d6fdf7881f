package unnamed;

/**
 * Listener a screen hands to the search fragments SearchInterface builds for it (the chat record
 * searches of an external contact).
 */
public interface SearchFragmentListener {
}
