/*
 * Plugin contract attached to a view; its builder gets a context exposing the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public interface ToolbarPlugin {

    interface ToolbarContext {

        Activity getActivity();

    }

    interface ToolbarBuilder extends PluginFactory<ToolbarContext, ToolbarPlugin> {
    }

    void attachView(View view);

}
