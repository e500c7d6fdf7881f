/*
 * Undo command button. It sends {"undo": 1} from its extras and reads its display type from the
 * latest "undo" data entry.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class UndoToolDescriptor extends CommandToolDescriptor {

    public UndoToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_undo);
        setToolbarType(ToolbarType.TypeCommand);

        extras = new HashMap<>();
        extras.put("undo", 1);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"undo"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public int getDisplayType() {

        // An Integer is returned as it is, so 0 gives 0. A missing map, a missing key or a
        // non-Integer value gives 1.
        if (data != null && data.get("undo") != null) {
            Object disable = data.get("undo");
            if (disable instanceof Integer) {
                return (int) disable;
            }

        }

        return 1;
    }
}
