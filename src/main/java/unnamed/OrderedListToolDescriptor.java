/*
 * Toggle button for ordered lists. It reads as on when "list" is "olist-0" and builds the "list"
 * command that turns the style on or off.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class OrderedListToolDescriptor extends ToggleToolDescriptor {

    public OrderedListToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_orderedlist);
        setToolbarType(ToolbarType.TypeToggleButton);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"list"};
    }

    @Override
    public boolean isToggled() {
        // A null data map reads as off, and so does any other list value such as "ulist-0".
        return data != null ? "olist-0".equals(data.get("list")) : false;
    }

    @Override
    public int getDisplayType() {
        // The display type is read under the "olist-0" key itself, not under "list".
        return MapValueReader.getIntValue("olist-0", data);
    }

    @Override
    public HashMap<String, Object> getToggleCommand(boolean isClick) {
        HashMap<String, Object> kv = new HashMap<>();
        kv.put("list", isClick ? "olist-0" : ""); //有序列表
        return kv;
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }
}
