/*
 * The view side of a presenter pairing: it takes a presenter and may expose a root view.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

public interface PresenterView<VO, P extends LifecycleCallback> {

    void setPresenter(P presenter);

    /**
     * 获取UI-view
     */
    @Nullable
    View getContentView();
}
