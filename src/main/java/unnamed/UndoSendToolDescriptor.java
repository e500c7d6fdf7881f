/*
 * Command button keyed "send" and shown with the undo icon. It sends {"send": 1} and reads its
 * display type from the "send" data entry.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class UndoSendToolDescriptor extends CommandToolDescriptor {

    public UndoSendToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_undo);
        setToolbarType(ToolbarType.TypeCommand);

        extras = new HashMap<>();
        extras.put("send", 1);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"send"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public int getDisplayType() {
        // Only an Integer value is used. Anything else, or no data, gives 1, the same default as
        // the undo and redo tools.
        if (data != null && data.get("send") != null) {
            Object disable = data.get("send");
            if (disable instanceof Integer) {
                return (int) disable;
            }
        }
        return 1;
    }
}
