package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * The decoder from Lollipop on: bitmaps live on the Java heap there, so the platform decoder is
 * used as it is.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopBitmapDecoder extends SystemBitmapDecoder {
}
