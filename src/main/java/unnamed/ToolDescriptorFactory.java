/*
 * Maps toolbar item keys to descriptor classes in a static registry, and each create call builds a
 * new descriptor through that class's no-argument constructor.
 */
package unnamed;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;

import java.util.HashMap;

public class ToolDescriptorFactory {

  /**
   * Filled once in the static initializer and only read afterwards.
   */
  private static HashMap<String, Class<? extends AbstractToolDescriptor>> registry = new HashMap<>();

  static{
    // text
    registry.put("text1", DocFontToolDescriptor.class);
    registry.put("text2", SheetFontToolDescriptor.class);
    registry.put("a-text", FontToolDescriptor.class);

    // insert
    registry.put("insert1",DocInsertToolDescriptor.class);
    registry.put("insert2",SheetInsertToolDescriptor.class);

    // operate
    registry.put("cell",SheetCellToolDescriptor.class);
    registry.put("line",SheetOperateToolDescriptor.class);

    // common
    // 文档所属关系
    registry.put("follow", FollowToolDescriptor.class);
    // 文档对齐方式
    registry.put("alignment", AlignToolDescriptor.class);
    // 艾特人
    registry.put("at", AtToolDescriptor.class);
    // 待办
    registry.put("todo", TodoToolDescriptor.class);
    // undo
    registry.put("undo", UndoToolDescriptor.class);
    // redo
    registry.put("redo",RedoToolDescriptor.class);
    // 加粗
    registry.put("bold", BoldToolDescriptor.class);
    // emoji
    registry.put("emoji", EmojiToolDescriptor.class);
    // image
    registry.put("image",InsertImageToolDescriptor.class);
    // 超链接
    registry.put("link",InsertLinkToolDescriptor.class);
    // 无序列表
    registry.put("ulist",UnorderedListToolDescriptor.class);
    // 有序列表
    registry.put("olist",OrderedListToolDescriptor.class);
    // undo send
    registry.put("send",UndoSendToolDescriptor.class);

  }

  /**
   * Returns null for an unknown key or when reflection fails; reflection errors are printed, not
   * thrown. For example, create("bold") returns a new BoldToolDescriptor and create("x") returns
   * null.
   */
  public static AbstractToolDescriptor create(String key) {
    Class<? extends AbstractToolDescriptor> aClass = registry.get(key);
    if (aClass != null) {
      try {
        // newInstance needs an accessible no-argument constructor, and any other exception thrown
        // by that constructor propagates to the caller.
        return aClass.newInstance();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
