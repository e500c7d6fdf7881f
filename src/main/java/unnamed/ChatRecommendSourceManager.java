/*
 * Process-wide factory for the chat recommendation data source. The constructor registers
 * ChatRecommendDataSource under one key, and getChatRecommendSource looks it up by that key and
 * casts it.
 */
package unnamed;

public class ChatRecommendSourceManager extends DataSourceFactory {

    private ChatRecommendSourceManager() {
        registerDataSource("ChatRecommendSourceImpl", ChatRecommendDataSource.class);
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the instance
     * lazily exactly once.
     */
    private static class InstanceHolder {
        static final ChatRecommendSourceManager INSTANCE = new ChatRecommendSourceManager();

        private InstanceHolder() {
        }
    }

    public static ChatRecommendSourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ChatRecommendDataSource getChatRecommendSource() {
        //noinspection ConstantConditions
        return (ChatRecommendDataSource) getDataSource("ChatRecommendSourceImpl");
    }

}
