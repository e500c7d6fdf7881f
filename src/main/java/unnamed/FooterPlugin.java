/*
 * Plugin contract providing a footer view; its builder gets a context exposing the host activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public interface FooterPlugin {

    interface FooterContext {

        Activity getActivity();

    }

    interface FooterBuilder extends PluginFactory<FooterContext, FooterPlugin> {
    }

    View getFooterView();

}
