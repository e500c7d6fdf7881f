/*
 * Converts dp to pixels by display density, rounding to nearest (density 2.5: 10 dp → 25 px); a
 * null context gives 0.
 */
package unnamed;

import android.content.Context;

public class DensityUtils {
	
	// dp(dip)转换成px
	public static int dpToPx(Context context, float dp) {
		if (context == null) {
			return 0;
		}
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
	
}
