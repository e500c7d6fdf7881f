/*
 * Implements every Callback method as a no-op, so subclasses override only what they need.
 */
package unnamed

import com.alibaba.wukong.Callback

abstract class SimpleCallback<T> : Callback<T> {
    override fun onSuccess(value: T) {

    }

    override fun onException(code: String?, reason: String?) {

    }

    override fun onProgress(value: T, progress: Int) {

    }
}
