package unnamed;

/** A process-wide registry of listeners or handlers (ListenerRegistry). */
public interface Registry {
}
