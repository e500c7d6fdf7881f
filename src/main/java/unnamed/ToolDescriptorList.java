/*
 * A tool source filled at run time: descriptors are appended one at a time and returned as a live
 * list.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

import java.util.ArrayList;
import java.util.List;

public class ToolDescriptorList implements ToolDescriptorSource {

    private List<AbstractToolDescriptor> descriptors = new ArrayList<>();

    public void addDescriptor(AbstractToolDescriptor descriptor) {

        // Null descriptors are ignored. Duplicates are kept, in the order they were added.
        if (descriptor != null) {
            if (descriptors == null) {
                descriptors = new ArrayList<>();
            }
            descriptors.add(descriptor);
        }
    }


    @Override
    public List<AbstractToolDescriptor> getDescriptors() {
        return descriptors;
    }
}
