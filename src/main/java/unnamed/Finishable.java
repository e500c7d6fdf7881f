package unnamed;

/**
 * Implemented by anything that can be closed through a single finish call.
 */
public interface Finishable {

    /**
     * Carry out the specific method to shut
     */
    void finish();
}
