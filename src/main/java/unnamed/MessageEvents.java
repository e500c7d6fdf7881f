/*
 * Declares a message listener and a plain mutable event holder whose what, param1, param2 and data
 * fields are set by the sender.
 */
package unnamed;

/**
 * Define message events.
 * <p>
 * Use {@link MessageEvent} as standard definition.
 */
public interface MessageEvents {
    // @formatter:off
    public static interface MessageListener2 {

        void onMessage(MessageEvent message);

    }

    public static class MessageEvent {

        public int what;

        public int param1;

        public String param2;

        public Object data;

        /**
         * Lists all four fields for logging; data is printed through its own toString.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("MessageEvent [data=").append(data).append(", what=").append(what).append(", param1=")
                .append(param1).append(", param2=").append(param2).append("]");
            return builder.toString();
        }
    }

}
