/*
 * Turns views into bitmaps and writes bitmaps as local files. captureScrollView draws a scroll
 * view's full content height, and saveBitmap empties a screenshot directory before writing, so
 * each save removes the files written there before. captureView, getBitmapPixels and
 * getRelativeRect cover capture of single views, pixel reading and position math. Out-of-memory
 * errors and save failures are reported by returning null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileSaver {

    /**
     * 根据给定的scrollview对象，截取所有的区域图片
     *
     * @param scrollView scrollview对象
     * @return 区域图片
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        // Height is the sum of the children's heights, not the visible height, so the picture
        // covers all scrolled content; children of 1200 and 300 pixels give a bitmap 1500 high at
        // the scroll view's width.
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        try {
            // RGB_565 takes two bytes per pixel, half of ARGB_8888, which matters for tall
            // pictures; on OutOfMemoryError the error is logged and null is returned.
            bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                scrollView.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            TraceLogger2.logError("im", "ScreenShotUtil", "shotScrollView OutOfMemoryError");
        }

        return bitmap;
    }

    public static int[] getBitmapPixels(Bitmap bmp, Rect rect) {
        int[] pixels = null;
        if (bmp != null && rect != null) {
            // A rect of (10,20,110,70) gives width 100, height 50 and an array of 5000 ints; any
            // failure, including a rect outside the bitmap, yields null.
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;

            int capacity = height * width;
            try {
                pixels = new int[capacity];
                bmp.getPixels(pixels, 0, width, rect.left, rect.top, width, height);
            } catch (Throwable e) {
                ImLogger.logStrings("ScreenShotUtil", "ScreenShotUtil", "getPixelsFromBitmap ", e.getMessage());
                pixels = null;
            }
        }
        return pixels;
    }

    public static String saveBitmap(Bitmap bitmap, String file) {
        String retPath = null;
        if (bitmap != null && !TextUtils.isEmpty(file)) {
            // A name without a dot gets .png, so report becomes report.png; a name that already
            // has an extension, such as one from createFileName, is kept as it is.
            if(!file.endsWith(".png") && file.lastIndexOf(".") < 0) {
                file += ".png";
            }

            File outfile = VideoUtils.getVideoSubDir("screenshot");
            if (!outfile.isDirectory()) {
                try {
                    outfile.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every file already in the directory is deleted first, so earlier screenshots there
            // are gone after each save.
            clearDirectory(outfile);

            // The name is filtered for invalid characters before it is joined to the directory
            // path; a failed write turns the result into null, which callers treat as a save
            // failure.
            retPath = TextHelper.concat(outfile.getPath(), "/", SpaceInterface.getInterfaceImpl().filterInvalidCharactersInFileName(file));
            boolean isSuccess = ImageUtils.saveBitmapToPath(retPath, bitmap);
            if (!isSuccess) {
                retPath = null;
            }
        }
        return retPath;
    }


    private static void clearDirectory(File cacheDir) {
        if (cacheDir != null && cacheDir.isDirectory()) {
            // listFiles returns null on an I/O error; nested directories are removed only when
            // empty, since File.delete does not recurse.
            File[] oldFiles = cacheDir.listFiles();
            if (oldFiles != null && oldFiles.length > 0) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
        }
    }

    public static void deleteFile(String fileName) {
        // Only paths that FileUtils4.isLocalFile accepts are deleted; null or any other path is
        // ignored.
        if (fileName != null && FileUtils4.isLocalFile(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }

    }

    public static String createFileName() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        String format = sdf.format(new Date());
        return format + ".jpg";
    }

    private static Bitmap createViewBitmap(View v) {
        Bitmap bitmap = null;
        try {
            // Measured size is used, so the view must already be measured; a zero size throws, and
            // the Throwable catch logs it and leaves null.
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ImLogger.logStrings("ScreenShotUtil", "ScreenShotUtil", "getViewBitmap oom ", e.getMessage());
        } catch (Throwable e) {
            ImLogger.logStrings("ScreenShotUtil", "ScreenShotUtil", "getViewBitmap exception ", e.getMessage());
        }

        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap captureView(View v) {
        Bitmap bitmap = null;
        if (v == null) {
            return bitmap;
        }
        try {
            // The drawing cache is tried first and copied; without one, the view is drawn onto a
            // fresh bitmap. finally always destroys and disables the cache, even after an error.
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            bitmap = v.getDrawingCache();
            if (bitmap != null) {
                bitmap = Bitmap.createBitmap(bitmap);
            } else {
                bitmap = createViewBitmap(v);
            }
        } catch (OutOfMemoryError e) {
            ImLogger.logStrings("ScreenShotUtil", "ScreenShotUtil", "getViewBitmap oom ", e.getMessage());
        } catch (Throwable e) {
            ImLogger.logStrings("ScreenShotUtil", "ScreenShotUtil", "getViewBitmap exception ", e.getMessage());
        } finally {
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    public static Rect getRelativeRect(View parent, View child) {
        Rect rect = new Rect();
        if (parent != null && child != null) {
            int[] parentPosition = new int[2];
            parent.getLocationOnScreen(parentPosition);

            int[] childPosition = new int[2];
            child.getLocationOnScreen(childPosition);

            // A parent at (0,100) and a child at (20,250) on screen, with a 200x80 measured child,
            // give (20,150,220,230); null views give an empty rect.
            int xoffset = childPosition[0] - parentPosition[0];
            int yoffset = childPosition[1] - parentPosition[1];

            rect.set(xoffset, yoffset, xoffset + child.getMeasuredWidth(), yoffset + child.getMeasuredHeight());
        }
        return rect;
    }

}
