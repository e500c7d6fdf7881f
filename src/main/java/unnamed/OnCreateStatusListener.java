package unnamed;

/**
 * Told once when BaseAppContext2.onCreate has run its work.
 */
public interface OnCreateStatusListener {
    void onCreateDone();
}
