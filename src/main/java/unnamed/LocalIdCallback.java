package unnamed;

/**
 * Told the local id of a message as soon as it is built, before it is sent.
 */
public interface LocalIdCallback {
    void onLocalId(String localId);
}
