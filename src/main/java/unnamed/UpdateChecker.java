package unnamed;

/**
 * 升级接口定义。
 */
public interface UpdateChecker {

	/**
	 * 升级结果的回调接口。
	 */
	interface UpdateCallback {
		/**
		 * 查询取消的回调
		 */
		void onCancelled();
		/**
		 * 查询结果的回调。
		 * 
		 * @param info 结果对象
		 */
		void onResult(UpdateInfo info);
	}
}
