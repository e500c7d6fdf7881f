package unnamed;

/**
 * Handed to ShareReverseInterface by callers that want to hear about a share.
 */
public interface ShareSuccessListener {
}
