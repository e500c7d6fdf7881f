/*
 * Lets only one thread at a time run the controller's token refresh. The thread that flips
 * refreshing calls the controller and publishes the result. Other threads wait up to 20 seconds on
 * the condition and report success only if lastRefreshTime moved past the value they saw on entry.
 * Codes 0 and 1220 record the success time, and other positive codes log the session out.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TokenRefresher {
  private final AtomicBoolean refreshing = new AtomicBoolean(false);
  private volatile long lastRefreshTime;
  private final Lock lock = new ReentrantLock();
  private final Condition condition;
  /**
   * Long.MAX_VALUE by default, so the entry check passes; it holds the entry time only while this
   * thread waits, and is removed afterwards.
   */
  private final ThreadLocal<Long> threshold;

  private final List<SessionController2.RefreshCallback> pendingCallbacks;
  private final SessionController2 controller;

  public TokenRefresher(SessionController2 controller) {
    this.condition = this.lock.newCondition();
    this.threshold = new ThreadLocal() {
      protected Long initialValue() {
        return this.defaultValue();
      }

      protected Long defaultValue() {
        return Long.MAX_VALUE;
      }
    };

    this.pendingCallbacks = new ArrayList();
    this.controller = controller;
  }

  /**
   * Example: lastRefreshTime is 1000 when thread B finds thread A refreshing. If A gets 0 and
   * records 5000, B returns 0; if A gets 7, the time stays 1000 and B returns -15.
   */
  public int refreshToken() {
    int ret = 0;
    long startTime = this.lastRefreshTime;
    if (this.lastRefreshTime <= this.threshold.get()) {
      if (this.refreshing.compareAndSet(false, true)) {
        ret = this.controller.refresh();
        this.notifyResult(ret);
      } else {
        // Another thread is already refreshing; wait for it to finish
        this.threshold.set(startTime);
        this.waitForRefresh();
        if (this.lastRefreshTime > this.threshold.get()) {
          ret = 0;
        } else {
          ret = -15;
        }
        this.threshold.remove();
      }
    }

    return ret;
  }

  public void executeLogout() {
    this.controller.clearSession();
  }

  void notifyResult(int returnCode) {
    if (returnCode == 0 || returnCode == 1220) {
      this.lastRefreshTime = SystemClock.elapsedRealtime();
    } else if (returnCode > 0) {
      SessionManager.getInstance().logout();
    }

    List<SessionController2.RefreshCallback> callbacks = new ArrayList();
    synchronized (this.pendingCallbacks) {
      callbacks.addAll(this.pendingCallbacks);
      this.pendingCallbacks.clear();
      // The flag is cleared before signalWaiters takes the lock, and waitForRefresh checks the
      // flag under that lock, so a waiter either sees it cleared or is already waiting when the
      // signal comes.
      this.refreshing.set(false);
    }

    this.signalWaiters();
    for (SessionController2.RefreshCallback callback : callbacks) {
      callback.onRefreshResult(returnCode);
    }

  }

  private boolean waitForRefresh() {
    try {
      this.lock.lock();
      if (!this.refreshing.get()) {
        return true;
      }

      // A timeout with the refresh still running returns false, but refreshToken ignores this
      // result and judges by lastRefreshTime instead.
      if (this.condition.await(20L, TimeUnit.SECONDS)) {
        return true;
      }

      if (this.refreshing.get()) {
        return false;
      }

      return true;
    } catch (InterruptedException e) {
      e.printStackTrace();
      return false;
    } finally {
      this.lock.unlock();
    }
  }

  private void signalWaiters() {
    try {
      this.lock.lock();
      this.condition.signalAll();
    } finally {
      this.lock.unlock();
    }

  }
}
