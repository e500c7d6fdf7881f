/*
 * A Callback that adds one extra hook, onPrepare, for implementers to supply.
 */
package unnamed;

import com.alibaba.wukong.Callback;

public abstract interface PreparedCallback<T> extends Callback<T>
{
  public abstract void onPrepare();
}
