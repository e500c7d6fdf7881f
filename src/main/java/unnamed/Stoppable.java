package unnamed;

/**
 * A running job (a voice transcriber) its owner can stop.
 */
public interface Stoppable {
    void stop();
}
