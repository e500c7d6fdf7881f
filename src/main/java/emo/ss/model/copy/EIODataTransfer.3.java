package emo.ss.model.copy;

import com.android.java.awt.Rectangle;
import emo.cell.attr.ChartObject;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeEditor;
import emo.draw.shape.EditorHook;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.image.Picture;
import emo.resource.text.paste.PasteDefaults;
import emo.resource.header.ResourceStrings;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.config.SettingsAccessor;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula.RecalcEngine;
import emo.ss.view.SheetView;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.TrackOperate;
import emo.ss.model.WorkBook;
import emo.ss.model.data.TrackObject;
import emo.ss.model.format.NotAttribute;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPClipItemInfo;
import java.util.ArrayList;
import java.util.Vector;
import unnamed.Bounds;

public class EIODataTransfer {
    private static String NO_PASTE = "w10087";
    private static boolean showError = true;
    private static int pasteNum=0;
    private static int pasteRowCount;
    private static int pasteColCount;
    
    /**
     * Pastes plain text at the top-left cell of the single selected range, on every sheet in
     * rangeSheetIndex, and returns one compound edit, or null when there is no single range or no
     * sheet took the text.
     */
    public static UndoableEdit dealString(String potext, ClipItem ci, WorkBook wb, Sheet sheet,
			   int[] rangeSheetIndex, Vector<BasicRange> vector, boolean isAppend, SheetView sv){
	  wb.getParent().finishEditing();
	  // A null or multi-range selection is refused with message w10011 before any edit is made.
	  if(vector == null || vector.size() > 1){
		 showError("w10011");
		 return null;
	  }
	  int rowStartIndex = vector.get(0).r0();
	  int colStartIndex = vector.get(0).c0();
	  CompoundEdit editList = new CompoundEdit();
	  // Empty text clears only the anchor cell on each sheet; the rest of the selection is left as
	  // it is.
	  if(potext == null || potext.length() == 0){
		 for(int i = 0; i < rangeSheetIndex.length; i ++){
			// Under change tracking, a track record holding the old value is stored before the
			// clear. This is skipped while tracked changes are being restored.
			if(EIOModelUtilities.isTrackChangeFlag(wb) && !emo.ss.model.TrackOperate.restoreFlag){    //处理单个单元格输入空字符串
			   Sheet sp = wb.getSheet(rangeSheetIndex[i]);
			   TrackObject to = new TrackObject(ResourceStrings.CELL_CHANGE, sp.getID(), sp.getCellValue(rowStartIndex, colStartIndex), null, rowStartIndex, colStartIndex, wb);
			   int val = TrackOperate.addFillTrackObject(wb, to);
			   sp.setExtAttrIndex(rowStartIndex, colStartIndex, 0x3f79, val);
			   // The undo counter is taken into the MultiTrackEdit and then reset, so the next
			   // tracked edit starts counting from zero.
			   editList.addEdit(new TrackOperate.MultiTrackEdit(wb, TrackOperate.undoCount));
			   TrackOperate.undoCount=0;
				TrackOperate.overBoundFlag = false;
			}
			editList.addEdit(wb.getSheet(rangeSheetIndex[i]).fillRange(rowStartIndex, colStartIndex, 1, 1, null, 5));
			RecalcEngine.recalcRect(wb, wb.getSheet(rangeSheetIndex[i]), rowStartIndex, colStartIndex, rowStartIndex, colStartIndex);

		 }
		 editList.end();
	  }else{
		PasteString ps = null;
		int[] scRang = null;
		// Goes backwards and skips chart sheets, so scRang ends up holding the extent from the
		// lowest-indexed non-chart sheet.
		for(int i = rangeSheetIndex.length - 1; i >= 0; i --){
		   if(!wb.getSheet(rangeSheetIndex[i]).isChartSheet()){             
			  ps = new PasteString(wb.getBookID(), rangeSheetIndex[i], rowStartIndex, colStartIndex, potext, PasteDefaults.TEXT_MODE );
			  editList.addEdit(ps.paste(isAppend));
			  scRang = PasteString.getMaxRowCol();
			}
		}
        // Every target was a chart sheet, so nothing was pasted.
        if(scRang == null)
		   return null;
		Vector<BasicRange> listArea = new Vector<>();
		// The row counter adds up across calls, while the column counter keeps the widest paste
		// seen. For example, text ending at column 5 from start column 2 counts as 4 columns.
		pasteRowCount += scRang[0] - rowStartIndex + 1;
		pasteColCount = pasteColCount < scRang[1] - colStartIndex + 1 ? scRang[1] - colStartIndex + 1 : pasteColCount;
		// The selection end is clamped to row 65535 and column 255. Pasting 10 lines at row 65530
		// gives scRang[0] = 65539, but the selection stops at 65535.
		listArea.add(new BasicRange(rowStartIndex, colStartIndex, Math.min(scRang[0], 65535), Math.min(scRang[1], 255)));
		if(sv != null)
		   sv.setSelectVector(listArea);

		editList.end();
	  }
	  return editList;
	}
    
    /**
	 * 当复制的区域包含单元格图形，自动图形，单元格对象时，粘贴对象。
	 *@param ci 复制的区域所存的剪贴板对象。
	 *@param sp 粘贴入的目标表格。
	 *@param sv 粘贴入的目标表格的视窗。
	 *
	 */
	private static UndoableEdit dealOther(ClipItem ci, Sheet sp, SheetView sv){
	  // Grid layout is grid[sheet][item][field]. Field 1 carries the type bits, field 2 the source
	  // aux-sheet id, and fields 3 and 4 the cell coordinates, which is the layout dealSolid
	  // writes.
	  int[][][] grid = ci.getGrid();
	  if(grid == null || grid.length == 0)
		 return null;
	  int sheetCount = grid.length;
	  CompoundEdit editList;
	  editList = new CompoundEdit();
	  // With no view, the zero rectangle means pasted shapes are moved relative to origin 0,0.
	  Rectangle r = new  Rectangle(0 , 0 , 0 , 0); 
	  SheetCommentMediator mediator = sv != null ? sv.getMediator() : null;
	  ShapeObject[]  os = null;
	  if(sv != null){
		 // The selection before the paste is kept so the final ObjectActionEdit can undo back to
		 // it.
		 os =  mediator.getSelectedObjects();
		 r = sv.getCellRect(0, sv.getActiveRow() , sv.getActiveColumn() , false);
	  }

	  // Whether the object layer is selected decides the branch: offset placement in the first
	  // branch, placement at the active cell in the second.
	  boolean b1 = sv != null && sv.getMediatorComponent().isSelected();
	  boolean firstLoop=true;
	  WPClipItemInfo[] documents = ci.getItemInfos();
	  int documentN = 0;
	  for(int sheetIn = 0; sheetIn < sheetCount; sheetIn ++){
                int[][] itemsIn = grid[sheetIn];
		ShapeObject[] shapes = new ShapeObject[itemsIn.length];
		ShapeObject[] newShapes = new ShapeObject[itemsIn.length];
		int index2 = 0;
		if ( b1 ){
		    if(sv != null){
		       ShapeObject[] selected = mediator.getSelectedObjects();
		       ShapeObject fo = null;
		       // The current selection is made unselectable, and chart sub-selections are cleared,
		       // so only the pasted shapes end up selected.
		       for ( int num = selected.length - 1 ; num >= 0 ; num-- ){
		          fo = selected[ num ];
		          fo.setSelectable(false);
		          if (fo.getMode() == 3 && fo.getContent() instanceof ChartObject)
				       ((ChartObject)fo.getContent()).prepareChart().setSelectedItem(-1);

		       }
		    }
		    for(int m = 0; m < itemsIn.length; m ++){
               // All bits of the mask 0x1b0000 (= 1769472) must be set for the item to be taken as
               // a shape.
               if((itemsIn[m][1] & 0x1b0000) == 1769472){
                  // On a protected sheet, shapes are pasted only when protect option bit 0x2000 is
                  // set.
                  if(!sp.isProtected() || (sp.getProtectOption() & 0x2000)!=0){
                      //每次粘贴都偏移一些，避免与前一次粘贴的图形重叠
                      if(firstLoop){
                          // Incremented at most once per call, so each repeated paste shifts
                          // further. On the third paste the offset is 30 in both x and y.
                          pasteNum++;
                          firstLoop=false;
                      }
                      shapes[index2] = (ShapeObject)ci.getRangeObject(itemsIn[m][2], itemsIn[m][0], itemsIn[m][3], itemsIn[m][4]);
        
                      // Field 2 is mapped through the clip binder to the paired aux-sheet id
                      // before the cell is copied.
                      int cpn = CellOps.copyCellAcrossSheets(ci.getBinder().mapToPairedId(itemsIn[m][2]),itemsIn[m][3], itemsIn[m][4], sp.getAuxSheet(),itemsIn[m][3], -1, 536870912);
                      int shapeIndex = index2++;//新生成形状在newShape中的序号
                      //获取新生成的形状
                      newShapes[shapeIndex] = (ShapeObject)sp.getAuxSheet().getCellObject(49, cpn);
                      //设置其位置
                      ShapeObject fso = newShapes[shapeIndex];
                      editList.addEdit( sp.getShapeModel().moveObject( cpn, r.x - fso.getOriginX() + pasteNum*10, r.y - fso.getOriginY() + pasteNum*10) );
                      
                      ShapeObject sss  =  (ShapeObject)sp.getAuxSheet().getCellObject(49, cpn);
                      int index = cpn ;
                      sss.setGroupIndex(index);
                      ObjectEditor editor = sss.getContent();
                      if(editor!=null && editor instanceof EditorHook)
                          ((EditorHook)editor).setMediator(mediator);
                      if(editor!=null && editor instanceof ShapeTextObject){
                          WPClipItemInfo pastedInfo = null;
                          // Text-box infos are used up in the order text editors are visited. The
                          // counter is shared over all sheets and group children, so this order
                          // must follow the order in which dealSolid stored them.
                          if(documents != null && documentN < documents.length && documents[documentN] != null){
                            pastedInfo = documents[documentN];
                          	 documentN ++;
                          }
                          editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, pastedInfo, sss,false,sv));
    			  if(sv != null)
    			      editList.addEdit(new emo.ss.model.copy.ECopySheet.ConfigTextBoxEdit(sss, (ShapeTextObject)editor, mediator));

  		      } else if(sss instanceof GroupShape){
  			  ShapeObject objs[] = ((GroupShape)sss).getChildShapes();
  			  for(int i = 0; i < objs.length; i ++){
  			      ObjectEditor subeditor = objs[i].getContent();
  			      if(subeditor!=null && subeditor instanceof ShapeTextObject){
  			          WPClipItemInfo pastedInfo = null;
			          if(documents != null && documentN < documents.length && documents[documentN] != null){
                        pastedInfo = documents[documentN];
				      	documentN ++;
                      }
  				  editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)subeditor, pastedInfo, objs[i],false, sv));
				  if(sv != null)
  				    editList.addEdit(new emo.ss.model.copy.ECopySheet.ConfigTextBoxEdit(objs[i], (ShapeTextObject)subeditor, mediator));
			      }
			      
  			  }
  		      }
  		      newShapes[shapeIndex].setSelectable(true);
                  newShapes[shapeIndex].clearLayout();
                  }
              }
           }

		}else{
		    for(int m = 0; m < itemsIn.length; m ++){
               if((itemsIn[m][1] & 0x1b0000) == 1769472){
                  if(!sp.isProtected() || (sp.getProtectOption() & 0x2000)!=0){
                      shapes[index2] = (ShapeObject)ci.getRangeObject(itemsIn[m][2], itemsIn[m][0], itemsIn[m][3], itemsIn[m][4]);
                      int lf = CellOps.copyCellAcrossSheets(ci.getBinder().mapToPairedId(itemsIn[m][2]),itemsIn[m][3], itemsIn[m][4], sp.getAuxSheet(),itemsIn[m][3], -1, 536870912);
         
         
                      ShapeObject sss  =  (ShapeObject)sp.getAuxSheet().getCellObject(49, lf);
                      int index = lf ;
                      sss.setGroupIndex(index);
                      ObjectEditor editor = sss.getContent();
                      if(editor!=null && editor instanceof EditorHook){
                         if(mediator!=null)  ((EditorHook)editor).setMediator(mediator);
                      }
                      if(editor!=null && editor instanceof ShapeTextObject){
						WPClipItemInfo pastedInfo = null;
						if(documents != null && documentN < documents.length && documents[documentN] != null){
                            pastedInfo = documents[documentN];
							documentN ++;
                        }
						editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, pastedInfo, sss,false, sv));
			  }else if(sss instanceof GroupShape){
					ShapeObject objs[] = ((GroupShape)sss).getChildShapes();
					// Children are walked last to first here, while the branch above walks them
					// first to last.
					for(int i = objs.length - 1; i >= 0; i --){
					   if(objs[i].getContent() instanceof ShapeTextObject){
    						  WPClipItemInfo pastedInfo = null;
							 if(documents != null && documentN < documents.length && documents[documentN] != null){
                              pastedInfo = documents[documentN];
								 documentN ++;
                             }
    						editList.addEdit(ClipboardKit.configTextBox((ShapeTextObject)objs[i].getContent(), pastedInfo, objs[i],false, sv));
						}
					}
			  }
              ShapeObject src = sp.getShapeModel().getObject(lf);
              // Placed at the active cell's corner with no repeat offset.
              editList.addEdit( sp.getShapeModel().moveObject(lf, r.x - src.getOriginX(), r.y - src.getOriginY()) );
              newShapes[index2] =  (ShapeObject)sp.getAuxSheet().getCellObject(49, lf);
              newShapes[index2++].setSelectable(true);
                  newShapes[index2-1].clearLayout();
                  }
              }
           }
		}

		//关联源图形与新粘贴的图形，并同步选中状态
		if(index2 > 0){
		   ShapeObject[] sources = new ShapeObject[index2];
		   ShapeObject[] pasted = new ShapeObject[index2];
		   System.arraycopy(shapes, 0, sources, 0, index2);
		   System.arraycopy(newShapes, 0, pasted, 0, index2);
		   GeometryUtil.relinkCopies(sources, pasted);
		   if(pasted[0] != null && mediator != null)
		      mediator.synchronizeState(pasted);
		}
	   }
	   if(sv != null){
		  sv.getMediatorComponent().setChangedNoRepaint(true);
		  sv.updateView();
		  sv.getMediatorComponent().requestFocus();
	   }
	  editList.addEdit(new ShapeEditor.ObjectActionEdit(mediator, os, mediator.getSelectedObjects()));
	  editList.end();
	  return editList;
	}
    

/**
 * 粘贴图片：isCell 为真时填入活动单元格，否则作为图形插入表格
 *
 */
    private static UndoableEdit dealImage(String path, Sheet sp, SheetView sv,float addOriginX, float addOriginY,boolean isCell){

		// Image paste is refused while changes are tracked or while auto shapes are hidden.
		if(EIOModelUtilities.isTrackChangeFlag(sp.getBook()) || sp.getBook().isAutoShapeHide()){
			showError(NO_PASTE);
			return null;
		}
		ShapeObject[] objs = null;
		if(sv != null){
			objs = sv.getMediator().getSelectedObjects();
		}

	   CompoundEdit editList = new CompoundEdit();
	   AuxSheet auxSheet = sp.getAuxSheet();

	   Picture pic = new Picture(path);
	   pic.setISheet(auxSheet);
	   if(isCell){
		int pasteRow = sp.getActiveRow();
		int pasteCol = sp.getActiveColumn();
		NotAttribute.initCellPicture(sp, pasteRow, pasteCol, SettingsAccessor.getRecalcDelay() == 1);
		editList.addEdit(sp.fillRange(pasteRow, pasteCol, 1, 1, pic, 5));
	   }else{
		   ShapeObject object = new ShapeObject(auxSheet, pic, false, sv != null ? sv.getMediator() : null);

		   object.setVerticalOffset(object.getFillBrushCache().computeOffset(object.getDocument2(), object.getTypeCodeB(),
		   object.getThreeDIndex(), false));
		   object.setBounds2(0,0,pic.getBasicWidth(),pic.getBasicHeight());

		   object.setEditState(0);
                   
                   editList.addEdit(sp.getShapeModel().addObject(object));

		   if(sv != null){
			   //重设图形的位置,相对于活动单元格
			   int totalWidth = 0;
			   // The x offset is the sum of the widths of the columns left of the active one. On a
			   // right-to-left sheet it is measured from the right edge: with two 64-wide columns
			   // and total width 1000, x = 872.
			   for(int i = sp.getActiveColumn() - 1; i >= 0; i --)
				   totalWidth += sp.getColumnWidth(i, false);
			   int height = 0;
			   for(int i = sp.getActiveRow() - 1; i >= 0; i --)
				   height += sp.getRowHeight(i, false);
			   object.translate((sp.getRightToLeftForTable() ? sp.getTotalColumnWidth() - totalWidth : totalWidth) + (object.getOriginX()+addOriginX), object.getOriginY()+addOriginY+height);
				sv.getMediator().select(object, true, false, true);
				sv.getMediatorComponent().setChangedNoRepaint(true);
		   }
		   //图片边界处理
		    float addX = 0;
		    float addY = 0;
		    Bounds bounds = object.computeBoundsRect(3);
		    int sheetWidth = sp.getTotalColumnWidth();
		    int sheetHeight = sp.getTotalRowHeight();
		    int type=-1;
	        // A shape that runs past the sheet is shifted back inside. A right edge at 1050 on a
	        // 1000-wide sheet gives addX = -50.
	        if((bounds.getX()+bounds.getWidth()) > sheetWidth){//控制形状的X坐标在边界内
		      	addX = sheetWidth-(float)(bounds.getX()+bounds.getWidth());
		        type=0;
		    }
		    if((bounds.getY()+bounds.getHeight()) > sheetHeight){//控制形状的Y坐标在边界内
		      	addY = sheetHeight-(float)(bounds.getY()+bounds.getHeight());
		        type=0;
		    }
		        
		    if(type!=-1) object.applyBounds(addX,addY,addX, addY,type);
			GeometryUtil.adjustToSheet(object , sp);
			object.setEditState(1);
                   editList.addEdit(new ShapeEditor.ObjectActionEdit(sv.getMediator(), objs, sv.getMediator().getSelectedObjects()));
	   }
	   editList.end();
	   return editList;
	}
    
    private static UndoableEdit dealImage(String path, Sheet sp, SheetView sv, boolean isCell){
		return dealImage(path, sp, sv, 0,0,isCell);
	}
    
    /**
     * Keeps only merged areas lying wholly inside the given rectangle, as clones. Areas that only
     * partly overlap are dropped. A null sheet yields an empty list.
     */
    protected static void dealMerge(Sheet sp, int row1, int col1, int row2, int col2, CopyRange copyRange){
	   Vector<BasicRange> bas = sp != null ? sp.getMergeVector() : null;
	   int mergeCount = bas != null ? bas.size() : 0;
	   BasicRange bs;
	   int mRow1, mCol1, mRow2, mCol2;
	   Vector<BasicRange> newBas = new Vector<>();
	   for(int i = 0; i < mergeCount; i ++){
		bs = bas.elementAt(i);
		mRow1 = bs.r0();
		mCol1 = bs.c0();
		mRow2 = bs.r1();
		mCol2 = bs.c1();
		if(mRow1 >= row1 && mRow2 <= row2 && mCol1 >= col1 && mCol2 <= col2)
		   newBas.add((BasicRange)bs.clone());
	   }
	   copyRange.setMergeVector(newBas);
	}
    
    private static void dealMerge(Sheet sp, CopyRange copyRange){
	   // Finds the bounding box of all multi ranges. With no ranges, row1 stays at MAX_VALUE, so
	   // no merge matches and the list is empty.
	   int row1 = Integer.MAX_VALUE, col1 = Integer.MAX_VALUE ;
	   int row2 = 0, col2 = 0;
	   BasicRange temp;
	   int numMulti = copyRange.getMutiN();
	   for(int i = numMulti - 1; i >= 0; i --){
		temp = copyRange.multiRange[i];
	    row1 = Math.min(row1, temp.r0());
	    col1 = Math.min(col1, temp.c0());
		row2 = Math.max(row2, temp.r1());
		col2 = Math.max(col2, temp.c1());
	   }
	   Vector<BasicRange> bas = sp != null ? sp.getMergeVector() : null;
	   int mergeCount = bas != null ? bas.size() : 0;
	   BasicRange bs;
	   int mRow1, mCol1, mRow2, mCol2;
	   Vector<BasicRange> newBas = new Vector<>();
	   for(int i = 0; i < mergeCount; i ++){
		bs = bas.elementAt(i);
		mRow1 = bs.r0();
		mCol1 = bs.c0();
		mRow2 = bs.r1();
		mCol2 = bs.c1();
		// A merge lying in a gap between ranges is still kept if it is inside the bounding box.
		if(mRow1 >= row1 && mRow2 <= row2 && mCol1 >= col1 && mCol2 <= col2)
		   newBas.add((BasicRange)bs.clone());
	   }

	 copyRange.setMergeVector(newBas);
	}
    
    /**
     * Appends grid entries for the shapes in the range to the first sheet slot of newClip. It
     * returns with newClip untouched when the sheet is null or has no shapes in range.
     */
    protected static void dealSolid(Sheet sheet, ClipItem newClip, int row1, int col1, int row2, int col2, boolean    isAppropriate){
	   ArrayList documentList = new ArrayList();
	   if(sheet == null)
		return;
	 int[] oldShapeIDs = sheet.getShapeModel().getAllShapeIds();
	   if(oldShapeIDs == null || oldShapeIDs.length == 0)
		return;
	   Vector<ShapeObject> oldShapes = sheet.getShapeModel().getObjectsInRange(row1, row2, col1, col2, true);
	   if(oldShapes == null || oldShapes.size() == 0)
		return;
	   BasicRange biggerArea = ClipboardKit.enlargeMergeArea(sheet.getBook().getBookName(), sheet.getID(), row1, col1, row2, col2);
	   row1 = biggerArea.r0();
	   col1 = biggerArea.c0();
	   row2 = biggerArea.r1();
	   col2 = biggerArea.c1();
	   int[][][] oldGrid = newClip.getGrid();
	   ClipItem oldClip = ClipboardManager2.newItem();
	   // An empty grid gets one sheet slot so the entries have somewhere to go.
	   if(oldGrid==null || oldGrid.length==0) oldGrid = new int[1][][];
	   AuxSheet targetAux = newClip.getBinder().findBinderById(sheet.getAuxSheet().getID());
	   
	   //跳过模式为 16 和 10 的图形，其余图形的 id 单独取出
	   int[] oldIDs = new int[oldShapes.size()];
	   int k = 0;
	   for(int i = 0; i < oldShapes.size(); i ++){
	       // Shapes of mode 16 and 10 are skipped. k counts the kept ids, and only the first k
	       // entries of oldIDs are used.
	       if(oldShapes.get(i).getMode() != 16 && oldShapes.get(i).getMode() != 10){
		   oldIDs[k++] = sheet.getShapeModel().getObjectId(oldShapes.get(i));
	       }
           }
	   int row0[][] = new int[k][];  
	   ShapeObject[] shapeObjects = new ShapeObject[k];
	   for(int j = 0; j < k; j ++){
		shapeObjects[j] = (ShapeObject)sheet.getAuxSheet().getCellObject(49, oldIDs[j]);
			// When isAppropriate is true, the shape is copied into the clip's own aux sheet and
			// the new id is recorded. Otherwise the entry points at the live shape's id.
			if(isAppropriate){
				int id = CellOps.copyCellAcrossSheets(sheet.getAuxSheet(), 49, oldIDs[j], targetAux, 49, -1, 268435456);
				// Field 2 stays the source aux-sheet id in both cases; dealOther maps it through
				// the binder when pasting.
				row0[j] = new int[]{1, 1769472, sheet.getAuxSheet().getID(), 49, id, -1, -1};
   		    }else{
				row0[j] = new int[]{1, 1769472, sheet.getAuxSheet().getID(), 49, oldIDs[j], -1, -1};
			}
			ObjectEditor editor = shapeObjects[j].getContent();
			if(editor != null && editor instanceof ShapeTextObject){
				ShapeTextObject textEditor = (ShapeTextObject)editor;
				ComposeElement root = textEditor.getOrCreateElement();
				// Text is gathered in entry order, with group children first to last, which is the
				// order dealOther reads it back in.
				documentList.add(textEditor.getEditorView().getDocument().copy(oldClip.getBinder(), root));
			}else if(shapeObjects[j] instanceof GroupShape){
				ShapeObject realobjs[] = ((GroupShape)shapeObjects[j]).getChildShapes();
				for(int n=0; n<realobjs.length; n++){
					if(realobjs[n] != null){
						ObjectEditor subeditor = realobjs[n].getContent();
						if(subeditor != null && subeditor instanceof ShapeTextObject){
							ComposeElement root = ((ShapeTextObject)subeditor).getOrCreateElement();
							documentList.add(((ShapeTextObject)subeditor).getEditorView().getDocument().copy(oldClip.getBinder(), root));
						}
					}
				}
			}
			shapeObjects[j].clearLayout();
    	   }
	   int[][] oldRow = oldGrid[0];
	   int[][] mergedRow;
	   if(oldRow != null && oldRow.length != 0){
		   mergedRow = new int[oldRow.length + k][];
		   System.arraycopy(oldRow, 0, mergedRow, 0, oldRow.length);
		   System.arraycopy(row0, 0, mergedRow, oldRow.length, k);
	   }else{
		   mergedRow = row0;
	   }
	   oldGrid[0] = mergedRow;
	   //把新加入的对象信息放入WPClipItemInfo
	   if (documentList.size() > 0) {
		   // Replaces the clip's infos with the ones gathered in this call only.
		   WPClipItemInfo[] documents2 = (WPClipItemInfo[]) documentList.toArray(new WPClipItemInfo[0]);
		   newClip.setItemInfos(documents2);
	   }
	   newClip.setGrid(oldGrid);
	}
    
    /**
	 * 复制图形meta信息内部方法
	 */
	protected static void dealSolid(String name, int ID, ClipItem newClip, int row1, int col1, int row2, int col2, boolean isAppropriate){
	   // Looks up the workbook by binder name and the sheet by ID, then delegates.
	   dealSolid(DocumentManager.findBinderByName(name).getWorkBook().getSheet(ID), newClip, row1, col1, row2, col2, isAppropriate);
	}
    
    /**
	 * 复制图形被粘贴时（添加到体格中）处理内部方法
	 */
	private static void dealSolid(String name, int ID, ClipItem newClip, BasicRange[][] copyRanges, boolean isAppropriate){
	   // The column count is taken from the first row. copyRanges must have at least one row, and
	   // every row must be at least that long.
	   int rangeCount = copyRanges.length;
	   int rCount = copyRanges[0].length;
	   for(int i = 0; i < rangeCount; i ++)
		for(int j = 0; j < rCount; j ++)
		   dealSolid(name, ID, newClip, copyRanges[i][j].r0(),
		   copyRanges[i][j].c0(), copyRanges[i][j].r1(), copyRanges[i][j].c1(), isAppropriate);
	}
}
