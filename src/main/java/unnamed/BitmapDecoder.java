/*
 * Decodes an image stream into a BitmapDrawable in two passes. A bounds-only pass reads the
 * dimensions, getResizeOptions turns them into a requested size, and a second pass decodes the
 * pixels. The bitmap then goes through scaleLargeBitmap, which shrinks long images whose longer
 * side passes mMaxTextureSize, and through processBitmap, which subclasses override.
 * mMaxTextureSize starts at 8192 and is replaced by half of a limit probed through OpenGL ES,
 * inline on Android N and later and on a background thread before that, so decodes that run before
 * the thread finishes use the default.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES10;
import android.os.Build;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class BitmapDecoder {
    private static final String TAG = BitmapDecoder.class.getSimpleName();
    private static final int DFT_TEXTURE_MAX_SIZE = 8192;
    /**
     * Written by the background probe thread and read by decoding threads, hence volatile; probe
     * results of zero or below never replace it.
     */
    private volatile int mMaxTextureSize = DFT_TEXTURE_MAX_SIZE;

    public BitmapDecoder() {
        // On N and later the probe runs inline, so construction blocks until the EGL setup and
        // teardown finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int gletsl = getGLESTextureLimit();
            if (gletsl > 0) {
                mMaxTextureSize = gletsl;
            }
        } else {
            getGLESTextureLimitAsync();
        }
    }

    /**
     * Returns null when the stream is null or decodeBitmap yields null; otherwise wraps the
     * bitmap, using the app Resources when Doraemon has a context.
     */
    public BitmapDrawable decode(ImageInputStream inputStream, String url) {
        BitmapDrawable drawable = null;
        if (inputStream == null) {
            TraceLog.traceInfo(TAG, "stream null:%s", TraceLog.shortenUrl(url));
        } else {
            Bitmap bitmap = decodeBitmap(inputStream, url);
            if(bitmap == null) {
                TraceLog.traceInfo(TAG, "decode fail:%s", TraceLog.shortenUrl(url));
            } else {
                Context context = Doraemon.getContext();
                if(context == null) {
                    drawable = new BitmapDrawable(bitmap);
                } else {
                    drawable = new BitmapDrawable(Doraemon.getContext().getResources(), bitmap);
                }
            }
        }

        return drawable;
    }

    /**
     * Returns the decoded, scaled and processed bitmap, or null when the pixel decode fails or any
     * Exception is thrown; one options object carries the bounds from the first pass into the
     * second.
     */
    protected Bitmap decodeBitmap(ImageInputStream inputStream, String url) {
        Bitmap bitmap = null;
        try {
            BitmapsFactory.DecodeOptions decodeOptions = new BitmapsFactory.DecodeOptions();
            decodeOptions.inJustDecodeBounds = true;
            decodeOptions.path = url;
            
            // With inJustDecodeBounds set this pass only fills the out fields; its return value is
            // ignored.
            BitmapsFactory.decodeStream(inputStream, decodeOptions);

            //fallback
            if(decodeOptions.outWidth <= 0 || decodeOptions.outHeight <= 0){
            	// Runs only when the stream pass found no size: url is treated as a local path and
            	// the same options are filled from the file, and any failure is logged and
            	// decoding continues with the sizes as they are.
            	try{
            		File file = new File(url);//try to create file instance to check if the file exists
            		if(file.exists()){
            			BitmapFactory.decodeFile(url, decodeOptions);//didn`t check return value, to avoid creating Bitmap
            		}
            	}catch(Throwable e){
            		TraceLog.traceInfo(TAG, "decodeBitmap fail for url : %s", TraceLog.shortenUrl(url));//just trace logs
            	}
            }
            
            ResizeSize rs = null;
            //swap height/width for rotated exif orientations
            if(decodeOptions.orientation == 5 || decodeOptions.orientation == 6 ||
                    decodeOptions.orientation == 7 || decodeOptions.orientation == 8) {
                // For these orientation values a stored 4000x3000 image is sized as 3000x4000.
                rs = getResizeOptions(decodeOptions.outHeight, decodeOptions.outWidth);
            } else {
                rs = getResizeOptions(decodeOptions.outWidth, decodeOptions.outHeight);
            }
            // Must be cleared before the second pass, or it would again return only bounds.
            decodeOptions.inJustDecodeBounds = false;

            if(rs != null) {
                decodeOptions.requestedWidth = rs.width;
                decodeOptions.requestedHeight = rs.height;
            } else {
                // A null from getResizeOptions, which some subclasses return for non-positive
                // sizes, falls back to the raw bounds, which may be zero.
                decodeOptions.requestedWidth = decodeOptions.outWidth;
                decodeOptions.requestedHeight = decodeOptions.outHeight;
            }

            bitmap = BitmapsFactory.decodeStream(inputStream, decodeOptions);

            if (bitmap == null) {
                TraceLog.traceInfo(TAG, "decodeBitmap fail:%s", TraceLog.shortenUrl(url));
            } else {
                bitmap = scaleLargeBitmap(bitmap);
                Bitmap b = processBitmap(bitmap);

                // When processBitmap returns null the scaled bitmap is kept as the result.
                if(b == null){
                    TraceLog.traceInfo(TAG, "processBitmap fail:%s", TraceLog.shortenUrl(url));
                } else {
                    // processBitmap may return its input or a new bitmap; only a new one causes
                    // the input to be recycled, so an override must not keep using its input after
                    // returning a different bitmap.
                    if(b != bitmap) {
                        BitmapsFactory.recycle(bitmap);
                    }

                    bitmap = b;
                }
            }
        } catch(Exception e) {
            TraceLog.traceInfo(TAG, "decodeBitmap err %s: %s", e.getMessage(), TraceLog.shortenUrl(url));
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Hook for subclasses; the base returns its input unchanged.
     */
    public Bitmap processBitmap(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * Hook that maps source bounds to the requested decode size; the base keeps the source size,
     * so no reduction is requested.
     */
    public ResizeSize getResizeOptions(int with, int height) {
        return new ResizeSize(with, height);
    }

    /**
     * Returns the input unchanged unless the image is long and its longer side exceeds
     * mMaxTextureSize; then both sides are scaled by one factor so the longer side lands near
     * mMaxTextureSize.
     */
    protected Bitmap scaleLargeBitmap(Bitmap bitmap) {
        if(bitmap == null){
            return null;
        }

        // The aspect test uses integer division: 3000x1000 gives 3 and qualifies, 2999x1000 gives
        // 2 and does not.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //如果为长图且超过了GPU上传纹理最大尺寸
        if ((width / height >= 3 || height / width >= 3) && Math.max(width, height) > mMaxTextureSize) {
            //如果超级长图
            if (ImageUtils.isSuperLongImage(width, height)) {
                //按照接近上限进行max decode
                float widthBoundaryRate = 1.0F * width / mMaxTextureSize;
                float heightBoundaryRate = 1.0F * height / mMaxTextureSize;
                // With mMaxTextureSize 4096 and a 1000x12000 bitmap the rates are about 0.244 and
                // 2.93; the larger wins and the result is about 341x4096, keeping the aspect
                // ratio.
                float boundaryRate = Math.max(widthBoundaryRate, heightBoundaryRate);
                width = (int) (width / boundaryRate);
                height = (int) (height / boundaryRate);
            } else {
                float widthBoundaryRate = 1.0F * width / mMaxTextureSize;
                float heightBoundaryRate = 1.0F * height / mMaxTextureSize;
                float boundaryRate = Math.max(widthBoundaryRate, heightBoundaryRate);
                width = (int) (width / boundaryRate);
                height = (int) (height / boundaryRate);
            }

            //重新缩放
            Bitmap bm = BitmapsFactory.createScaledBitmap(bitmap, width, height, false);
            // createScaledBitmap can return the source itself; recycling is skipped then so the
            // returned bitmap stays usable.
            if (bm != bitmap) {
                //回收
                BitmapsFactory.recycle(bitmap);
            }
            TraceLog.traceLog(TAG, "scaleLargeBitmap suc");
            return bm;
        }


        return bitmap;
    }

    /**
     * Returns half the probed value, e.g. 16384 becomes 8192; if the probe throws, the unhalved
     * default 8192 is returned, and a probe result of zero stays zero, which the callers ignore.
     */
    private int getGLESTextureLimit() {
        int size = DFT_TEXTURE_MAX_SIZE;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                size = getGLESTextureLimitEqualAboveLollipop();
            } else {
                size = getGLESTextureLimitBelowLollipop();
            }
            //尺寸减半
            size /= 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    private void getGLESTextureLimitAsync() {
        // Starts a one-thread group at IMMEDIATE priority; the field changes whenever the probe
        // finishes, and nothing waits for it.
        AppUtils.createThreadGroup(TAG, 1, Priority.IMMEDIATE).start(new Runnable() {
            @Override
            public void run() {
                int maxSize = getGLESTextureLimit();
                if (maxSize > 0) {
                    mMaxTextureSize = maxSize;
                }

            }
        });
    }

    /**
     * Reads the limit from whatever GL context is current on the calling thread, or from a
     * temporary context when none gives a value.
     */
    private int getGLESTextureLimitBelowLollipop() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(3379, maxSize, 0);
        if (maxSize[0] <= 0) {
            return getGLESTextureLimitEqualAboveLollipop();
        }

        return maxSize[0];
    }

    /**
     * Builds a throwaway EGL setup: initializes the default display, picks one config for the
     * attribute list, creates a pbuffer surface and a context, makes them current, reads the
     * value, then releases and destroys them and terminates the display.
     */
    private int getGLESTextureLimitEqualAboveLollipop() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] vers = new int[2];
        egl.eglInitialize(dpy, vers);
        int[] configAttr = new int[]{12351, 12430, 12329, 0, 12339, 1, 12344};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
        if (numConfig[0] == 0) {
            ;
        }

        EGLConfig config = configs[0];
        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, new int[]{12375, 64, 12374, 64, 12344});
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 1, 12344});
        // A context has to be current on this thread for the GLES10 query to return a value.
        egl.eglMakeCurrent(dpy, surf, surf, ctx);
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(3379, maxSize, 0);
        // Unbinds before destroying; the calling thread is left with no current EGL context.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);
        egl.eglTerminate(dpy);

        return maxSize[0];
    }
}
