/*
 * Reports gray or debug mode only when the app ttid equals one fixed value and Doraemon runs in
 * gray or debug mode.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;

public class GrayModeChecker extends BaseModule {

	/**
	 * 是否是灰度或者内测版
	 */
	public static boolean isGrayOrDebug() {
		String ttid = TtidProvider.getTtid(DingtalkBase.getInstance().getApplication().getApplicationContext());
		if ("autokey008".equals(ttid)) {
			return Doraemon.MODE_GRAY == Doraemon.getRunningMode() ||Doraemon.MODE_DEBUG == Doraemon.getRunningMode() ;
		} else {
			return false;
		}
	}

}
