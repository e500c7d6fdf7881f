package unnamed;

/**
 * The player view LiveInterface.getVideoViewCompat hands out (the default returns null).
 */
public class VideoViewCompat {
}
