package unnamed;

/**
 * Told when the receivers confirm a ding (DingInterface.addDingConfirmChangeListener).
 */
public interface DingConfirmChangeListener {
}
