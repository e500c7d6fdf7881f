/*
 * Prebuilt Xfermode constants for the CLEAR, SRC and DST_OUT Porter-Duff modes, shared by any
 * Paint so none needs its own new instance.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class PorterDuffModes {

    public static final PorterDuffXfermode clearMode
            = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public static final PorterDuffXfermode srcMode
            = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    public static final PorterDuffXfermode dstOutMode
            = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

}
