/*
 * Translates a router SDK error code into the app's own DgRouterErrorCode.
 */
package unnamed;

import com.alibaba.taurus.android.dingrouter.DgRouterErrorCode;
import com.obvivex.ddroutersdk.DDRouterManager;

public class RouterErrorCodes {
	/**
	 * Private so the class is only used through its static method.
	 */
	private RouterErrorCodes() {

	}

	/**
	 * Five codes map to the same-named value; any other value, including null since every == test
	 * then fails, becomes ERROR_UNKNOW.
	 */
	public static DgRouterErrorCode toRouterErrorCode(DDRouterManager.ErrorCode error) {
		if (error == DDRouterManager.ErrorCode.ERROR_AUTH_FAILED) {
			return DgRouterErrorCode.ERROR_AUTH_FAILED;
		}
		if (error == DDRouterManager.ErrorCode.ERROR_TIMEOUT) {
			return DgRouterErrorCode.ERROR_TIMEOUT;
		}
		if (error == DDRouterManager.ErrorCode.ERROR_DISABLED) {
			return DgRouterErrorCode.ERROR_DISABLED;
		}
		if (error == DDRouterManager.ErrorCode.ERROR_NO_PROMISSION) {
			return DgRouterErrorCode.ERROR_NO_PROMISSION;
		}
		if (error == DDRouterManager.ErrorCode.ERROR_OTHER) {
			return DgRouterErrorCode.ERROR_OTHER;
		}
		return DgRouterErrorCode.ERROR_UNKNOW;

	}
}
