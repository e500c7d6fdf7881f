/*
 * Base for toolbar buttons that fire a command instead of opening a panel: subclasses fill extras,
 * which ToolbarController dispatches on press, and no controller class is given.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;

import java.util.HashMap;

public abstract class CommandToolDescriptor extends AbstractToolDescriptor {

    protected HashMap<String, Object> extras;

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    @Override
    public Class<? extends ToolPropertyScrollPanel> getControllerClass() {
        return null;
    }
}
