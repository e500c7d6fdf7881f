/*
 * Describes the document insert tool on the main toolbar. It uses the picture-insert icon, claims
 * four insertion keys and names DocInsertPropertyPanel as its panel.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.DocInsertPropertyPanel;

// 文档插入
public class DocInsertToolDescriptor extends AbstractToolDescriptor {

    public DocInsertToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_insertpictur); // 插入图片的ICON
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        // Only these four keys are claimed here. The sheet insert descriptor claims just the first
        // two, image and link.
        return new String[]{"insertImage", "insertLink", "insertTable", "hr"};
    }


    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<? extends ToolPropertyScrollPanel> getControllerClass() {
        // Returns a class, not an instance, so creating the panel from it is left to the caller.
        return DocInsertPropertyPanel.class;
    }
}
