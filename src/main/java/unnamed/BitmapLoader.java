/*
 * Loads an image file into an ImageView on a background thread, shrinking it to fit a share of the
 * free heap, a 2048 px cap per side and the screen size. load estimates the memory budget, cancels
 * the previous task and starts a new LoadTask. The task's background step calls decodeFile, which
 * works in four steps: it reads only the bounds, computes a target box, decodes with a
 * power-of-two sample size, then scales away any excess. The listener hears onLoadStart before the
 * decode and onLoadFinish after the image is set. targetWidth and targetHeight are instance fields
 * that computeTargetSize writes and decodeFile reads right after.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.doraemon.DoraemonSwitch;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Static, so the latest task is shared by every BitmapLoader instance; a load on any instance
     * cancels the task another started.
     */
    private static LoadTask currentTask;
    /**
     * Recomputed by each load call as one twelfth of the estimated free heap in KB, then compared
     * against the file's size on disk.
     */
    private int memoryBudgetKb;
    /**
     * Written by computeTargetSize during a decode and read straight after by decodeFile.
     */
    private int targetWidth;
    private int targetHeight;
    private final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public interface LoadListener {
        void onLoadStart();
        void onLoadFinish();
    }

    /**
     * Decodes the url given to its constructor on a worker thread; onPreExecute and onPostExecute
     * run on the UI thread, so the listener and ImageView are touched only there.
     */
    public class LoadTask extends AsyncTask<String, Integer, Bitmap> {
        private String url;
        private ImageView imageView;
        private LoadListener listener;

        public LoadTask(String url, ImageView imageView, LoadListener listener) {
            this.url = url;
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            listener.onLoadStart();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeInBackground(params);
        }

        /**
         * Gives null when the file cannot be opened or read, and the ImageView then receives a
         * null bitmap.
         */
        protected Bitmap decodeInBackground(String... params) {
            Bitmap res = null;
            try {
                res = decodeFile(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * AsyncTask does not call this after cancel, so a replaced task neither sets its image nor
         * calls onLoadFinish.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected void showBitmap(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
            listener.onLoadFinish();
        }
    }

    private BitmapLoader() {
    }

    public static synchronized BitmapLoader create() {
        return new BitmapLoader();
    }

    public synchronized void load(String url, ImageView imageView, LoadListener listener) {
        // calculate memory budget

        long heapSize = Runtime.getRuntime().maxMemory();
        long heapAllocation = Runtime.getRuntime().totalMemory();
        long heapFree = Runtime.getRuntime().freeMemory();
        // Max heap minus what is allocated, plus the free part of that allocation, is the room
        // left to grow. Example: max 256 MB, total 64 MB, free 16 MB gives 208 MB = 212992 KB, and
        // /12 gives a budget of 17749 KB.
        long heapAvailable = heapSize - heapAllocation + heapFree;
        memoryBudgetKb = (int) (heapAvailable / 1024 / 12);

        // Cancels with interrupt before replacing, so only the newest request shows its result.
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new LoadTask(url, imageView, listener);
        currentTask.execute();
    }

    /**
     * Shrinks both sides by budget/fileSize when the file is over budget (3000 KB file, 1500 KB
     * budget: 4000×3000 → 2000×1500), then clamps each side to 2048 and then to the screen.
     * Clamping sides separately can change the box's aspect ratio; calculateDesiredDimension fits
     * the image inside it.
     */
    private void computeTargetSize(int actualWidth, int actualHeight, String imageUri) {
        int bitmapSize = fileSizeKb(imageUri);
        if (bitmapSize > memoryBudgetKb) {
            float scale = 1.f * memoryBudgetKb / bitmapSize;
            targetWidth = (int) (scale * actualWidth);
            targetHeight = (int) (scale * actualHeight);
        } else {
            targetWidth = actualWidth;
            targetHeight = actualHeight;
        }

        // cap each side at 2048 px
        if (targetWidth >= 2048) {
            targetWidth = 2048;
        }
        if (targetHeight >= 2048) {
            targetHeight = 2048;
        }

        // screen size
        int screenWidth = 1080;
        int screenHeight = 1920;
        // Falls back to 1080×1920 when the window service is unavailable.
        WindowManager wm = (WindowManager) AppContext2.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        if (targetWidth >= screenWidth) {
            targetWidth = screenWidth;
        }
        if (targetHeight >= screenHeight) {
            targetHeight = screenHeight;
        }
    }

    private int fileSizeKb(String imageUri) {
        File file = new File(imageUri);
        return (int) (file.length() / 1024);
    }

    private Bitmap decodeFile(String filePath) throws IOException {
        InputStream is = openBufferedStream(filePath);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = bitmapConfig;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, decodeOptions);

        int actualWidth = decodeOptions.outWidth;
        int actualHeight = decodeOptions.outHeight;

        // Calculate the target size.
        computeTargetSize(actualWidth, actualHeight, filePath);

        // Conserve memory by allocating no greater than the target dimensions.
        int desiredWidth = calculateDesiredDimension(targetWidth, targetHeight, actualWidth, actualHeight);
        int desiredHeight = calculateDesiredDimension(targetHeight, targetWidth, actualHeight, actualWidth);

        // Decode to the nearest power of two scaling factor.
        decodeOptions.inJustDecodeBounds = false;

        // The bounds pass has read from the stream, so a fresh stream is opened for the pixel
        // decode.
        is.close();
        is = openBufferedStream(filePath);
        // For 4000×3000 to 1080×810 the ratio is 3.7, so the sample size is 2 and the decode gives
        // 2000×1500, still above the target.
        decodeOptions.inSampleSize = calculateSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
        Bitmap tempBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
        is.close();

        // If we're still too big pare down further.
        Bitmap bitmap;
        // Exact scaling removes the remaining excess; the intermediate bitmap is recycled unless
        // the DoraemonSwitch flag forbids it.
        if (tempBitmap != null && ((tempBitmap.getWidth() > desiredWidth) || (tempBitmap.getHeight() > desiredHeight))) {
            bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
            if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
                tempBitmap.recycle();
            }
        } else {
            bitmap = tempBitmap;
        }

        return bitmap;
    }

    /**
     * Largest power of two not above the smaller shrink ratio, so the sampled bitmap stays at
     * least the desired size on both sides; ratios below 2 give 1.
     */
    private int calculateSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * Returns the primary side fitted to the bounds with the aspect ratio kept. A zero bound
     * leaves that axis unconstrained, and two zero bounds return the actual size. With both bounds
     * set, the primary side starts at its bound and drops when the matching secondary side would
     * pass its own bound.
     */
    private int calculateDesiredDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary != 0) || (maxSecondary != 0)) {
            // If primary is unspecified, scale primary to match secondary's scaling ratio.
            if (maxPrimary == 0) {
                double ratio = (double) maxSecondary / (double) actualSecondary;
                actualPrimary = (int) (actualPrimary * ratio);
            } else if (maxSecondary == 0) {
                actualPrimary = maxPrimary;
            } else {
                double ratio = (double) actualSecondary / (double) actualPrimary;
                actualPrimary = maxPrimary;
                if (actualPrimary * ratio > maxSecondary) {
                    actualPrimary = (int) (maxSecondary / ratio);
                }
            }
        }
        return actualPrimary;
    }

    /** Opens a buffered stream on the file. */
    private InputStream openBufferedStream(String imageUri) throws IOException {
        BufferedInputStream imageStream =
                new BufferedInputStream(new FileInputStream(imageUri), 32 * 1024);
        return imageStream;
    }
}
