/*
 * Switches a shape's hyperlink cell between oldIndex and newIndex, where -1 means no link. Setting
 * an index through setOthers32728 is followed by applyFormat, which copies the link into the
 * shape's action setting. Setting -1 drops the cell object and turns an action of kind 1 back to
 * kind 0. Clear frees from cell table 30 the index not in use: oldIndex while applied, newIndex
 * once undone.
 */
package emo.pg.undo;

import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.undo.BaseEdit;
import emo.url.HyperLink;
import emo.pg.render.CellAttribute;
import emo.resource.text.presentation.ResourceKeys;
import emo.draw.shape.ShapeObject;

/**
 * 样式超链接编辑
 *
 */
public final class StyleEdit2 extends BaseEdit {
	
	private ShapeObject shape;
	private int oldIndex;
	private int newIndex;
	
	//当前是否应用
	private boolean applied = true;
	
	public StyleEdit2(ShapeObject shape, int oldIndex, int newIndex) {
		this.shape = shape;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	/**
	 * 应用样式
	 */
	private void applyFormat() {
		HyperLink hLink = (HyperLink) shape.getCellObjectA();
		CellAttribute attribute =  shape.getActionSetting();
		// Nothing is written unless both the link and the action setting exist.
		if(attribute == null || hLink == null) return;
		// For type 1 in mode 2, the link value becomes the spacing, with 4 mapped to 5. A value of
		// 7 gives spacing 7, plus the link's padding when its flag is 0. Other links get spacing 4
		// for the default link text and 11 otherwise.
		if(hLink.getType() == 1 && hLink.getMode() == 2) {
			int spacing = hLink.getValue();
			if(spacing == 4) {
				spacing = 5;
				attribute.setSpacing(spacing);
			} else {
				attribute.setSpacing(spacing);
				if(hLink.getFlag() == 0) {
					attribute.setPadding(hLink.getPadding());
				}
			}
		} else {
			if(hLink.getText().equals(ResourceKeys.LINK_TEXT)) {
				attribute.setSpacing(4);
			} else {
				attribute.setSpacing(11);
			}
		}
		attribute.setKind(1);
		attribute.setTitle(hLink.getText());
		attribute.setTargetIndex(shape.getCellIndexA());
	}
	
	public void clear() {
		super.clear();
		if(applied) {
			if(oldIndex != -1  && shape.getPathHolderA().getDocument() != null) {
				AuxSheet sheet = shape.getPathHolderA().getDocument().getSheet();
				CellOps.clearCellObject(sheet, 30, oldIndex, sheet.getID());
			}
		} else if(newIndex != -1  && shape.getPathHolderA().getDocument() != null) {
			AuxSheet sheet = shape.getPathHolderA().getDocument().getSheet();
			CellOps.clearCellObject(sheet, 30, newIndex, sheet.getID());
		}
		shape = null;
	}
	
	public boolean redo() {
		boolean applied = false;
		if(super.redo()) {
			this.applied = true;
			if(newIndex == -1) {
				//删除，同时删除属性标识
				shape.setCellObject((Object) null);
				if(shape.getActionSetting() != null && shape.getActionSetting().getKind() == 1) {
					shape.getActionSetting().setKind(0);
				}
			} else {
				shape.setOthers32728(newIndex);
				applyFormat();
			}
			applied = true;
		}
		return applied;
	}
	
	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			this.applied = false;
			if(oldIndex == -1) {
				shape.setCellObject((Object) null);
				if(shape.getActionSetting() != null && shape.getActionSetting().getKind() == 1) {
					shape.getActionSetting().setKind(0);
				}
			} else {
				shape.setOthers32728(oldIndex);
				applyFormat();
			}
			applied = true;
		}
		return applied;
	}
	
}
