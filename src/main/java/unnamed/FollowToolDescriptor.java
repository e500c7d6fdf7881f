/*
 * Describes the follow tool for the main toolbar. It claims five follow-related keys and names
 * FollowPropertyPanel as its panel.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.FollowPropertyPanel;

public class FollowToolDescriptor extends AbstractToolDescriptor {

    public FollowToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_addfollowing);
        // Unlike the other descriptors here, this icon starts with its red dot turned on.
        icon.setShowRedDot(true);
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"followAll", "showAllFollow", "followArea", "showFollowChange", "removeAllFollow"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<FollowPropertyPanel> getControllerClass() {
        return FollowPropertyPanel.class;
    }

}
