/*
 * Supplies a rectangle of bounds on request, as a RectF.
 */
package unnamed;

import android.graphics.RectF;

public interface BoundsProvider {
	public RectF getBounds();
}
