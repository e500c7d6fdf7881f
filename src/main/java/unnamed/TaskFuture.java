/*
 * Future wrapper around a CancelableTask that supports only cancellation: get, isDone and both
 * await methods throw a RuntimeException.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TaskFuture implements Future
{
  private CancelableTask task;
  private boolean cancelled;

  @Override
  public Object get() throws InterruptedException, ExecutionException {
    return awaitResult();
  }

  @Override
  public Object get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return awaitResultTimed(timeout, unit);
  }

  public TaskFuture(CancelableTask t)
  {
    task = t;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning)
  {
    // Only the first call cancels the task; later calls do nothing. Every call returns true
    // regardless of mayInterruptIfRunning, and isCancelled reports just this flag.
    if (!cancelled) {
      task.cancel();
      cancelled = true;
    }
    return true;
  }

  @Override
  public boolean isCancelled()
  {
    return cancelled;
  }

  @Override
  public boolean isDone()
  {
    throw new RuntimeException("NOT SUPPORT!");
  }

  public ApiResult2 awaitResult() throws InterruptedException, ExecutionException
  {
    throw new RuntimeException("NOT SUPPORT!");
  }

  public ApiResult2 awaitResultTimed(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException
  {
    throw new RuntimeException("NOT SUPPORT!");
  }
}
