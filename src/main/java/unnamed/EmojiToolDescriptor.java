/*
 * Describes the emoji tool on the main toolbar: a single "emoji" key, a face icon, and
 * EmojiPropertyPanel as its panel.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.EmojiPropertyPanel;

/**
 * 表情
 */
public class EmojiToolDescriptor extends AbstractToolDescriptor {

    public EmojiToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_im_face);
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"emoji"};
    }

    @Override
    public int getDisplayType() {
        // Reads the "emoji" entry of the current data map as an int to pick how the tool is shown.
        // What a missing key yields is decided by MapValueReader.
        return MapValueReader.getIntValue("emoji", data);
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<EmojiPropertyPanel> getControllerClass() {
        return EmojiPropertyPanel.class;
    }

}
