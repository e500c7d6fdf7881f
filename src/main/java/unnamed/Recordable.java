package unnamed;

/**
 * A manager that ManagerRegistry keeps (BaseManager under the name its implementers use).
 */
public interface Recordable extends BaseManager {
}
