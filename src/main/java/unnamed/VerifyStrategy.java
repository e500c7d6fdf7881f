/*
 * One pluggable verification method, looked up by key in PatternLockManager. Results and messages
 * go to the given PatternLockCallback2, and the method can be switched on or off.
 */
package unnamed;

import android.app.Activity;

import com.obravex.patternlock.component.VerifyInfo;

public interface VerifyStrategy {
    boolean isEnabled();

    boolean isCancelable();

    void verifyWithCallback(Activity context, VerifyInfo verifyInfo, PatternLockCallback2 lockCallback);

    void verifySilently(Activity context, VerifyInfo verifyInfo, PatternLockCallback2 lockCallback);

    void setEnabled(boolean enabled);
}
