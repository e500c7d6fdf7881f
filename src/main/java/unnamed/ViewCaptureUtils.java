package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves camera shots and captured views as JPEG files in the app's pictures folder and hands
 * back their file URIs; null when nothing could be written.
 */
public class ViewCaptureUtils {

    private static File newPictureFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000 + ".jpg");
    }

    /** Writes the camera's JPEG bytes to a new file. */
    public static Uri savePicture(Context context, byte[] data) {
        File file = newPictureFile(context);
        if (file == null || data == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return Uri.fromFile(file);
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        File file = newPictureFile(context);
        if (file == null || bitmap == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return Uri.fromFile(file);
            }
        } catch (IOException e) {
            // fall through
        }
        file.delete();
        return null;
    }

    /** The view as drawn now, at its laid-out size; null before layout. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Deletes a picture saved by this class (a file URI). */
    public static boolean deleteImage(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).delete();
        }
        return context.getContentResolver().delete(uri, null, null) > 0;
    }
}
