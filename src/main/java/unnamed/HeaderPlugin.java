/*
 * Plugin contract that can be refreshed; its builder gets a context exposing the activity and the
 * header view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public interface HeaderPlugin {

    interface HeaderContext {

        Activity getActivity();

        View getHeaderView();

    }

    interface HeaderBuilder extends PluginFactory<HeaderContext, HeaderPlugin> {
    }

    void refresh();

}
