package unnamed;

import com.taobao.tao.image.ImageStrategyConfig;

/**
 * Builds the url that loads an image at the size it is shown.
 */
public final class ImageUrlHelper {
    private ImageUrlHelper() {
    }

    /**
     * The size suffix is TfsImageStrategy's (an empty url gives null).
     */
    public static String getResizedUrl(String url, int width, int height, ImageStrategyConfig config) {
        return TfsImageStrategy.getInstance().adaptToPhone(url, width, height);
    }
}
