package unnamed;

/**
 * What the document scanner may do with a scanned document, answered by DocLensManager.getPolicy().
 */
public interface DocLensPolicy {

    boolean isUploadAllowed();

    boolean isShareAllowed();

    /** The scanner entered from the scan entry shows its title bar (the way into the space). */
    boolean isSpaceEntryEnabled();
}
