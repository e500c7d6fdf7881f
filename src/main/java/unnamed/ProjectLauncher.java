/*
 * Abstract launcher whose load, start and release methods do nothing unless a subclass overrides
 * them.
 */
package unnamed;

import android.app.Activity;

public abstract class ProjectLauncher {
    public void loadProject(Activity activity, String bizType, DataListener2<ProjectState> listener) {
    }

    public void startProject(Activity mActivity, String mCorpId, String mProjectId) {
    }

    public void release() {
    }
}
