/*
 * Joins the result callback with the unbind hook, so one object can receive results and be
 * detached.
 */
package unnamed;

import com.alibaba.doraemon.eventbus.CallbackUnbinder;
import com.alibaba.wukong.Callback;

public interface UnbindableCallback<T> extends CallbackUnbinder, Callback<T> {
}
