package unnamed;

/** The mail account the Knox plugin created for the user: its name and whether it was deleted again. */
public final class EmailAccountPrefs {

    private EmailAccountPrefs() {
    }

    public static void setAccount(String account) {
        SharedPreferenceManager.getInstance().putString("knox_email_account", account);
    }

    public static void setDeleted(boolean deleted) {
        SharedPreferenceManager.getInstance().putBoolean("knox_email_account_deleted", deleted);
    }
}
