/*
 * In-memory store of NetworkRecords, reached through getInstance. It keeps the list near 100
 * entries, counts requests by method and sends changes to one listener. Every notification runs on
 * the main thread through a Handler, whatever thread added or updated the record.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.dinggov.debug.network.core.NetworkRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkRecordStore {


  /**
   * Bound to the main looper, so listener callbacks always run on the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private NetworkInfoUpdateListener listener;

  /**
   * A synchronized list: each single call locks it, but iterating needs an explicit lock on the
   * list, as findRecord takes.
   */
  private List<NetworkRecord> records;


  /**
   * Incremented in addRecord by record kind; clear does not reset them.
   */
  private int getCount, postCount;

  /**
   * Counts every record ever added, including records already evicted.
   */
  private int totalCount;

  private AtomicBoolean initialized = new AtomicBoolean(false);

  public NetworkRecordStore() {
    records = Collections.synchronizedList(new ArrayList<NetworkRecord>());
  }


  /**
   * Linear scan that returns the first match, or null. TextUtils.equals also treats two null ids
   * as equal. It holds the list's lock: a request added on another IO thread meanwhile would
   * otherwise throw ConcurrentModificationException here.
   */
  public NetworkRecord findRecord(String requestId) {
    synchronized (records) {
      for (NetworkRecord record : records) {
        if (TextUtils.equals(record.mRequestId, requestId)) {

          return record;
        }
      }
    }
    return null;
  }

  static class InstanceHolder {
    /**
     * Holder idiom: the store is created on the first call of getInstance.
     */
    private static NetworkRecordStore INSTANCE = new NetworkRecordStore();

    private InstanceHolder() {
    }
  }

  public static NetworkRecordStore getInstance() {
    return InstanceHolder.INSTANCE;
  }


  public void addRecord(String requestId, NetworkRecord record) {
    // The oldest record is removed only when the size is already over 100, so the list tops out at
    // 101. At 100 nothing is removed and the add makes 101; at 101, one removal and one add keep
    // it at 101.
    if (records.size() > 100) {
      records.remove(0);
    }
    // POST is checked first, then GET; other methods only raise totalCount.
    if (record.isPostRecord()) {
      ++postCount;
    } else if (record.isGetRecord()) {
      ++getCount;
    }
    ++totalCount;
    records.add(record);
    notifyUpdate(record, true);
  }

  public void notifyUpdate(final NetworkRecord record, final boolean add) {

    // With no listener, nothing is posted and the update is not queued for a later listener.
    if (listener != null) {
      handler.post(new Runnable() {
        public void run() {
          // Checked again on the main thread, so a listener cleared after posting is not called.
          if (NetworkRecordStore.this.listener != null) {
            NetworkRecordStore.this.listener.onRecordUpdated(record, add);
          }
        }
      });
    }

  }


  /**
   * Returns the live synchronized list itself, not a copy; callers that iterate it must
   * synchronize on it.
   */
  public List<NetworkRecord> getRecords() {
    return records;
  }

  public void clear() {
    if (records != null) {
      // Empties the list, but the counters keep their values.
      this.records.clear();
    }
  }

  /**
   * Only one listener is kept: a new one replaces the old, and null stops all delivery, including
   * runnables already posted.
   */
  public void setListener(NetworkInfoUpdateListener onNetworkInfoUpdateListener) {

    this.listener = onNetworkInfoUpdateListener;
  }
}
