package unnamed;

import android.os.Bundle;

/**
 * 控制基本生命周期的base callback
 *
 */
public interface LifecycleCallback<V extends PresenterView> {

    /**
     * 准备好
     */
    void onStart(Bundle transData);
}
