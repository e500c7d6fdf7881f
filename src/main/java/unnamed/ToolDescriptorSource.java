/*
 * Supplies the toolbar's descriptor list, which ToolbarController reads again on every data
 * update.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

import java.util.List;

public interface ToolDescriptorSource {

    List<AbstractToolDescriptor> getDescriptors();

}
