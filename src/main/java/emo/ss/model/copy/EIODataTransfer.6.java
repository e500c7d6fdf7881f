package emo.ss.model.copy;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import emo.sheet.view.ChartController;
import emo.chart.model.CellAttrUtil;
import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.clipboard.ClipItem;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeEditor;
import emo.draw.shape.EditorHook;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.view.SheetView;
import emo.dialog.ErrorDialog;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.WPClipItemInfo;
import java.util.Vector;

public class EIODataTransfer
{
	/**
	 * pasteNum is static, so it keeps growing across pastes. An offset-based paste shifts shapes
	 * by pasteNum*10 on both axes: the third such paste lands 30 units right and 30 units down.
	 */
	private static int pasteNum = 0;//统计粘贴次数，用于计算粘贴图形的偏移
	private static boolean showError = true;
	private static String NO_PASTE = "w10087";

	/**
	 * 自选形状的粘贴
	 */
	private static UndoableEdit pasteAutoShape(WorkBook wb, Sheet sheet, int[] idx, Vector<BasicRange> cr, ClipItem ci, SheetView sv){
		// Returns null and records nothing when track changes are on, auto shapes are hidden, more
		// than one sheet is targeted, the sheet forbids object edits, or a chart would land on a
		// chart sheet.
		CopyRange copyRange = (CopyRange)ci.getData();
		if(EIOModelUtilities.isTrackChangeFlag(wb)){
			showError(NO_PASTE);
			return null;
		}
		
		// A chart object may not move between sheet IDs at or above 465537 and IDs below it, in
		// either direction. Other shapes are not limited by this check.
		if(wb.isAutoShapeHide() || idx.length!=1 
				|| ((copyRange.sheetID >=465537 && sheet.getID() < 465537 || (sheet.getID() >=465537 && copyRange.sheetID < 465537)) && copyRange.hasChartObject())
			)
		{ // 隐藏的自选图形不能被粘贴出来; 多sheet粘贴时不能直接粘贴图片
			showError(NO_PASTE);
			return null;
		}
		
		//受保护且不允许编辑对象的sheet不能粘贴
		if(sheet.isProtected() && !((sheet.getProtectOption() & 0x2000) != 0)){
			ErrorDialog.showMessage("w11393");
			return null;
		}
		
		//图表的sheet中粘贴图表对象屏蔽
		int[][][] groups = ci.getGrid();
		// Every node is checked before anything is copied, so a rejected chart paste leaves the
		// sheet untouched.
		for(int[][] nodes : groups)
		{
			for(int[] node : nodes)
			{
				if (node[1] == 65536 && sheet.isChartSheet()) {
					showError(NO_PASTE);
					return null;
				}
			}	
		}

		CompoundEdit ce = new CompoundEdit();
		WPClipItemInfo[] itemInfo = ci.getItemInfos();
		// textBoxPos walks itemInfo in the order text boxes are met, including text boxes inside
		// groups, so itemInfo must list them in that same order. A null entry stops the walk, so
		// that box and every later box get null info.
		int textBoxPos = 0;

		//有图形被选中或没有目标区域时，按粘贴次数偏移
		boolean isPaste = !sv.getMediatorComponent().isSelected() && (cr != null) && (cr.size() != 0);
		// The old selection is captured before deselecting, so the ObjectActionEdit at the end can
		// restore it.
		ShapeObject[] oldSelShapes = sv.getMediator().getSelectedObjects();
		sv.getMediator().deSelectAll(false);
		boolean changed = false; //记录是否有数据改变过
		if(!isPaste){
			for (int[][] nodes : groups){
				int nodesLength = nodes.length;
				ShapeObject[] soldShapes = new ShapeObject[nodesLength];
				ShapeObject[] snewShapes = new ShapeObject[nodesLength];
				sheet.getShapeModel().ensureCapacity(nodesLength);

				for (int x = 0; x < nodesLength; x++)
				{
					int[] node = nodes[x];
					if(node[1] == 1769472)
					{
						//每次粘贴只累加一次偏移次数
						if(!changed)
							pasteNum++;
					
						AuxSheet srcASheet = ci.getBinder().getAuxSheet(node[2]);
						soldShapes[x] = (ShapeObject)srcASheet.getCellObject(node[3], node[4]);
						// The copy gets a new index in the target aux sheet. The shape is re-read
						// at that index, and the index becomes its group index.
						int newIndex = CellOps.copyCellAcrossSheets(srcASheet, node[3], node[4], sheet.getAuxSheet(), node[3], -1, 536870912);
						snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
						if(snewShapes[x] != null)
						{
			                snewShapes[x].setGroupIndex(newIndex); // 设置新的序号
			                
			                if (sheet.getID() >= 465537) {
			                	snewShapes[x].setCellObject(null); // 图表的sheet中粘贴自选图形 不要写入celldata
							}
			                
			                snewShapes[x].setSelectable(true); // 需要手动设置
							snewShapes[x].clearLayout();
							if (snewShapes[x].getShapeType() == 3 && snewShapes[x].getContent() instanceof ChartObject) {
								ChartObject co = (ChartObject)snewShapes[x].getContent();
								// Only a lone pasted chart gets its first item selected. Within a
								// multi-node group no chart item is preselected.
								if (nodesLength == 1) {
									ChartView cView = co.prepareChart();
									cView.setSelectedItem(0);
								}								
							}
							ce.addEdit(sheet.getShapeModel().offsetShape(newIndex, pasteNum  * 10, pasteNum  * 10));
							if(!changed)
								changed = true;
							ObjectEditor editor = snewShapes[x].getContent();
							//需要监听的内容，加入中介者的监听
							if(editor != null && editor instanceof EditorHook && sv != null)
								((EditorHook)editor).addChangeListener(sv.getMediator());
							if(editor != null && editor instanceof ShapeTextObject){
								WPClipItemInfo n = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
								ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, n, snewShapes[x], false, sv));
								if (sv != null) {
									ce.addEdit(new ECopySheet.ConfigTextBoxEdit(snewShapes[x], (ShapeTextObject)editor, sv.getMediator()));
								}
							} else if(snewShapes[x] instanceof GroupShape) {
								ShapeObject[] gos = ((GroupShape)snewShapes[x]).getChildShapes();
								for (int j = 0; j < gos.length; j++) {
									ObjectEditor temp = gos[j].getContent();
									if(temp != null && temp instanceof ShapeTextObject){
										WPClipItemInfo n1 = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
										ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)temp, n1, gos[j], false, sv));
										if (sv != null) { // undo后需要更新选中状态
											ce.addEdit(new ECopySheet.ConfigTextBoxEdit(gos[j], (ShapeTextObject)gos[j].getContent(), sv.getMediator()));
										}
									}
								}
							}
							snewShapes[x].clearLayout();
						}
					} else if (node[1] == 65536) {
						int newIndex = CellOps.copyCellAcrossSheets(ci.getBinder().getAuxSheet(node[2]), node[3], node[4], sheet.getAuxSheet(), node[3], -1, 0);
						ChartObject co = (ChartObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
						ShapeObject chartShape = new ShapeObject(sheet.getAuxSheet(), co, 1, null, sv != null? sv.getMediator() : null);
						// Width and height default to attributes stored for the copied chart's
						// cell. When the source is a chart sheet, the source chart view's size
						// replaces them.
						int width = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16197);
						int height = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16198);
						//粘贴时，chartShape 的宽高采用图表本身的宽高
						if (copyRange.getSheet() != null && copyRange.getSheet().isChartSheet()) {
							WorkBook book = copyRange.getBook();
							ChartObject srcObj = book.getApplicationChart(copyRange.getSheetID());
							if (srcObj != null) {
								ChartView cvSrc = srcObj.prepareChart();
								width = cvSrc.getWidth();
								height = cvSrc.getHeight();
							}
						}
						chartShape.setBounds(0.0F, 0.0F, width, height);
						chartShape.setSelectable(true); // 需要手动设置
						ce.addEdit(sheet.getShapeModel().addObject(chartShape));
						//图表按粘贴次数偏移
						chartShape.applyBounds(pasteNum * 10, pasteNum * 10, pasteNum * 10, pasteNum * 10, 0);
						GeometryUtil.adjustAnchor(chartShape, sheet);						
						 
						ChartObject cvo = (ChartObject)chartShape.getContent();
						ChartView cView = cvo.prepareChart();
						cView.setSelectedItem(0);
						
						snewShapes[x] = chartShape;
						
						if(!changed)
							changed = true;
					}
				}
								
				//把旧图形的属性带到新图形上
				GeometryUtil.copyProperties(soldShapes, snewShapes);
				//有新图形时同步选中状态
				if(snewShapes[0] != null){
					sv.getMediator().synchronizeState(snewShapes);
				}
			}
			ce.addEdit(new ShapeEditor.ObjectActionEdit(sv.getMediator(), oldSelShapes, sv.getMediator().getSelectedObjects()));
			if (sheet.isChartSheet()) {
				ChartView vChart = getVChart(sv);
				if (vChart != null) {
					// On a chart sheet, the chart view's item selection is cleared to -1 once
					// pasting ends.
					vChart.setSelectedItem(-1);
				}
			}
		}else{//粘贴到目标区域
			// Only the first range in cr is used as the target.
			BasicRange range = cr.get(0);
			
			float dx = 0, dy = 0; // 粘贴元素的偏移位置
			// Inside a container, every shape moves by one shared dx, dy that brings the
			// top-left-most source point to the active cell's top-left. For example, a source
			// minimum of (40,25) and an active cell at (100,60) give dx=60, dy=35. With no view,
			// the target corner is (0,0).
			if(copyRange.isShapeInContainer()){
				float[] mosValue = ClipboardKit.getWPSolidMin(ci);
				Rectangle bestLTRect = new Rectangle(0, 0, 0, 0);
				if (sv!=null) {
					bestLTRect = sv.getCellRect(0, sv.getActiveRow(), sv.getActiveColumn(), false);
				}
				dx = bestLTRect.x - mosValue[0]; // 粘贴到活动单元格左上角
				dy = bestLTRect.y - mosValue[1];
			}
			
			for (int[][] nodes : groups){
				int nodesLength = nodes.length;
				ShapeObject[] soldShapes = new ShapeObject[nodesLength];
				ShapeObject[] snewShapes = new ShapeObject[nodesLength];
				sheet.getShapeModel().ensureCapacity(nodesLength);

				for (int x = 0; x < nodesLength; x++)
				{
					int[] node = nodes[x];
					if(node[1] == 1769472)
					{
						AuxSheet srcASheet = ci.getBinder().getAuxSheet(node[2]);
						soldShapes[x] = (ShapeObject)srcASheet.getCellObject(node[3], node[4]);

						int newIndex = CellOps.copyCellAcrossSheets(srcASheet, node[3], node[4], sheet.getAuxSheet(), node[3], -1, 536870912);
						snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
						if(snewShapes[x] != null)
						{
			                snewShapes[x].setGroupIndex(newIndex); // 设置新的序号
			                
			                if (sheet.getID() >= 465537) {
			                	snewShapes[x].setCellObject(null); // 图表的sheet中粘贴自选图形 不要写入celldata
							}
			                
			                snewShapes[x].setSelectable(true); // 需要手动设置
							snewShapes[x].clearLayout();
							if (snewShapes[x].getShapeType() == 3 && snewShapes[x].getContent() instanceof ChartObject) {
								ChartObject co = (ChartObject)snewShapes[x].getContent();
								if (nodesLength == 1) {
									ChartView cView = co.prepareChart();
									cView.setSelectedItem(0);
								}	
							}
							
							//多个选择，进行偏移的时候，应该相对与最左的，最上的考虑。
							if(copyRange.isShapeInContainer()){
								//粘贴到画板
								ce.addEdit(sheet.getShapeModel().offsetShape(newIndex, dx, dy));
							}
							else{	
								// Outside a container, shapes move by whole cells, using the row
								// and column difference between the target range start and the
								// copied shape position. For example, shapeRow 2 pasted at row 5
								// moves the shape 3 rows down.
								ce.addEdit(sheet.getShapeModel().moveByCells(newIndex, range.getStartRow() - copyRange.shapeRow, range.getStartColumn() - copyRange.shapeCol, false));
							}
							ObjectEditor editor = snewShapes[x].getContent();
							//需要监听的内容，加入中介者的监听
							if(editor != null && editor instanceof EditorHook && sv != null)
								((EditorHook)editor).addChangeListener(sv.getMediator());
							if(editor != null && editor instanceof ShapeTextObject){
								WPClipItemInfo n = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
								ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, n, snewShapes[x], false, sv));
								if (sv != null) { // undo后需要更新选中状态
									ce.addEdit(new ECopySheet.ConfigTextBoxEdit(snewShapes[x], (ShapeTextObject)editor, sv.getMediator()));
								}
							} else if(snewShapes[x] instanceof GroupShape) {
								ShapeObject[] gos = ((GroupShape)snewShapes[x]).getChildShapes();
								for (int j = 0; j < gos.length; j++) {
									if(gos[j].getContent() instanceof ShapeTextObject){
										WPClipItemInfo n = itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null ? itemInfo[textBoxPos++] : null;
										ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)gos[j].getContent(), n, gos[j], false, sv));
										if (sv != null) { // undo后需要更新选中状态
											ce.addEdit(new ECopySheet.ConfigTextBoxEdit(gos[j], (ShapeTextObject)gos[j].getContent(), sv.getMediator()));
										}
									}
								}
							}
							if(!copyRange.isShapeInContainer()){ // 粘贴到单元格
								// The anchor takes the same row and column delta as moveByCells,
								// after the text boxes are configured.
								sheet.getShapeModel().updateAnchor(newIndex, range.getStartRow() - copyRange.shapeRow, range.getStartColumn() - copyRange.shapeCol, false);
							}
							snewShapes[x].clearLayout();
							
							changed = true;
						}
					} else if (node[1] == 65536) {
						//选中单元格区域时不要把图表粘贴到图表的sheet上
						if (!sheet.isChartSheet()) {							
							int newIndex = CellOps.copyCellAcrossSheets(ci.getBinder().getAuxSheet(node[2]), node[3], node[4], sheet.getAuxSheet(), node[3], -1, 0);
							ChartObject co = (ChartObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
							ShapeObject chartShape = new ShapeObject(sheet.getAuxSheet(), co, 1, null, sv != null? sv.getMediator() : null);
							int width = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16197);
							int height = CellAttrUtil.lookupAttrNoCreate(sheet, co.getCellIndex(), 196608, 16198);
							//粘贴时，chartShape 的宽高采用图表本身的宽高
							if (copyRange.getSheet() != null && copyRange.getSheet().isChartSheet()) {
								WorkBook book = copyRange.getBook();
								ChartObject srcObj = book.getApplicationChart(copyRange.getSheetID());
								if (srcObj != null) {
									ChartView cvSrc = srcObj.prepareChart();
									width = cvSrc.getWidth();
									height = cvSrc.getHeight();
								}
							}
							chartShape.setBounds(0.0F, 0.0F, width, height);
							chartShape.setSelectable(true); // 需要手动设置
							ce.addEdit(sheet.getShapeModel().addObject(chartShape));
							
							//按源位置和目标区域计算图表偏移
							Point p = ClipboardKit.getDelta(sv, copyRange.getSheet(), sheet, copyRange.shapeRow, copyRange.shapeCol, range.getStartRow(), range.getStartColumn());
							// The chart is shifted by the pixel delta between the source cell and
							// the target cell.
							chartShape.applyBounds(p.x, p.y, p.x, p.y, 0);
							GeometryUtil.adjustAnchor(chartShape, sheet);						
							 
							ChartObject cvo = (ChartObject)chartShape.getContent();
							ChartView cView = cvo.prepareChart();
							cView.setSelectedItem(0);
							
							snewShapes[x] = chartShape;
							
							snewShapes[x].clearLayout();
							changed = true;
						}
					}
				}

				// changed is never reset between groups, so once one group pastes something, later
				// groups also refresh and take focus.
				if(changed){
					//把旧图形的属性带到新图形上
					GeometryUtil.copyProperties(soldShapes, snewShapes);
					//有新图形时同步选中状态
					if(snewShapes[0] != null){
						sv.getMediator().synchronizeState(snewShapes);
					}
					sv.refresh();
					sv.getMediatorComponent().requestFocus();
				}				
			}
			// This edit records no previous selection (null), unlike the offset path.
			ce.addEdit(new ShapeEditor.ObjectActionEdit(sv.getMediator(), null, sv.getMediator().getSelectedObjects()));
		}
		
		ce.end();
		// The dirty flag is set only when something was pasted. A paste that copied nothing still
		// returns an ended, empty edit.
		if(changed) {
			sv.getMediatorComponent().setChangedNoRepaint(true);
		}
		return ce;
	}




	/**
	 * 图表中自选形状的粘贴
	 */
	private static UndoableEdit pasteChartAutoShape(ChartView chartV, WorkBook workBook, Sheet sheet, ClipItem ci, SheetView sv){
		//受保护且不允许编辑对象的sheet不能粘贴
		if(sheet.isProtected() && !((sheet.getProtectOption() & 0x2000) != 0)){
			ErrorDialog.showMessage("w11393");
			return null;
		}

		// Pastes shapes into a chart view. Any rejection returns null and drops the edits gathered
		// so far.
		CompoundEdit ce = new CompoundEdit();
		ChartController cc = chartV.getChartMediator();
		WPClipItemInfo[] itemInfo = ci.getItemInfos();
		int textBoxPos = 0;

		int[][][] groups = ci.getGrid();
		for(int[][] nodes : groups)
		{
			int nodesLength = nodes.length;
			ShapeObject[] soldShapes = new ShapeObject[nodesLength];
			ShapeObject[] snewShapes = new ShapeObject[nodesLength];
			for (int x = 0; x < nodesLength; x++)
			{
				int[] node = nodes[x];
				// Only node kinds 1769472 and 1777664 are accepted. Any other kind aborts the
				// whole paste with w10087.
				if(node[1] == 1769472 || node[1] == 1777664)
				{
					AuxSheet srcASheet = ci.getBinder().getAuxSheet(node[2]);
					soldShapes[x] = (ShapeObject)srcASheet.getCellObject(node[3], node[4]);
					if(callErrorDialog(soldShapes[x])){
						return null;
					}
					
					// Content types above 10000 are refused, both here and for text boxes inside
					// groups.
					if(soldShapes[x] != null && soldShapes[x].getContent() != null && soldShapes[x].getContent().getContentType() > 10000){
						ErrorDialog.showMessage("w10087");
						return null;
					}

					int newIndex = CellOps.copyCellAcrossSheets(srcASheet, node[3], node[4], sheet.getAuxSheet(), node[3], -1, 536870912);
					snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(node[3], newIndex);
					snewShapes[x].setGroupIndex(newIndex);
					snewShapes[x].setContainerType((byte) 5);
					// A type 21 shape is rebuilt as a RotatableGroup. Children without a group
					// index are stored as new cell objects, the rest get level -1. The original
					// entries are cleared, and the new group's index replaces newIndex.
					if (snewShapes[x].getShapeType() == 21) {
						snewShapes[x].setSelectable(false);
						snewShapes[x].snapToOffset();
						ShapeGroup sgp = (ShapeGroup)snewShapes[x];
						ShapeObject[] sos = sgp.refreshBounds();
						for (int j = 0; j < sos.length; j++) {
							if(sos[j].getGroupIndex() == -1){
								int groupIndex = sheet.getAuxSheet().setCellObject(49, sos[j]);					
								sos[j].setGroupIndex(groupIndex);
							} else {
								sos[j].setLevel(-1);
							}
							sos[j].clearLayout();
						}
						RotatableGroup rgp = new RotatableGroup(sheet.getAuxSheet(), sos.length);
						rgp.insertAt(sos, 0);
						sheet.getAuxSheet().modifyCellObject(26, snewShapes[x].getAttrIndex(), null);
						sheet.getAuxSheet().modifyCellObject(49, newIndex, null);
						newIndex = sheet.getAuxSheet().setCellObject(49, rgp);
						snewShapes[x] = (ShapeObject)sheet.getAuxSheet().getCellObject(49, newIndex);
						snewShapes[x].setGroupIndex(newIndex);
					} else if (snewShapes[x].getShapeType() == 18) {
						snewShapes[x].setColIndex(7);
						snewShapes[x].setAttrIntF(0);
						snewShapes[x].setAttrIntG(0);
						snewShapes[x].setAttrIntH(0);
					}
					
					{
						//判断是否超出图表范围，用来调大小
						boolean isOver = false;
						float shapeWidth = snewShapes[x].getShapeWidth();
						if (shapeWidth > (chartV.getModelWidth() - 6)) {
							shapeWidth = chartV.getModelWidth() - 6;
							isOver = true;
						}
						float shapeHeight = snewShapes[x].getShapeHeight();
						if (shapeHeight > (chartV.getModelHeight() - 6)) {
							shapeHeight = chartV.getModelHeight() - 6;
							isOver = true;
						}
						if (isOver) {
							snewShapes[x].setSize(shapeWidth, shapeHeight);
						}
					}
					if(snewShapes[x] != null){
						
						if(snewShapes[x] != null && snewShapes[x].getShapeType() == 8
									|| snewShapes[x].getShapeType() == 17
									|| snewShapes[x].getShapeType() == 5
									|| snewShapes[x].getShapeType() == 6
									|| snewShapes[x].getShapeType() == 3
									|| snewShapes[x].getShapeType() == 13
									){
							//转换为图片后粘贴
							String path = ImageToFile.saveTempImage(GeometryUtil.createImage(new ShapeObject[]{snewShapes[x]}, true));
							sheet.getAuxSheet().delCellObject(48, snewShapes[x].getContentIndex());
							Picture pic = new Picture(path);
							snewShapes[x].setPicture(pic);
							pic.setISheet(chartV.ownerSheet);
							
							Dimension size = new Dimension(pic.getBasicWidth(), pic.getBasicHeight());
							if(chartV != null) {
								if(size.width > chartV.getWidth())
									size.width = chartV.getWidth() - 10;
								if(size.height > chartV.getHeight())
									size.height = chartV.getHeight() - 10;
							}
							sheet.getAuxSheet().modifyCellObject(49, newIndex, snewShapes[x]);
							// A single node is inserted into the chart at once. Several nodes are
							// inserted together after the loop.
							if(nodesLength == 1){
								cc.reset();
								ce.addEdit(chartV.getChartShapeModel().insertShape(newIndex));
							}
						} else {
							ObjectEditor editor = snewShapes[x].getContent();
							//需要监听的内容，加入中介者的监听
							if(editor != null && editor instanceof EditorHook && sv != null)
								((EditorHook)editor).addChangeListener(sv.getMediator());
							if(editor != null && editor instanceof ShapeTextObject){
								WPClipItemInfo n = null;
								if(itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null){
									n = itemInfo[textBoxPos++];
								}
								// A text box whose info reports solid, link range, FT or copy
								// function flag 1 cannot be pasted into a chart.
								if(n != null && (n.isHasSolid() || n.isHasLinkRange() || n.isHasFT() || n.isCopyFucFlag(1))){
									ErrorDialog.showMessage("w10087");
									return null;
								}		
								ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)editor, n, snewShapes[x], false, sv));
							} else if(snewShapes[x] instanceof GroupShape) {
								GroupShape group = (GroupShape)snewShapes[x];
								group.snapToOffset();
								ShapeObject[] gos = group.getChildShapes();
								for (int j = 0; j < gos.length; j++) {

									if(gos[j].getContent() instanceof ShapeTextObject){
										WPClipItemInfo n = null;
										if(itemInfo != null && textBoxPos < itemInfo.length && itemInfo[textBoxPos] != null){
											n = itemInfo[textBoxPos++];
										}
										if(n != null && (n.isHasSolid() || n.isHasLinkRange() || n.isHasFT() || n.isCopyFucFlag(1))){
											ErrorDialog.showMessage("w10087");
											return null;
										}
										
										if(gos[j] != null && gos[j].getContent() != null && gos[j].getContent().getContentType() > 10000){
											ErrorDialog.showMessage("w10087");
											return null;
										}
										
										ce.addEdit(ClipboardKit.configTextBox((ShapeTextObject)gos[j].getContent(), n, gos[j], false, sv));
									}
								}
							}
							cc.reset();
							snewShapes[x].setSelectable(true); // 需要手动设置
							snewShapes[x].clearLayout();
							if(nodesLength == 1)
								ce.addEdit(chartV.getChartShapeModel().insertShape(newIndex));
						}
					}
				}else{
					// 只能粘贴自选图形和图表中的对象
					ErrorDialog.showMessage("w10087");
					return null;
				}
			}
			//当大于1的时候，加入图表的拖动容器
			if(nodesLength > 1){
				ce.addEdit(chartV.getChartShapeModel().insertShapes(snewShapes));
			}
			ce.addEdit(new ShapeEditor.ObjectActionEdit(chartV.getChartMediator(), null, snewShapes));
			if(snewShapes[0] != null){
				chartV.getChartMediator().synchronizeState(snewShapes);
			}
			GeometryUtil.copyProperties(soldShapes, snewShapes);
		}
		// After pasting, the chart view's selected item is set to -2.
		chartV.setSelectedItem(-2);
		//设置单元格区域不能选中图形
		chartV.getChartMediator().setObjectSelected(false);
		ce.end();
		return ce;
	}
	/**
	 * 从Flow Text粘贴
	 */
	protected static UndoableEdit pasteFromFT(WorkBook book, int[] idx, Vector<BasicRange> comps, ClipItem ci, SheetView sv){
		// Sheets are processed from the last index to the first, and sheets with the chart flag
		// are skipped. Each sheet adds its own edit to one compound edit.
		CompoundEdit ce = new CompoundEdit();
		int count = idx.length;
		for(int i = count - 1; i >= 0; i--){
			Sheet sheet = book.getSheet(idx[i]);
			if(sheet.getSheetChartFlag()){
				continue;
			}
			ce.addEdit(dealFT(sheet, comps, ci, sv));
		}
		ce.end();
		return ce;
	}

	public static UndoableEdit pasteFromOther(ClipItem ci, WorkBook wb, int[] idx, SheetView sv){
		// Sheets are processed from the last index to the first, with no chart-sheet skip.
		CompoundEdit ce = new CompoundEdit();
		int count = idx.length;
		for(int i = count - 1; i >= 0; i--){
			ce.addEdit(dealOther(ci, wb.getSheet(idx[i]), sv));
		}
		ce.end();
		return ce;
	}
}
