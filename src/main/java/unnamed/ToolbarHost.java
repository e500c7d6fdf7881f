/*
 * Interface for a toolbar that accepts tool descriptors, key/value listeners and a delegate for
 * showing sub-panels.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

public interface ToolbarHost {

    void addToolDescriptor(AbstractToolDescriptor descriptor);

    void addListener(KeyValueListener listener);

    void setSubPanelShowDelegate(SubPanelShowDelegate subPanelShowDelegate);
}
