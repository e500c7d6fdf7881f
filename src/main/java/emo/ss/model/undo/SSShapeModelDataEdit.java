/*
 * Keeps a copy of a sheet's shape data array from the auxiliary store and swaps it with the live
 * array on each undo or redo. After the stored array is installed, the shape model reloads and
 * reads its object IDs so that it matches the restored data. A null snapshot is written back as
 * null.
 */
package emo.ss.model.undo;

import emo.sheet.undo.BaseEdit;
import emo.sheet.AuxSheet;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.model.EIOModelUtilities;

/**
 *
 *
 * 存储Doors图形数据，以备Undo/Redo
 *
 */
public class SSShapeModelDataEdit extends BaseEdit
{
	private ObjectManager model; //图形模型

	private int[] allObjects; //图形信息数据

	/**
	 * 构造函数。
	 *  @param  model -图形模型对象。
	 */
	public SSShapeModelDataEdit(ObjectManager model)
	{
		this.model = model;
		Object obj = model.getSheet().getAuxSheet().getDoorsUnit(201, 43);
		if (obj != null)
		{
			allObjects = (int[]) EIOModelUtilities.cloneObject(obj);
		}
	}

	/**
	 *  回调的执行方法。
	 */
	private void undoOrRedo()
	{
		AuxSheet aux = model.getSheet().getAuxSheet();
		int[] objectsOld = null;
		Object oldObj = aux.getDoorsUnit(201, 43);
		if (oldObj != null)
		{
			objectsOld = (int[]) EIOModelUtilities.cloneObject(oldObj);
		}
		// The previous array becomes the value for the next call, which lets undo and redo
		// alternate.
		aux.setDoorsUnit(201, 43, allObjects);
		model.updateAutoLoad(true, true);
		model.getObjectIds();
		allObjects = objectsOld;
	}

	/**
	 *  删除资源。
	 */
	public void clear()
	{
		allObjects = null;
		model = null;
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
		undoOrRedo();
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
		undoOrRedo();
		return true;
	}

}
