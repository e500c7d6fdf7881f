package emo.link;

/**
 * Whether the links copy their ranges when cloned (SSLinkObject.clone); while it is off a clone
 * is the link itself. Nothing turns it off so far.
 */
public final class ArrayUtil {
    private static boolean cloneEnabled = true;

    private ArrayUtil() {
    }

    public static boolean isCloneEnabled() {
        return cloneEnabled;
    }
}
