package unnamed;

/** Message codes of the app manager's handler (100, 101, 998 and 999 are written inline by their senders). */
public final class MsgWhat {
    public static final int GET_APP_LIST_REQUEST_USERBANNER = 1000;

    private MsgWhat() {
    }
}
