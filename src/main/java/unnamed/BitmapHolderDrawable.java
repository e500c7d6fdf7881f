/*
 * Wraps a given bitmap in a BitmapDrawable and adds no behavior of its own.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapHolderDrawable extends BitmapDrawable {

	public BitmapHolderDrawable(Bitmap bitmap) {
		super(bitmap);
	}
}
