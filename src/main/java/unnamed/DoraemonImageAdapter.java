/*
 * Implements the ITPImageAdapter hooks on top of the ImageMagician artifact, which is fetched from
 * Doraemon when the adapter is created. A remote url is first passed through ChatTextUtils.concat
 * together with "https:". When the options carry a size, the url is then rewritten by
 * TfsImageStrategy.adaptToPhoneSized before ImageMagician loads it into the view. Resource images
 * are decoded and run through BitmapDecoder on a separate thread, and the view is then updated
 * from a Runnable posted through MainHandler2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.FileUtils;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.Options;

import io.reactivex.Single;

public class DoraemonImageAdapter implements ITPImageAdapter {
    /**
     * Looked up once, when the adapter is constructed; every url-based setImage ends in its
     * setImageDrawable.
     */
    private ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    @Override
    public void setImage(String url, ImageView imageView) {
        setImage(url, imageView, null);
    }

    @Override
    public void setImage(String url, final ImageView imageView, Options options) {
        if (!FileUtils.isLocalFile(url)) {
            url = ChatTextUtils.concat("https:", url);

        }
        if (options != null) {
            if (options.decodeImageSize != null) {
                url = TfsImageStrategy.getInstance().adaptToPhoneSized(url, options.decodeImageSize.width, options.decodeImageSize.height, true);

            }
        }

        imageMagician.setImageDrawable(imageView, url, null, 0, true, false, null);

    }

    @Override
    public void setImage(final ImageView imageView, String url, @Nullable ImageOptions options) {
        if (!FileUtils.isLocalFile(url)) {
            url = ChatTextUtils.concat("https:", url);
        }

        if (options != null) {
            if (options.maxWidth > 0 || options.maxHeight > 0) {
                url = TfsImageStrategy.getInstance().adaptToPhoneSized(url, options.maxWidth, options.maxHeight, true);
            }
        }

        imageMagician.setImageDrawable(imageView, url, null, 1, true, false, null);

    }

    @Override
    public void setImagePath(ImageView imageView, String url) {
        if (FileUtils.isLocalFile(url)) {
            setImage(url, imageView);
        }
    }

    @Override
    public void setImageResource(final ImageView imageView, final int resId) {
        if (imageView == null) {
            return;
        }

        ToastUtils5.createThread("SetImage").start(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ToastUtils5.decodeBitmap(imageView.getResources(), resId);
                BitmapDecoder imageDecoder = new BitmapDecoder();
                final Bitmap destBitmap = imageDecoder.processBitmap(bitmap);
                final BitmapDrawable bitmapDrawable = new BitmapDrawable(destBitmap);
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(bitmapDrawable);
                    }
                });
            }
        });

    }

    @Override
    public void setImageOptions(ImageView imageView, ImageOptions imageOptions) {

    }

    @Override
    public Single<BitmapDrawable> getImageBitmap(String imageUrl, ImageOptions options) {
        return null;
    }
}
