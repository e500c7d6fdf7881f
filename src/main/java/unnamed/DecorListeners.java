/*
 * Listener implementations that do nothing, for the state-change and offset callbacks. Use them
 * where a listener object is required but no reaction is wanted.
 */
package unnamed;

public interface DecorListeners {

    /**
     * stateListener empty implement
     */
     class EmptyStateListener implements StateChangeListener {
        @Override
        public void onStateChanged(StatusDecor v, int oldState, int targetState) {
        }
    }

    /**
     * OffsetListener empty implement
     */
     class EmptyOffsetListener implements OffsetListener {
        @Override
        public void onOffsetChanged(StatusDecor v, int targetState, float offset) {
        }
    }

}
