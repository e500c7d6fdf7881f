/*
 * Describes the main-toolbar font tool for documents. It shows a fixed icon, claims eight
 * formatting keys and names DocFontPropertyPanel as the panel class that handles them.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.DocFontPropertyPanel;

// 文档样式
public class DocFontToolDescriptor extends AbstractToolDescriptor {

    public DocFontToolDescriptor() {
        icon = new ToolbarIcon(R.string.icon_wd_font);
        setToolbarType(ToolbarType.TypeMain);
    }

    @Override
    public String[] getSupportedKeys() {
        // The toolbar's data is matched against these eight keys. A new array is built on every
        // call, so one caller's changes to it never reach another.
        return new String[]{"bold", "italic", "strikethrough", "underline",
                "heading", "color", "highlight", "sz"};
    }

    @Override
    public ToolbarIcon getIcon() {
        return icon;
    }

    @Override
    public Class<DocFontPropertyPanel> getControllerClass() {
        return DocFontPropertyPanel.class;
    }
}
