/*
 * Toggle button for unordered lists, the counterpart of the ordered list tool. It is on when
 * "list" equals "ulist-0", and its command writes that value or an empty string.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class UnorderedListToolDescriptor extends ToggleToolDescriptor {
    public UnorderedListToolDescriptor() {
        this.icon = new ToolbarIcon(R.string.icon_wd_unorderedlis);
        this.setToolbarType(ToolbarType.TypeToggleButton);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"list"};
    }

    @Override
    public boolean isToggled() {
        // Both list tools read the same "list" key, so for any one data map at most one of them is
        // toggled.
        return this.data != null ? "ulist-0".equals(this.data.get("list")) : false;
    }

    @Override
    public int getDisplayType() {
        // The display type is read under "ulist-0" itself, not under "list".
        return MapValueReader.getIntValue("ulist-0", this.data);
    }

    @Override
    public HashMap<String, Object> getToggleCommand(boolean isClick) {
        HashMap<String, Object> kv = new HashMap<>();
        kv.put("list", isClick ? "ulist-0" : "");
        return kv;
    }

    @Override
    public ToolbarIcon getIcon() {
        return this.icon;
    }
}
