package unnamed;

/**
 * Callback of SearchInterface.pullMessage: the progress of pulling a conversation's messages for
 * the search index.
 */
public interface PullMessageCallback {
}
