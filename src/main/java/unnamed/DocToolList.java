/*
 * Builds the fixed, ordered set of seven tool descriptors for the document editor toolbar and
 * hands it out through ToolDescriptorSource.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

import java.util.ArrayList;
import java.util.List;

public class DocToolList implements ToolDescriptorSource {

    // 文档ToolBar顺序
    // 样式 对齐方式 插入 插入@ 插入待办 撤销 重做
    private List<AbstractToolDescriptor> toolDescriptors = new ArrayList<>();

    /**
     * Add order is toolbar order. Each DocToolList creates its own descriptor instances, so two
     * lists never share descriptor state.
     */
    public DocToolList() {
        // 样式
        toolDescriptors.add(new DocFontToolDescriptor());
        // 对齐方式
        toolDescriptors.add(new AlignToolDescriptor());
        // 插入
        toolDescriptors.add(new DocInsertToolDescriptor());
        // 插入@
        toolDescriptors.add(new AtToolDescriptor());
        // 插入待办
        toolDescriptors.add(new TodoToolDescriptor());
        // 撤销
        toolDescriptors.add(new UndoToolDescriptor());
        // 重做
        toolDescriptors.add(new RedoToolDescriptor());
    }


    @Override
    public List<AbstractToolDescriptor> getDescriptors() {
        // Returns the live list, not a copy, so a caller's changes alter this toolbar's tool set.
        return toolDescriptors;
    }
}
