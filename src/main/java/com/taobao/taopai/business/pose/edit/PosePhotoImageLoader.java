/*
 * Image loader for the puzzle view. Given a Handler, it posts its tasks there instead of using the
 * parent's submission. Images are loaded by ImageLoader at the target size, rotated per their EXIF
 * data, and handed over through setDrawableOnMain.
 */
package com.taobao.taopai.business.pose.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.taobao.taopai.business.image.util.Utils;
import com.taobao.ugcvision.alipuzzle.IDrawableSupport;
import com.taobao.ugcvision.alipuzzle.loader.DefaultImageLoader;

import unnamed.FileUrlHelper;
import unnamed.ImageEvent;
import unnamed.ImageListener;
import unnamed.ImageLoader;
import unnamed.ImageProcessor;

public class PosePhotoImageLoader extends DefaultImageLoader {
    private Handler executor;

    public PosePhotoImageLoader(Handler handler) {
        this.executor = handler;
    }

    @Override
    protected void submitTask(Runnable task) {
        // With no handler, task scheduling falls back to DefaultImageLoader.
        if (executor == null) {
            super.submitTask(task);
        } else {
            executor.post(task);
        }
    }

    public void loadImage(Context context, final String imagePath, final IDrawableSupport drawableSupport, int type) {
        // Without a target size there is nothing to scale to, so no load starts.
        if (drawableSupport == null || drawableSupport.getTargetSize() == null) {
            return;
        }
        IDrawableSupport.Size size = drawableSupport.getTargetSize();

        ImageLoader.getInstance()
                .load(FileUrlHelper.toFileUrl(imagePath))
                .processors(new ImageProcessor[]{new RotateBitmapProcessor(imagePath)})
                .size(null, size.width, size.height)
                .listener(new ImageListener<ImageEvent>() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        // Only a non-null drawable from a successful event is delivered; failures
                        // leave drawableSupport untouched.
                        if (event.getDrawable() != null && !event.isError()) {
                            BitmapDrawable drawable = event.getDrawable();
                            setDrawableOnMain(drawableSupport, drawable);
                        }
                        return true;
                    }
                })
                .start();

    }

    /**
     * Post-decode processor that rotates the bitmap by the EXIF degree read from the original file
     * path rather than the load URL.
     */
    public static class RotateBitmapProcessor implements ImageProcessor {
        String originUrl;

        public RotateBitmapProcessor(String originUrl) {
            this.originUrl = originUrl;
        }

        @Override
        public String getId() {
            return "rotate";
        }

        @Override
        public Bitmap process(@NonNull String url, @NonNull ImageProcessor.BitmapSupplier bitmapSupplier, @NonNull Bitmap origin) {
            try {
                int degree = Utils.readExifInterface(originUrl);
                // A zero degree returns the decoded bitmap unchanged.
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.setRotate(degree);
                    // Makes a rotated copy with filtering; on OutOfMemoryError the unrotated
                    // bitmap is returned instead.
                    origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            return origin;
        }
    }
}
