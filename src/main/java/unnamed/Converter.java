package unnamed;

import android.util.Pair;

/**
 * convert's Boolean says whether this converter handled raw at all.
 */
public interface Converter<T, R> {

	/**
	 * @param raw 网络请求结果
	 * @param clz 类型
	 * @return (是否处理, 执行结果)
	 */
	<E> Pair<Boolean, ApiResult> convert(R raw, Class<E> clz);

	/**
	 * @param raw 需要处理的原生(自定义)结果
	 * @return 最终需要转换为的结果
	 */
	T process(T raw);

}
