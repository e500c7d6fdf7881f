package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimOperatorUtil {
	public static String getSimOperator(Context context) {
		String result = "";
		try {
			// Any failure leaves the empty string, so callers never get null from this path.
			result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		} catch (Exception e) {
		}

		return result;
	}
}
