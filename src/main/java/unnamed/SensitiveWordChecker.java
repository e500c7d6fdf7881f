/*
 * Contract for checking text against sensitive words, with a callback for keyword loads.
 */
package unnamed;

import java.util.List;

public interface SensitiveWordChecker {
	/**
	 * 指定的文本是否包含敏感词
	 *
	 * @param text 文本内容
	 */
	boolean containsSensitiveWord(String text);

	/**
	 * 敏感词加载回调
	 */
	interface KeywordsCallback {
		void onLoaded(List<String> keywords);
		void onClear();
	}
}
