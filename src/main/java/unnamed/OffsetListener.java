/*
 * Callback for a StatusDecor's target state and a float offset.
 */
package unnamed;

public interface OffsetListener {
    void onOffsetChanged(StatusDecor v, int targetState, float offset);
}
