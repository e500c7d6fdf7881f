package unnamed;

/**
 * Base of the IM feature modules (message shortcuts, the gray-mode check) handed out by IMInterface.
 */
public abstract class BaseModule {
}
