package unnamed;

/**
 * What kind of image a URL names, by its file extension.
 */
public class UrlUtils3 {

    public static boolean isGifUrl(String url) {
        return ShareFileUtils.isGifUrl(url);
    }

    /** An animated image: a GIF. */
    public static boolean isAnimatedImageUrl(String url) {
        return isGifUrl(url);
    }
}
