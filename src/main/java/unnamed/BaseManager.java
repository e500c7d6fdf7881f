package unnamed;

/**
 * A process-wide manager kept by ManagerRegistry, one per class, made through its no-arg constructor.
 */
public interface BaseManager {
}
