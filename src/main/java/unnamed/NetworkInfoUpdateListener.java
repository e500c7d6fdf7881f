/*
 * Told about a NetworkRecord change: add is true for a new record and false for later updates.
 */
package unnamed;

import com.alibaba.dinggov.debug.network.core.NetworkRecord;

public interface NetworkInfoUpdateListener {

  //更新内容
  void onRecordUpdated(NetworkRecord record, boolean add);

}
