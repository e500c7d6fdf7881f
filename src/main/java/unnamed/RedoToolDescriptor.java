/*
 * Redo command button. It sends {"redo": 1} from its extras and takes its display type from the
 * latest "redo" data entry.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class RedoToolDescriptor extends CommandToolDescriptor {

    public RedoToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_redo);
        setToolbarType(ToolbarType.TypeCommand);

        extras = new HashMap<>();
        extras.put("redo", 1);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"redo"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public int getDisplayType() {
        // Only an Integer value is used. A missing map, a missing key or another type, such as the
        // String "0", falls back to 1.
        if (data != null && data.get("redo") != null) {
            Object disable = data.get("redo");
            if (disable instanceof Integer) {
                return (int) disable;
            }
        }
        return 1;
    }
}
