/*
 * Command button for inserting an image, placed on the command toolbar type.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class InsertImageToolDescriptor extends CommandToolDescriptor {

    public InsertImageToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_insertpictur);
        setToolbarType(ToolbarType.TypeCommand);

        // The extras carry the command payload {"insertImage": 1}, keyed the same as the single
        // supported key.
        extras = new HashMap<>();
        extras.put("insertImage", 1);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"insertImage"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public int getDisplayType() {
        // The state comes back under that same key and is read as an int.
        return MapValueReader.getIntValue("insertImage", data);
    }
}
