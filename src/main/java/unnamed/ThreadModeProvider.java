/*
 * Implementations report a thread mode as an int.
 */
package unnamed;

public interface ThreadModeProvider {
    int getThreadMode();
}
