/*
 * Sizes an image view from the source image's dimensions and builds a URL that loads the image at
 * the chosen size. computeImageSize sorts the height/width ratio into very tall, very wide, tall,
 * or wide-or-square. It fits each case into dp limits and writes the view size into the view's
 * layout params. It then passes the computed image size, not the view size, to ImageUrlHelper with
 * defaultConfig. The returned ImageInfo carries that URL and image size, which can be larger than
 * the view for very long images.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tao.image.ImageStrategyConfig;

/**
 * provide layout & url's algorithm for images :
 * 1.resize view according predefined rules
 * 2.transform origin image url to dynamic image url generally in case of scaling with network
 *
 */
public final class ImageLayoutHelper {
    /**
     * Shared strategy config passed to every resized-URL request.
     */
    public static ImageStrategyConfig defaultConfig = ImageStrategyConfig.a("default", 72).a();

    /**
    * @param parentView view whose layout size is set
    */
    @NonNull
    public static ImageInfo computeImageSize(@NonNull View parentView, int originWidth, int originHeight, @Nullable String url) {
        // Missing or invalid dimensions fall back to a 100dp square, giving ratio 1 and the last
        // branch.
        if (originWidth <= 0 || originHeight <= 0) {
            originHeight = originWidth = DisplayUtils2.dp2px(parentView.getContext(), 100F);
        }

        int newWidth = originWidth;
        int newHeight = originHeight;
        // length limit of image displayed
        int NET_IMAGE_WIDTH4LONG = DisplayUtils2.dp2px(parentView.getContext(), 60f);
        int NET_IMAGE_HEIGHT4WIDE = DisplayUtils2.dp2px(parentView.getContext(), 60f);

        // max and min limits
        int NET_IMAGE_MAX_SIZE = DisplayUtils2.dp2px(parentView.getContext(), 150f);
        int NET_IMAGE_MIN_SIZE = DisplayUtils2.dp2px(parentView.getContext(), 60f);

        // Multiplying by 1f forces float division; a 300x900 image gives 3.0.
        float hwRatio = originHeight * 1f / originWidth;
        int imageViewHeight;
        int imageViewWidth;
        // Very tall image: width is fixed at 60dp and height follows the ratio. The view is capped
        // at 60x150dp, so a ratio of 3.0 gives an image of 60x180dp in a 60x150dp view.
        if (hwRatio >= 2.5F) {
            newWidth = NET_IMAGE_WIDTH4LONG;
            newHeight = (int) (newWidth * hwRatio);

            imageViewWidth = NET_IMAGE_WIDTH4LONG;
            imageViewHeight = NET_IMAGE_MAX_SIZE;
        } else if (hwRatio <= 0.4F) {
            newHeight = NET_IMAGE_HEIGHT4WIDE;
            newWidth = (int) (newHeight * (1 / hwRatio));

            imageViewHeight = NET_IMAGE_HEIGHT4WIDE;
            imageViewWidth = NET_IMAGE_MAX_SIZE;
        } else if (hwRatio > 1.0f) {
            newHeight = clamp(newHeight, NET_IMAGE_MIN_SIZE, NET_IMAGE_MAX_SIZE);
            newWidth = (int) (newHeight * (1 / hwRatio));

            imageViewHeight = newHeight;
            imageViewWidth = clamp(newWidth, NET_IMAGE_MIN_SIZE, NET_IMAGE_MAX_SIZE);
        } else {
            newWidth = clamp(newWidth, NET_IMAGE_MIN_SIZE, NET_IMAGE_MAX_SIZE);
            newHeight = (int) (newWidth * hwRatio);

            imageViewWidth = newWidth;
            imageViewHeight = clamp(newHeight, NET_IMAGE_MIN_SIZE, NET_IMAGE_MAX_SIZE);
        }

        // parentView must already have layout params, for example from being inflated in a layout.
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        layoutParams.height = imageViewHeight;
        layoutParams.width = imageViewWidth;
        parentView.setLayoutParams(layoutParams);

        // compute correct url to load image
        String finalUrl = ImageUrlHelper.getResizedUrl(url, newWidth, newHeight, defaultConfig);
        ImageInfo info = new ImageInfo();
        info.url = finalUrl;
        info.width = newWidth;
        info.height = newHeight;
        return info;
    }

    /**
     * Assumes low <= high; values below low are checked first.
     */
    public static int clamp(int value, int low, int high) {
        return (value < low) ? low : ((value > high) ? high : value);
    }

    /**
     * Result holder for the resize URL and the image size in pixels.
     */
    public static class ImageInfo {
        public String url;
        public int width;
        public int height;

    }

}
