/*
 * Pattern lock contract: an on/off switch, a stored-pattern check, and callback-driven verify and
 * set flows.
 */
package unnamed;

public interface PatternLock {

    void disable();
    void enable();
    boolean isEnabled();
    boolean hasPattern();
    void verify(PatternLockCallback callback);

    void verifyWithOldPattern(boolean isOpen, PatternLockCallback callback);
}
