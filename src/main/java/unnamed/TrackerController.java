/*
 * Contract for enabling, configuring and flushing a tracker and querying its state.
 */
package unnamed;

public interface TrackerController {
    void setEnabled(boolean enabled);

    void configure(boolean UDP, boolean enable,boolean b, int dbThreshold);

    boolean isStarted();

    void flush();

    boolean isBusy();
}
