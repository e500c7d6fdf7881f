/*
 * Wraps a one-count latch: create makes it, isCreated tests for it, and release counts it down and
 * drops it.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public class ReadyGate {

	private CountDownLatch latch;

	public void create() {
		this.latch = new CountDownLatch(1);
	}

	public boolean isCreated() {
		return latch != null;
	}

	public void release() {
		latch.countDown();
		latch = null;
	}
}
