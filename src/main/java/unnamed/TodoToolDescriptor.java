/*
 * To-do toggle button driven by the "list" value: it is on only when that value equals "tlist-0",
 * and toggling writes either that value or an empty string to switch it off.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class TodoToolDescriptor extends ToggleToolDescriptor {

    public TodoToolDescriptor() {
        icon = new ToolbarIcon(AppResources9.StringIds.icon_wd_check_box);
        this.setToolbarType(AbstractToolDescriptor.ToolbarType.TypeToggleButton);
    }

    @Override
    public boolean isToggled() {
        // Null data counts as off.
        return data != null ? "tlist-0".equals(data.get("list")) : false;
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"list"};
    }

    @Override
    public int getDisplayType() {
        return MapValueReader.getIntValue("tlist-0",data);
    }

    @Override
    public HashMap<String, Object> getToggleCommand(boolean on) {
        HashMap<String, Object> data = new HashMap<>();
        // For example, turning the button off yields {list=""}, which makes isToggled false once
        // the map has been applied.
        data.put("list", on ? "tlist-0": "");
        return data;
    }
    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }
}
