/*
 * Builds the fixed, ordered list of seven tools for the sheet toolbar and returns it as a
 * ToolDescriptorSource.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

import java.util.ArrayList;
import java.util.List;

public class SheetToolList implements ToolDescriptorSource {

    /**
     * 样式 单元格 行列 插入 关注 撤销 重做
     */
    public List<AbstractToolDescriptor> descriptors = new ArrayList<>();

    public SheetToolList() {
        // 样式
        descriptors.add(new SheetFontToolDescriptor());
        // 单元格
        descriptors.add(new SheetCellToolDescriptor());
        // 行列
        descriptors.add(new SheetOperateToolDescriptor());
        // 插入
        descriptors.add(new SheetInsertToolDescriptor());
        // 关注
        descriptors.add(new FollowToolDescriptor());
        // 撤销
        descriptors.add(new UndoToolDescriptor());
        // 重做
        descriptors.add(new RedoToolDescriptor());
    }


    @Override
    public List<AbstractToolDescriptor> getDescriptors() {
        return descriptors;
    }

}
