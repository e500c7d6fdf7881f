/*
 * Keeps the ordered list of shapes drawn on one chart view. The shapes themselves sit in the edit
 * helper's cell-object table 49, and `objectIds` holds their slot numbers in that table in drawing
 * order. Adding or inserting a shape stores it in table 49, gives it a fresh level from
 * `nextObjectId`, records its slot with `appendId` or `insertId`, and returns `ChartObjectCommand`
 * edits (type 0 add, 1 remove, 2 insert of an already stored shape) wrapped in a `CompoundEdit`.
 * `appendId`, `insertId` and `removeId` each end in `saveIds`, which persists the list as a
 * `CellRefObject` in table 95 under the chart's `ChartFlagAttr` entry 32703. `reloadIds` and
 * `loadIdTable` read that list back.
 */
package emo.sheet.view;

import com.android.java.awt.Point;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartFlagAttr;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.chart.undo.ChartObjectCommand;
import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.hit.SelectionListener;
import app.text.warp.GroupLayout;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import emo.sheet.CellOps;
import emo.sheet.CellRefObject;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBooks;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.WPEditUtil;

import unnamed.Point2D;
import unnamed.Bounds;

public class SheetObjectList
  implements ObjectContainer {
  /**
   * Chart view whose `editHelper` holds tables 49 and 95 and whose `chartIndex` picks the
   * attribute row used for the id table and the level counter.
   */
  private ChartView context;
  private Sheet sheet;
  /**
   * Number of valid entries in `objectIds`; after `ensureCapacity` the array can be longer until
   * `saveIds` trims it.
   */
  private int count;
  private boolean dirty = false;
  /**
   * Slots in table 49 in list order; null until the first id is added, and positions in it are
   * what `getLayer` and the edit commands use.
   */
  private int[] objectIds;
  /**
   * The object that `saveIds` writes into table 95; `loadIdTable` replaces it with a loaded table.
   */
  private CellRefObject idTable;
  
  public SheetObjectList(ChartView chartView) {
    this.sheet = (Sheet)chartView.editHelper.getMainSheet();
    this.objectIds = null;
    this.context = chartView;
    this.idTable = new CellRefObject(49, null);
  }
  
  /**
   * Stores the shape in a new slot of table 49, stamps that slot on the shape as its group index
   * and returns it, so the slot is the id later kept in the list.
   */
  private int attach(ShapeObject shape) {
    int i = this.context.editHelper.setCellObject(49, shape);
    shape.setGroupIndex(i);
    return i;
  }
  
  /**
   * Grows to twice the requested length so repeated appends rarely copy: length 4 with minLength 5
   * gives a new array of 10. Otherwise the same array comes back.
   */
  private int[] ensureCapacity(int[] array, int minLength) {
    if (minLength >= 0 && array.length < minLength) {
      int[] ids = new int[minLength * 2];
      System.arraycopy(array, 0, ids, 0, array.length);
      array = ids;
    }
    return array;
  }
  
  @Override
  public UndoableEdit addObject(ShapeObject shape) {
    return addSingle(shape, true);
  }
  
  public UndoableEdit addObjects(ShapeObject[] shapes) {
    int k;
    // Both start at the largest float so the first origin seen replaces them; they end as the
    // smallest X and Y origins of the batch.
    float i = 3.402823E38F;
    float j = 3.402823E38F;
    CompoundEdit edit = new CompoundEdit();
    int m = shapes.length;
    // the box round the shapes (GroupLayout.getBounds)
    Bounds bounds = GroupLayout.getBounds(shapes);
    int  n= this.context.getWidth();
    int i1 = this.context.getHeight();
    if (n < bounds.getWidth() || i1 < bounds.getHeight()) {
      // The shapes do not fit into the view: each one is placed at (3, 3)
      for (k = 0; k < m; k++) {
        int i3 = shapes[k].getId();
	    int i2 = appendId(i3);
        // Each shape and, through `assignChildIds`, every nested sub-shape gets its own level.
        shapes[k].setLevel(nextObjectId());
        assignChildIds(shapes[k]);
        shapes[k].setWrapMode((byte)3);
        shapes[k].setBounds3(3.0F, 3.0F, shapes[k].getWidth(), shapes[k].getHeight());
        shapes[k].snapToOffset();
        ChartRenderer.updateChartBounds(shapes[k], this.context);
        // The command records the list position returned by `appendId`, not the slot id.
        edit.addEdit(new ChartObjectCommand(0, -1, this.context, i2, i3));
      }
    } else {
      for (k = 0; k < m; k++) {
        int i2 = appendId(shapes[k].getId());
        shapes[k].setLevel(nextObjectId());
        assignChildIds(shapes[k]);
        shapes[k].setWrapMode((byte)3);
        shapes[k].snapToOffset();
        float f1 = shapes[k].getOriginX();
        float f2 = shapes[k].getOriginY();
        // Running minimum: with origins (50, 80) and (20, 100) the loop ends with i = 20 and j =
        // 80.
        i = f1 < i ? f1 : i;
        j = f2 < j ? f2 : j;
        edit.addEdit(new ChartObjectCommand(0, -1, this.context, i2, shapes[k].getId()));
      }
      // Shift the shapes by the negative of their smallest origin
      float f3 = -i;
      float f4 = -j;
      // every shape moved by the same offsets (ShapeObject.adjustBounds: left, top, right, bottom)
      for (k = 0; k < m; k++) {
        shapes[k].adjustBounds(f3, f4, f3, f4, 0);
      }
    }
    edit.end();
    return edit;
  }
  
  /**
   * Depth-first, clears each sub-shape's layout and gives it a fresh level, then descends into
   * nested groups; shapes that are not groups and groups with no sub-shapes are left as they are.
   */
  private void assignChildIds(ShapeObject shape) {
    if (shape instanceof RotatableGroup) {
      ShapeObject[] children = ((RotatableGroup)shape).getSubShapes();
      if (children != null) {
        int i = children.length;
        for (int j = 0; j < i; j++) {
          children[j].clearLayout();
          children[j].setLevel(nextObjectId());
          assignChildIds(children[j]);
        }
      }
    }
  }
  
  /**
   * With `renumber` true the shape and its direct children get new levels, its chart bounds are
   * updated and an add command at position `count - 1` (the slot just appended) is returned. With
   * `renumber` false the shape is still stored and listed but keeps its levels and null is
   * returned. A null shape changes nothing.
   */
  public UndoableEdit addSingle(ShapeObject shape, boolean renumber) {
    ChartObjectCommand command = null;
    if (!renumber) this.dirty = true;
    if (shape != null) {
      if (renumber) {
        if ((shape instanceof RotatableGroup)) {
          shape.setLevel(nextObjectId());
          ShapeObject[] children = ((RotatableGroup)shape).getChildShapes();
          for (int i = 0; i < children.length; i++)
            children[i].setLevel(nextObjectId());
        } else {
          shape.setLevel(nextObjectId());
        }
      }
      shape.setWrapMode((byte)3);
      if (shape.isTypeTwentyTwo()) {
        ((RotatableGroup)shape).initDefaults();
      }
      if (renumber) {
        ChartRenderer.updateChartBounds(shape, this.context);
      }
      // `attach` runs before `appendId`, so the list only ever holds a slot that table 49 already
      // has.
      appendId(attach(shape));
      if (renumber) command = new ChartObjectCommand(0, -1, this.context, this.count - 1, shape.getId());
    }
    return (UndoableEdit)command;
  }
  
  @Override
  public void addStateChangeListener(SelectionListener listener) {}
  
  /**
   * A negative index or a null shape gives null and no change. Only a shape whose level is still
   * -1 is renumbered, and its children are checked only in that case.
   */
  public UndoableEdit insertAt(int index, ShapeObject shape, boolean clip) {
    ChartObjectCommand command = null;
    if ((index >= 0) && (shape != null)) {
      int i;
      if (shape.getLevel() == -1) {
        shape.setLevel(nextObjectId());
        if ((shape instanceof RotatableGroup)) {
          ShapeObject[] children = ((RotatableGroup)shape).getChildShapes();
          for (int j = 0; j < children.length; j++)
            if (children[j].getLevel() == -1) {
              children[j].setLevel(nextObjectId());
            }
        }
      }
      ChartRenderer.updateChartBounds(shape, this.context);
      i = shape.getId();
      // The shape gets a new slot (type 0 command) only when `clip` is false and its id is -1 or
      // its slot holds a different object; otherwise its existing id is reused with a type 2
      // command.
      if ((!clip) && ((i == -1) || (shape != this.context.editHelper.getCellObject(49, i)))) {
        i = attach(shape);
        command = new ChartObjectCommand(0, -1, this.context, index, i);
      } else {
        command = new ChartObjectCommand(2, -1, this.context, index, i);
      }
      insertId(index, i);
    }
    return (UndoableEdit)command;
  }
  
  @Override
  public UndoableEdit insertObject(int index, ShapeObject shape, int type) {
    return insertAt(index, shape, false);
  }
  
  @Override
  public UndoableEdit insertObjects(ShapeObject[] shapes, int index, int mode, boolean keepEdit) {
    CompoundEdit edit = new CompoundEdit();
    for (int i = 0; i < shapes.length; i++) {
      if (index == -1) {
        edit.addEdit(addObject(shapes[i]));
      } else {
        edit.addEdit(insertAt(index, shapes[i], false));
        index++;
      }
    }
    edit.end();
    if (!keepEdit) {
      edit.die();
      edit = null;
    }
    return edit;
  }
  
  /**
   * Returns the new entry's position, for example 3 when the list already held three ids.
   */
  public int appendId(int id) {
    if (this.objectIds == null) {
      this.objectIds = new int[1];
      this.objectIds[0] = id;
      this.count = 1;
    } else {
      this.objectIds = ensureCapacity(this.objectIds, this.count + 1);
      this.objectIds[this.count] = id;
      this.count += 1;
    }
    saveIds();
    return this.count - 1;
  }
  
  // Stores the id list in the row's attributes (cell object table 95)
  public void saveIds() {
    if (this.objectIds != null) {
      int[] ids;
      // Dropping spare capacity here makes the stored table hold exactly `count` ids.
      if (this.count < this.objectIds.length) {
        ids = new int[this.count];
        System.arraycopy(this.objectIds, 0, ids, 0, this.count);
        this.objectIds = ids;
      }
      ChartFlagAttr flagAttr = (ChartFlagAttr)this.context.editHelper.getRowObject(this.context.chartIndex)[0];
      this.idTable.setRowIndices(this.objectIds);
      // Entry 32703 of the flag attribute holds the table 95 slot of the id table; when no table
      // is found there a new slot is created and written back below.
      int i = CellOps.getEncodedCellRef(flagAttr.getOthers(), 32703);
      CellRefObject idTableObject = (CellRefObject)this.context.editHelper.getCellObject(95, i);
      if (idTableObject == null) {
        i = this.context.editHelper.setCellObject(95, this.idTable);
      } else {
        this.context.editHelper.modifyCellObject(95, i, this.idTable);
      }
      flagAttr.setOthers(CellOps.setIntEntryNoFlags(flagAttr.getOthers(), 32703, i, false));
      this.context.editHelper.modifyCellObject(this.context.chartIndex, 0, flagAttr);
      // The updated flag attribute is applied through the root command manager so the change goes
      // through the chart's command path.
      flagAttr.applyChartEffect(this.context.editHelper.getParent().getRootContext().getCommandManager(), this.context.editHelper, this.context.chartIndex, 0, false, 0);
    }
  }
  
  /**
   * Shifts the entries from `index` to the end one place right: [7, 8, 9] with id 5 at index 1
   * becomes [7, 5, 8, 9]. An empty list ignores `index` and starts with the single id.
   */
  public void insertId(int index, int id) {
     if (this.objectIds == null) 
	 {
         this.objectIds = new int[1];
         this.objectIds[0] = id;
         this.count = 1;
     } 
	 else 
	 {
         this.objectIds = ensureCapacity(this.objectIds, this.count + 1);
         for (int i = this.count; i > index; i--)
             this.objectIds[i] = this.objectIds[(i - 1)];
         this.objectIds[index] = id;
         this.count += 1;
     }
     saveIds();
  }
  
  /**
   * Null when the view has no edit helper or slot `id` of table 49 is empty.
   */
  public emo.draw.shape.ShapeObject getObject(int id)
  {
    Object object = null;
    if (this.context.editHelper == null) {      
		return null;
    }
    object = this.context.editHelper.getCellObject(49, id);
    if (object != null) {
      object = (ShapeObject)object;
    } else {
      object = null;
    }
    return (emo.draw.shape.ShapeObject)object;
  }
  
  @Override
  public emo.draw.shape.ShapeObject[] getCurrentObjects() {
    return getObjectsFiltered(0);
  }
  
  @Override
  public double getGridHeight() {
    return 1.0D;
  }
  
  @Override
  public double getGridWidth() {
    return 1.0D;
  }
  
  @Override
  public int getLayer(emo.draw.shape.ShapeObject shapeObject) {
    int i = 1;
    if (this.objectIds != null) {
      for (int j = 0; j < this.count; j++) {
        ShapeObject listed = getObject(this.objectIds[j]);
        if ((listed != null) && (listed.equals(shapeObject))) {
          i = j;
          break;
        }
      }
    }
    return i;
  }
  
  @Override
  public Point2D getOrigin() {
    return new Point(0, 0);
  }
  
  @Override
  public boolean isConstrainGrid() {
    return false;
  }
  
  @Override
  public UndoableEdit removeObject(emo.draw.shape.ShapeObject shapeObject, int mode) {
    CompoundEdit edit = null;
    if (shapeObject != null) {
      int i = shapeObject.getId();
      int j = removeId(i);
      if (mode != 0) {
        int k = shapeObject.getKindCode();
        if (k == 10) {
          shapeObject.clearLayout();
        }
      }
      edit = new CompoundEdit();
      if (j != -1) {
        ChartObjectCommand command = new ChartObjectCommand(1, mode, this.context, j, shapeObject.getId());
        edit.addEdit(command);
        edit.end();
      } else {
        edit = null;
      }
      if (mode != 2)
        clearObject(shapeObject);
    }
    return edit;
  }
  
  @Override
  public UndoableEdit removeObjects(emo.draw.shape.ShapeObject[] shapes, int mode) {
    CompoundEdit edit = new CompoundEdit();
    for (int i = 0; i < shapes.length; i++) {
      UndoableEdit removeEdit = removeObject(shapes[i], mode);
      edit.addEdit(removeEdit);
    }
    edit.end();
    return edit;
  }
  
  @Override
  public void removeStateChangeListener(SelectionListener listener) {}
  
  /**
   * Removes only the first match into an exact-size array and saves; [4, 6, 9] without 6 becomes
   * [4, 9] and returns 1. An unknown id returns -1 and saves nothing.
   */
  public int removeId(int id) {
    int i = -1;
    for (int j = 0; j < this.count; j++) {
      if (this.objectIds[j] == id) {
        int[] ids = new int[this.count - 1];
        System.arraycopy(this.objectIds, 0, ids, 0, j);
        System.arraycopy(this.objectIds, j + 1, ids, j, this.count - j - 1);
        this.objectIds = ids;
        this.count -= 1;
        i = j;
        saveIds();
        break;
      }
    }
    return i;
  }
  
  /**
   * Unlike `resetContext`, also takes the sheet from the new view's main sheet.
   */
  public void setContext(ChartView chartView) {
    this.context = chartView;
    this.sheet = ((Sheet)chartView.editHelper.getMainSheet());
  }
  
  /**
   * During book recovery each listed shape's group index is reset to its slot, and any shape whose
   * content is a `ShapeTextObject` gets its document handler reset.
   */
  private void restoreObjects() {
    if (this.objectIds != null) {
      for (int i = 0; i < this.count; i++) {
        ShapeObject shape = getObject(this.objectIds[i]);
        if ((this.sheet != null) && (this.sheet.getBook() != null) && (this.sheet.getBook().isRecovering()) && (shape != null)) {
          shape.setGroupIndex(this.objectIds[i]);
        }
        if ((shape != null) && ((shape.getContent() instanceof ShapeTextObject))) {
          WPEditUtil.resetHandler4(((ShapeTextObject)shape.getContent()).getDocument());
        }
      }
    }
  }
  
  /**
   * Takes the table and its row indices as the list and stamps each present shape with its slot.
   * Nothing is saved back, and a null table changes nothing.
   */
  public void loadIdTable(CellRefObject table) {
    if (table != null) {
      this.idTable = table;
      this.objectIds = table.getRowIndices();
      if (this.objectIds != null) {
        this.count = this.objectIds.length;
        for (int i = 0; i < this.count; i++) {
          ShapeObject shape = getObject(this.objectIds[i]);
          if (shape != null) {
            shape.setGroupIndex(this.objectIds[i]);
          }
        }
      }
    }
  }
  
  public ChartView getContext() {
    return this.context;
  }
  
  public void resetContext(ChartView chartView) {
    this.context = chartView;
  }
  
  /**
   * Reads the last level stored in the chart's attributes under 196608/16383. -1 means none, so
   * the first result is 1; a stored 7 returns 8 and stores 8. Synchronized on this list.
   */
  public synchronized int nextObjectId() {
    int i = 1;
    int j = CellAttrUtil.lookupAttrNoCreate(this.context.editHelper, this.context.chartIndex, 196608, 16383);
    if (j != -1) {
      i = j + 1;
    }
    CellAttrUtil.setOtherInt(this.context.editHelper, this.context.chartIndex, 196608, 16383, i);
    return i;
  }
  
  /**
   * With no list loaded, the ids are reloaded from table 95 only while the book is recovering;
   * otherwise null is returned. With bit 0x8 in `flags`, empty slots and shapes of kind code 10
   * are left out; either way nulls are removed before returning.
   */
  private emo.draw.shape.ShapeObject[] getObjectsFiltered(int flags) {
    ShapeObject[] shapes = null;
    if (this.objectIds == null) {
      if ((this.sheet == null) || (this.sheet.getBook() == null) || 
          (!(this.sheet.getBook().isRecovering()))) {
        return shapes;
      }
      reloadIds();
    }
    shapes = (ShapeObject[])null;
    if (this.count > 0) {
      shapes = new ShapeObject[this.count];
      int i = 0;
      for (int j = 0; j < this.count; j++) {
        ShapeObject candidate = getObject(this.objectIds[i]);
        if (((flags & 0x8) == 0) || ((candidate != null) && (candidate.getKindCode() != 10))) {
          shapes[j] = candidate;
        }
        i++;
      }
    }
    shapes = (ShapeObject[])EIOModelUtilities.removeNull(shapes);
    return shapes;
  }
  
  /**
   * The same table 95 lookup as `saveIds`, in reverse; when no table is found the current list is
   * kept, and `restoreObjects` runs in both cases.
   */
  public void reloadIds() {
    ChartFlagAttr flagAttr = (ChartFlagAttr)this.context.editHelper.getRowObject(this.context.chartIndex)[0];
    int i = CellOps.getEncodedCellRef(flagAttr.getOthers(), 32703);
    CellRefObject idTableObject = (CellRefObject)this.context.editHelper.getCellObject(95, i);
    if (idTableObject != null) {
      this.objectIds = idTableObject.getRowIndices();
      if (this.objectIds != null) {
        this.count = this.objectIds.length;
      }
    }
    restoreObjects();
  }
  
  /**
   * After this, `getObjectsFiltered` returns null because the sheet is gone and no reload can
   * happen.
   */
  public void release() {
    this.objectIds = null;
    this.sheet = null;
  }
  
  /**
   * Empties the shape's slot in table 49 by storing null there.
   */
  private void clearObject(emo.draw.shape.ShapeObject shapeObject) {
    this.context.editHelper.modifyCellObject(49, shapeObject.getId(), null);
  }

  @Override
  public void fireUndoableEditUpdate(UndoableEdit edit, String name) {
    // Passes the edit to `WorkBooks` with the book's name and selection id, then marks the book as
    // needing a save.
    WorkBooks.fireUndoableEditUpdate(edit, name, null, this.sheet.getBook().getBookName(), null, this.sheet.getBook().getSelectID(), true, true, true);
    this.sheet.getBook().mustSave(true);
  }
  
  @Override
  public void fireStateChangeEvent(SelectionEvent event) {}
  
  /**
   * Expects a shape already stored at slot id in table 49. It is placed at (3, 3) and
   * appended. With no shape there, the result is null.
   */
  public UndoableEdit registerObjectAt(int id) {
    CompoundEdit edit = new CompoundEdit();
    emo.draw.shape.ShapeObject shapeObject = getObject(id);
    if (shapeObject != null) {
      // Unlike the other add paths, the chart bounds are not updated here.
      shapeObject.setLevel(nextObjectId());
      assignChildIds(shapeObject);
      shapeObject.setWrapMode((byte)3);
      shapeObject.setBounds3(3.0F, 3.0F, shapeObject.getWidth(), shapeObject.getHeight());
      shapeObject.snapToOffset();
      int i = appendId(id);
      edit.addEdit(new ChartObjectCommand(0, -1, this.context, i, id));
      edit.end();
    } else {
      edit = null;
    }
    return edit;
  }
  
  @Override
  public void setObjectID(emo.draw.shape.ShapeObject shapeObject) {
    shapeObject.setLevel(nextObjectId());
  }
  

  /**
   * The cells and offsets each of the chart's shapes spans are taken again from its bounds
   * (ShapeLayoutAdjuster.updateAnchors on the list's sheet); SheetCommentMediator does it for a
   * selected chart when the view gets a new model.
   */
  public void updateAnchors() {
    ShapeObject[] shapes = getCurrentObjects();
    // Skipped when no shapes are listed or when `release` has cleared the sheet.
    if (shapes != null && this.sheet != null) {
      for (int i = 0; i < shapes.length; i++) {
        emo.ss.g.sheetview.ShapeLayoutAdjuster.updateAnchors(shapes[i], this.sheet);
      }
    }
  }
}
