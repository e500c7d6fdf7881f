/*
 * Bold toggle button: its state comes from the integer "bold" entry of the descriptor's data and
 * counts as on only when that value equals 1; toggling produces a one-entry command map.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;

import java.util.HashMap;

public class BoldToolDescriptor extends ToggleToolDescriptor {

    public BoldToolDescriptor() {
        icon = new ToolbarIcon(AppResources9.StringIds.icon_wd_bold);
        this.setToolbarType(AbstractToolDescriptor.ToolbarType.TypeToggleButton);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"bold"};
    }

    @Override
    public boolean isToggled() {
        return getDisplayType() == 1;
    }

    @Override
    public int getDisplayType() {
        return MapValueReader.getIntValue("bold",data);
    }

    /**
     * For example, switching on yields {bold=true}; ToolbarController applies this map to the
     * descriptors locally and then dispatches it.
     */
    @Override
    public HashMap<String, Object> getToggleCommand(boolean on) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("bold", on);
        return data;
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }
}
