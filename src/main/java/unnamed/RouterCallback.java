/*
 * Receives a router call's outcome: success, or failure with an error code.
 */
package unnamed;

import com.alibaba.taurus.android.dingrouter.DgRouterErrorCode;

public interface RouterCallback {
	void onSuccess();

	void onError(DgRouterErrorCode errorCode);
}
