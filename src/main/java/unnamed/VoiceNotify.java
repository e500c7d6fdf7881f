/*
 * Shows and cancels one notification per order id and releases its click receiver.
 */
package unnamed;

public interface VoiceNotify {

	boolean showNotification(long orderId, String url);

	boolean cancelNotification(long orderId);

	void unregister();
}
