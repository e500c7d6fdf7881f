/*
 * Describes the cell-settings tool on the sheet toolbar: border, wrap and highlight keys, the icon
 * held in icon3, and SheetFramePropertyPanel as its panel.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.SheetFramePropertyPanel;

public class SheetCellToolDescriptor extends AbstractToolDescriptor {
    // 单元格

    private ToolbarIcon icon3 = new ToolbarIcon(R.string.icon_wd_cellsetting);

    public SheetCellToolDescriptor() {
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        // "highlight" is also claimed by the document font tool, but the two descriptors sit in
        // different tool lists.
        return new String[]{"borderType", "borderColor", "borderStyle", "highlight", "wordWrap"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon3;
    }

    @Override
    public Class<? extends ToolPropertyScrollPanel> getControllerClass() {
        return SheetFramePropertyPanel.class;
    }

}
