/*
 * Describes the main-toolbar entry for paragraph alignment: it shows a paragraph icon, takes the
 * "hAlign" and "list" values from incoming data, and names AlignPropertyPanel as the panel to open
 * when it is selected.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.AlignPropertyPanel;

public class AlignToolDescriptor extends AbstractToolDescriptor {

  private ToolbarIcon icon2 = new ToolbarIcon(AppResources9.StringIds.icon_wd_paragraph);
  public AlignToolDescriptor() {
    this.setToolbarType(AbstractToolDescriptor.ToolbarType.TypeMain);
  }

  @Override
  public String[] getSupportedKeys() {
    return new String[]{"hAlign", "list"};
  }

  @Override
  public ToolbarIcon getIcon() {
    return icon2;
  }

  @Override
  public Class<AlignPropertyPanel> getControllerClass() {
      return AlignPropertyPanel.class;
  }

}
