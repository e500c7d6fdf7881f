package unnamed;

/**
 * The background backup strategy for app configurations the server sends (ReplyInfo.backStra). No
 * code reads a field of it yet, so it carries none.
 */
public class BackStraConfig {
}
