package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

/**
 * Creates the property panel a main toolbar item opens: the descriptor names the panel class
 * (getControllerClass), built through its one-argument Context constructor.
 */
public final class ToolPanelFactory {

    private ToolPanelFactory() {
    }

    /** Null when the descriptor names no panel or the panel cannot be built. */
    public static ToolbarHost createPanel(AbstractToolDescriptor descriptor, Context context) {
        if (descriptor == null || context == null) {
            return null;
        }
        Class<? extends ToolbarHost> panelClass = descriptor.getControllerClass();
        if (panelClass == null) {
            return null;
        }
        try {
            return panelClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            TraceLogger2.logError("doc", "ToolPanelFactory", "cannot create " + panelClass.getName() + ": " + e);
            return null;
        }
    }
}
