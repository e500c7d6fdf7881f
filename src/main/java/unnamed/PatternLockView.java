/*
 * Display surface the presenter reports to: success, lock-out, warnings after bad input, and tips
 * for the next step.
 */
package unnamed;

public interface PatternLockView {

    void onSuccess();

    void onLocked();

    void showWarning(String s);

    void showTip(String tip);
}
