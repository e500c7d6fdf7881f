/*
 * Outcome callbacks: success, failure with an event code, or a step with its Activity.
 */
package unnamed;

import android.app.Activity;

public interface PatternLockCallback {

    void onSuccess();
    void onFailure(int event);
    void onStep(int event, Activity from);
}
