/*
 * Contract for profile action entries: availability check, view creation and receiving the profile
 * context.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ProfileActionPlugin {
    boolean isAvailable();
    View createView(ViewGroup container, int position, int totalNum);
    void setProfileContext(ProfileContext context);
}
