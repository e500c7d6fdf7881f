/*
 * Base for on/off toolbar buttons: by default it reports off and has no command, and
 * ToolbarController asks subclasses for a toggle map to apply and dispatch when they are pressed.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;

import java.util.HashMap;

public abstract class ToggleToolDescriptor extends AbstractToolDescriptor {

    public boolean isToggled() {
        return false;
    }

    public  HashMap<String, Object> getToggleCommand(boolean on){
        return null;
    }

    @Override
    public Class<? extends ToolPropertyScrollPanel> getControllerClass() {
        return null;
    }
}
