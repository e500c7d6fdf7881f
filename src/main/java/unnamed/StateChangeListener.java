/*
 * Notified when a StatusDecor moves from one state to another.
 */
package unnamed;

/**
 * 状态改变接口
 *
 */
public interface StateChangeListener {
    void onStateChanged(StatusDecor v, int oldState, int targetState);
}
