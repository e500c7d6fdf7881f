package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * Loads avatars into image views through the app's image loader (the "IMAGE" artifact), with the
 * avatar display options.
 */
public class AvatarImageLoader {
    /** How avatars are shown: the image as the loader decodes it. */
    public static class Options {
    }

    public static final Options avatarOptions = new Options();

    private static final AvatarImageLoader INSTANCE = new AvatarImageLoader();

    public static AvatarImageLoader getImageLoader(Context context) {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView imageView, Options options) {
        ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(imageView, url, null);
    }
}
