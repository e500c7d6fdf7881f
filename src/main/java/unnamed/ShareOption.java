package unnamed;

/**
 * Options of ShareReverseInterface.shareCustomContent.
 */
public class ShareOption {
}
