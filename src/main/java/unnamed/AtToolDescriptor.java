/*
 * Defines a command-type toolbar button for mentions: pressing it dispatches a fixed extras map
 * instead of opening a panel, and its display type is read from the "at" entry of the descriptor's
 * data.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;

import java.util.HashMap;

public class AtToolDescriptor extends CommandToolDescriptor {

    public AtToolDescriptor() {
        icon = new ToolbarIcon(AppResources9.StringIds.icon_wd_at);
        this.setToolbarType(AbstractToolDescriptor.ToolbarType.TypeCommand);
        // ToolbarController.onApply dispatches this map unchanged when the button is pressed, so
        // the mention flag is the whole command.
        extras = new HashMap<>();
        extras.put("mention",true);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"at"};
    }

    @Override
    public int getDisplayType() {
        return MapValueReader.getIntValue("at",data);
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<? extends ToolPropertyScrollPanel> getControllerClass() {
        return null;
    }
}
