package unnamed;

/**
 * 检查日志上报类
 * 
 */
public class NativeLoadReporter {
	/**
	 * 检查日志上报入口，当前不做处理
	 */
	public static void reportNativeLoadError(String scan, String soName, String errorCode, String errorMsg) {
	}

}
