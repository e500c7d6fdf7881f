package unnamed;

/**
 * What the document scanner may do with a scanned document, answered by DocLensManager.getPolicy().
 */
public interface DocLensPolicy {

    boolean isUploadAllowed();

    boolean isShareAllowed();
}
