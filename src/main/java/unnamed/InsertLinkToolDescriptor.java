/*
 * Command button for inserting a link, placed on the command toolbar type.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class InsertLinkToolDescriptor extends CommandToolDescriptor {

    public InsertLinkToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_insertlink);
        setToolbarType(ToolbarType.TypeCommand);

        extras = new HashMap<>();
        // Unlike the image command, the payload value here is Boolean true rather than the integer
        // 1.
        extras.put("insertLink", true);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"insertLink"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public int getDisplayType() {
        return MapValueReader.getIntValue("insertLink", data);
    }
}
