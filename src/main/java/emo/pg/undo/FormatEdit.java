/*
 * Swaps the source group shape attached to each of several slide layouts. The constructor captures
 * each layout's current source as the old format. The new formats are captured from the layouts on
 * the first undo, before the old ones are reattached. Both undo and redo reattach the formats
 * through attachSourceWithCheck(…, false) and then fire selection event 101 to all views.
 */
package emo.pg.undo;

import emo.pg.data.PresentationModel;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.view.ViewScope;
import emo.sheet.undo.BaseEdit;

/**
 * 格式编辑操作类
 * 用于处理幻灯片母版格式的撤销/重做操作
 */
public final class FormatEdit extends BaseEdit {

	/** 操作所属的演示模型 */
	private PresentationModel owner;
	/** 要编辑的幻灯片布局数组 */
	private SlideLayout[] targets;

	/** 旧的格式数组 */
	private GroupShape[] oldFormats;
	/** 新的格式数组 */
	private GroupShape[] newFormats;

	/** 当前编辑的格式组形状 */
	private GroupShape format;

	/**
	 * 构造函数
	 * @param ivksThis 演示模型
	 * @param targets 幻灯片布局数组
	 * @param format 格式组形状
	 */
	public FormatEdit(PresentationModel ivksThis, SlideLayout[] targets, GroupShape format) {
		this.owner = ivksThis;
		this.targets = targets;
		this.format = format;
		// The old formats are taken when the edit is constructed. The edit must therefore be built
		// before the new format is attached to the layouts.
		oldFormats = new GroupShape[targets.length];
		// 保存所有目标幻灯片的旧格式
		for (int i = 0; i < targets.length; i++) {
			oldFormats[i] = targets[i].getSourceSlide();
		}
	}

	/**
	 * 清理资源
	 */
	@Override
	public void clear() {
		super.clear();
		owner = null;
		targets = null;
		if (oldFormats != null) {
			for (int i = 0; i < oldFormats.length; i++) {
				oldFormats[i] = null;
			}
			oldFormats = null;
		}
		if (format != null) {
			format = null;
		}
	}

	/**
	 * 重做操作
	 * @return 操作是否成功
	 */
	@Override
	public boolean redo() {
		boolean success = false;
		if (super.redo()) {
			// 应用新的格式到所有目标幻灯片
			for (int i = 0; i < targets.length; i++) {
				// newFormats is filled only inside undo, so redo reapplies exactly what the first
				// undo captured.
				targets[i].attachSourceWithCheck(newFormats[i], false);
			}
			// 发送状态改变事件
			SelectionEvent event = new SelectionEvent(owner, 101);
			event.setView(ViewScope.All);
			owner.fireSelectionEvent(event);
			success = true;
		}
		return success;
	}

	/**
	 * 撤销操作
	 * @return 操作是否成功
	 */
	@Override
	public boolean undo() {
		boolean success = false;
		if (super.undo()) {
			// 如果新格式未初始化，则保存当前格式为新格式
			if(newFormats == null){
				newFormats = new GroupShape[targets.length];
				for (int i = 0; i < targets.length; i++) {
					// The capture must come before the old formats are reattached below; otherwise
					// newFormats would record the old shapes.
					newFormats[i] = targets[i].getSourceSlide();
				}
			}
			// 恢复所有目标幻灯片到旧的格式
			for (int i = 0; i < targets.length; i++) {
				targets[i].attachSourceWithCheck(oldFormats[i], false);
			}
			// 发送状态改变事件
			SelectionEvent event = new SelectionEvent(owner, 101);
			event.setView(ViewScope.All);
			owner.fireSelectionEvent(event);
			success = true;
		}
		return success;
	}
}
