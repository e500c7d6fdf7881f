package unnamed;

/** The push channel's message count and the id of the last message, kept in the EMM preferences. */
public final class PushState {

    private PushState() {
    }

    public static void setMessageCount(int count) {
        SharedPreferenceManager.getInstance().putInt("push_message_count", count);
    }

    public static void setLastMessageId(String id) {
        SharedPreferenceManager.getInstance().putString("push_last_message_id", id);
    }
}
