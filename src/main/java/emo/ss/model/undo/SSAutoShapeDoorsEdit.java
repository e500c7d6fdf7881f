/*
 * Records the insertion or deletion of one shape in a sheet's auxiliary store, keyed by
 * doorsNumber, and replays it on undo and redo. For types 0 and 2, undo removes the shape's ID
 * from the shape model, and type 0 also takes the stored shape out and keeps it in object. Redo
 * puts that object back and inserts the ID again at index. Type 1 works the other way round, and
 * its constructor already takes the shape out unless deleteType is 2. After each replay, the
 * object editor of the active table is refreshed.
 */
package emo.ss.model.undo;

import emo.sheet.undo.BaseEdit;
import emo.hit.EditView;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.dialog.ViewOptions;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.model.CommentsUtility;
import emo.ss.model.Sheet;

/**
 *  指定图形不移动不改变单元格大小之类的撤销
 *
 */
public class SSAutoShapeDoorsEdit extends BaseEdit
{
	/**
	 *  图形插入位置索引
	 */
	int index;

	int doorsNumber;

	/**
	 *  所属表对象
	 */
	Sheet sheet;

	/**
	 *  操作类型
	 */
	int type;

	/**
	 *  删除类型
	 */
	int deleteType;

	/**  图形对象 */
	ShapeObject object;

	/**
	 * 
	 * @param type  操作类型
	 * @param deleteType  删除类型
	 * @param sheet  所属的表对象
	 * @param index  图形插入位置索引
	 * @param doorsNumber  图形控件卡口编号
	 */
	public SSAutoShapeDoorsEdit(int type, int deleteType, Sheet sheet, int index, int doorsNumber)
	{
		this.index = index;
		this.doorsNumber = doorsNumber;
		this.sheet = sheet;
		this.type = type;
		this.deleteType = deleteType;
		// A type 1 edit takes the shape out at construction and keeps it in object, ready for undo
		// to put back. With deleteType 2 the store is left alone and only the ID is toggled.
		if ((type == 1) && (deleteType != 2))
		{
			object = ((ShapeObject) sheet.getAuxSheet().getCellObject(49, doorsNumber));
			sheet.getAuxSheet().modifyCellObject(49, doorsNumber, null);
		}
	}

	/**
	 *  撤销或重做图形的插入/删除。
	 */
	@SuppressWarnings("incomplete-switch")
	private void undoOrRedo(boolean undo)
	{
		// l becomes 1 when the handled shape has mode value 10, and that triggers the
		// comment-option update further down.
		int l = 0;
		//本行为图形对象，仅仅处理图形对象的EDIT
		ObjectManager sm = sheet.getShapeModel();
		switch (type)
		{
		case 0:
		case 2:
			if (undo)
			{
				sm.removeFromIds(doorsNumber);
				if (type == 0)
				{
					// The shape is read again from the store here, because a type 0 edit has no
					// object until undo takes it out.
					if ((object = (ShapeObject) sheet.getAuxSheet().getCellObject(49, doorsNumber)) != null)
					{
						l = object.getModeValue() == 10 ? 1 : 0;
						sheet.getAuxSheet().modifyCellObject(49, doorsNumber, null);
						if (object != null)
							object.handleInput(sheet.getBook().getMainSave(), sheet.getAuxSheet(), 49, object.getId(),
									true, 0);
					}
				}
			}
			else
			{
				// The held shape is written back and object is cleared, so that object is set only
				// while a shape is out of the store.
				if (object != null && type == 0)
				{
					sheet.getAuxSheet().modifyCellObject(49, doorsNumber, object);
					l = object.getModeValue() == 10 ? 1 : 0;
					if (object != null)
						object.handleInput(sheet.getBook().getMainSave(), sheet.getAuxSheet(), 49, object.getId(),
								false, 0);
					object = null;
				}
				// The ID is inserted again only when the store holds a shape at doorsNumber.
				if (sheet.getAuxSheet().getCellObject(49, doorsNumber) != null)
				{
					sm.insertId(index, doorsNumber);
				}
			}
			break;
		case 1:
			if (undo)
			{
				if (deleteType != 2)
				{
					// With no held shape this writes null, and the ID is then restored only if a
					// shape is still present.
					sheet.getAuxSheet().modifyCellObject(49, doorsNumber, object);
					if (object != null)
					{
						object.handleInput(sheet.getBook().getMainSave(), sheet.getAuxSheet(), 49, object.getId(),
								false, 0);
						l = object.getModeValue() == 10 ? 1 : 0;
					}
					object = null;
				}
				if (sheet.getAuxSheet().getCellObject(49, doorsNumber) != null)
					sm.insertId(index, doorsNumber);
			}
			else
			{
				sm.removeFromIds(doorsNumber);
				if (deleteType != 2)
				{
					object = ((ShapeObject) sheet.getAuxSheet().getCellObject(49, doorsNumber));
					sheet.getAuxSheet().modifyCellObject(49, doorsNumber, null);
					if (object != null)
					{
						object.handleInput(sheet.getBook().getMainSave(), sheet.getAuxSheet(), 49, object.getId(),
								true, 0);
						l = object.getModeValue() == 10 ? 1 : 0;
					}
				}
			}
			break;
		}
		// The options flag is set to whether the sheet still contains any comment.
		if (l != 0)
		{
			// 如果批注更改，则重新设置Options配置项
			if (!CommentsUtility.hasCommentInSheet(sheet))
			{
				ViewOptions.instance.changed = false;
			}
			else
			{
				ViewOptions.instance.changed = true;
			}
		}
		// An editing session with nothing selected is stopped, line editing is switched off, and
		// the view is marked as changed.
		ObjectEditor mediator = MainApp.getActiveTable().getMediator();
		if (mediator != null)
		{
			if (mediator.getView().isEditing() && mediator.getSelectedObjects() == null)
			{
				mediator.stopAll();
			}
			mediator.getView().setLineEdit(false);
			((EditView) mediator.getView()).setChanged(true);
		}
	}

	/**
	 *  删除资源。
	 */
	public void clear()
	{
		// object is set when a shape is taken out of the store and cleared when it is put back, so
		// disposing it here affects only a shape that is out of the store.
		sheet = null;
		if (object != null)
		{
			object.clear(object.getCellStore(), 49, object.getCellStore().getID());
			object.dispose();
			object = null;
		}
	}

	/**
	 *  重做。
	 *
	 *  @return   boolean    重做成功 true/失败 false
	 */
	public boolean redo()
	{
		if (!super.redo())
			return false;
		undoOrRedo(false);
		return true;
	}

	/**
	 *  撤销。
	 *
	 *  @return   boolean    撤销成功 true/失败 false
	 */
	public boolean undo()
	{
		if (!super.undo())
			return false;
		undoOrRedo(true);
		return true;
	}

}
