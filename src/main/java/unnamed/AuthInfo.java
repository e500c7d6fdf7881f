package unnamed;

/**
 * The auth id and code that let a media file of a Ding be fetched (DingAttachmentObject).
 */
public class AuthInfo {

    public String authMediaId;
    public String authCode;

    public AuthInfo(String authMediaId, String authCode) {
        this.authMediaId = authMediaId;
        this.authCode = authCode;
    }
}
