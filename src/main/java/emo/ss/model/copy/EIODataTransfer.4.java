package emo.ss.model.copy;
import com.android.java.awt.Rectangle;

import emo.cell.attr.ChartObject;
import emo.clipboard.ClipItem;
import emo.dialog.ErrorDialog;
import emo.draw.shape.EditorHook;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.draw.tool.ShapeUndo;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.url.HyperLink;
import emo.pg.render.ImageElement;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.FormulaParser4;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.CellAttrOp;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.MergeOp;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ECellAttribute;
import emo.ss.model.format.NotAttribute;
import emo.ss.view.SheetView;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetTable;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.border.TextStyle2;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPClipItemInfo;
import java.util.ArrayList;
import java.util.Vector;

import unnamed.BaseImage;

public class EIODataTransfer {
	
	private static int pasteNum;
	private static boolean pasteAll=false;
	private static int pasteRowCount=0;
	private static int pasteColCount=0;
	private static boolean showError=true;
	private static String NO_PASTE="w10087";

	private static UndoableEdit dealWP(Sheet sheet, Vector<BasicRange> targets, ClipItem clip, SheetView view) {
		if (targets.size() > 1) {
			ErrorDialog.showMessage("w10011");
			return null;
		}
		if (targets.size() == 0) {
			targets.add(new BasicRange(0, 0, 0, 0));
		}
		if (clip == null) {
			return null;
		}
		
		BasicRange range = targets.get(0);
		int row = range.r0();
		int col = range.c0();
		Rectangle leftTopRect=new Rectangle(0,0,0,0);//左上角单元格的矩形
		ShapeObject[] oldShape=null;
		if(view!=null){
			oldShape=view.getMediator().getSelectedObjects();//记录原来选中图形
			leftTopRect=view.getCellRect(0,row,col,false);
		}
	
		CompoundEdit result = new CompoundEdit();
		int[][][] grid = clip.getGrid();
		if (grid == null) {
			return null;
		}
		int pageNum = grid.length;

		Vector<Object> vector = new Vector<Object>();
		Vector<Text> v1 = new Vector<Text>();
		Vector<HyperLink> vv2 = new Vector<HyperLink>();
		HyperLink lastHpLink = null;
		// 是否已粘贴过图形
		int index = 0;
		int textIndex = 0;
		float offsetW = 0.0F;
		float offsetH = 0.0F;
		//画笔文本框属性数组的索引
		int infoIndex = 0;
		boolean isNeedAdjust=true;
		boolean isClearObject=(view!=null&&view.getMediatorComponent().isSelected());
		WPClipItemInfo[] data = clip.getItemInfos();
		ArrayList list=((WPClipItemInfo)clip.getData()).getListObjs();
		int total=list!=null?list.size():0;
		int pos=0;
		boolean isCopyAutoShape=ClipboardKit.isCopyAutoShape(clip);
		float[] solidMin = ClipboardKit.getWPSolidMin(clip);
		// 原来选中的图形是否已取消选中
		boolean deselected = false;
		// 支持多重区域和图形的粘贴
		for (int page = 0; page < pageNum; page++) {
			int[][] rows = grid[page];
			if (rows == null) {
				continue;
			}
			int rowNum = rows.length;
			ShapeObject[] arrOld=new ShapeObject[rowNum];//用于记录原来的图形，以便连接所用
			ShapeObject[] arr=new ShapeObject[rowNum];//新生成的图形
			int count=0;

			for (int i = 0; i < rowNum; i++) {
				int[] elem = rows[i];
				if (elem[1] == 0x410000) {// 段落元素
					Object o = null;
					if (pos < total) {
						o = list.get(pos++);
					}
					if (textIndex != 0) { // 需要处理文章元素接口
						int size = v1.size();
						if (size == 1) {
							vector.add(v1.get(0));
						} else if (size > 1) {
							String lastT = ((Text) v1.lastElement()).getText();
							if (lastT.charAt(lastT.length() - 1) != '\n' && lastT.charAt(lastT.length() - 1) != '\r') {// 最后一个没有回车补全回车
								v1.add((Text) ComposeHelper.createTextElement(sheet, ""));// 添加补回车Text
							}
							vector.add(ComposeHelper.createComposeElement(sheet, v1.toArray(new Text[0])));
						}
						vv2.add(lastHpLink);
						v1.clear();
						Object obj = clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
						SheetTable table = (SheetTable) ClipboardKit.getFreeTable(clip.getBinder(),
								clip.getBinder().getPageSheet(elem[2]), (ParagraphElement) obj);
						if (table != null) {
							vector.add(table);
							pos = table.getFrozenColumns() * table.getMaxRow() + pos - 1;
							vv2.add(null);
						} else {
							if(o!=null&&o instanceof Text){
								Text pasteText = (Text) o;
								pasteText = (Text) pasteText.cloneForSS(clip.getBinder().getPageSheet(elem[2]), -1, sheet, -1,
										0, ClipboardKit.SS_FONT_ATTR_INDEX);
								v1.add(pasteText);// 找到一个包含在新的文章元素接口中
							}
						}
					} else {
						v1.clear();
						Object obj = clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
						SheetTable table = (SheetTable) ClipboardKit.getFreeTable(clip.getBinder(),
								clip.getBinder().getPageSheet(elem[2]), (ParagraphElement) obj);
						if (table != null) {
							vector.add(table);
							pos = table.getFrozenColumns() * table.getMaxRow() + pos - 1;
							vv2.add(null);
						} else {
							if(o!=null&&o instanceof Text){
								Text pasteText = (Text) o;
								pasteText = (Text) pasteText.cloneForSS(clip.getBinder().getPageSheet(elem[2]), -1, sheet, -1,
										0, ClipboardKit.SS_FONT_ATTR_INDEX);
								v1.add(pasteText);// 找到一个包含在新的文章元素接口中
							}
						}
						// 开始调用Text文本合成的对象，作为新的文章元素接口
						textIndex = 1;
					}
					lastHpLink = null;
				} else if (elem[1] == 0x420000) {// 文本
					// 找到text对象
					Text pasteText = (Text) clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
					if (pasteText.getText().charAt(0) != 7) {
						HyperLink h= ClipboardKit.getTextHyperLink(pasteText,
								clip.getBinder().getPageSheet(elem[2]).getAuxSheet(),sheet);
						if(lastHpLink!=null&&h!=null){
							lastHpLink=null;
						}else{
							lastHpLink= h!=null?h:lastHpLink;
						}
						char c = pasteText.getText().charAt(0);
						if (c != 8 && c != 7 && c != 2 && c != 14 && c != 12 && c != 1
								&& !ClipboardKit.isFieldText(pasteText)
								&& !ClipboardKit.isTrackerRemove(pasteText, clip.getBinder().getEditor(),
										((WPClipItemInfo) clip.getData()).getChildInfo(0))) {
							Text pe = (Text) pasteText.cloneForSS(clip.getBinder().getPageSheet(elem[2]), -1, sheet, -1, 0,
									ClipboardKit.SS_FONT_ATTR_INDEX);
							v1.add(pe);// 找到一个包含在新的文章元素接口中
						} else if (pasteText.getText().charAt(0) == 2) {
							DocumentModel doc = ShapeTextObject.getEditor2(sheet, 7).getDocument();
							Text e = new Text(sheet.getParent().getEditor().findCell(new short[0], 268435470), new char[] { ' ' }, null, doc);
							v1.add(e);// 替换为空格
						}
					}

				} else if (elem[1] == 0x1b0000 && elem[3] != 65) {// 图形对象
					WorkBook book=sheet.getBook();
					if(EIOModelUtilities.isTrackChangeFlag(book)||book.isAutoShapeHide()){
					    showError(NO_PASTE);
						return null;
					}

					//当前表格被保护且不允许编辑图形,则不允许粘贴自选图形
					if (sheet.isProtected() && (sheet.getProtectOption() & 0x2000) == 0) {
						isNeedAdjust=false;
						continue;
					}
					arrOld[count] = (ShapeObject) clip.getRangeObject(elem[2], elem[0], elem[3], elem[4]);
					int objID = CellOps.copyCellAcrossSheets(clip.getBinder().getPageAuxSheet(elem[2]), elem[3], elem[4],
							sheet.getAuxSheet(), 49, -1, 0x20000000);
					ShapeObject shape = (ShapeObject) sheet.getAuxSheet().getCellObject(49, objID);

					shape.setGroupIndex(objID);
					shape.setAttrBoolA(true);
					shape.setSharedAttr((byte) 5);
					shape.setOthers(CellOps.removeEntry(shape.getOthers(), 16311));

					//如果粘贴的目标有公式 处理成图片
					if (sheet.getID() >= 465537 && shape!=null&&shape.getTypeCode()==14) {	
						BaseImage image = GeometryUtil.createImage(new ShapeObject[]{shape}, true);

						// 除去图形
						CellOps.clearCellObject(sheet.getAuxSheet(), 49, shape.getAttributes(), 0);
						result.addEdit(dealImage(ImageToFile.saveTempImage(image), sheet, view, false));
					}else {
						shape.snapToOffset();
						shape.setRenderMode(0);
						ObjectEditor oe = shape.getContent();
						if(oe != null && oe instanceof EditorHook && view!=null){
							((EditorHook)oe).addChangeListener(view.getMediator());
						}
						if(oe instanceof ImageElement){
							vector.add(((ImageElement)oe).clone());
							HyperLink h= (HyperLink) shape.getCellObjectA();
							if(h!=null){
								h=(HyperLink) h.clone(clip.getBinder().getPageAuxSheet(elem[2]), 30, sheet.getAuxSheet(), 30, 0);
							}
							vv2.add(h);
							lastHpLink=null;
							CellOps.clearCellObject(sheet.getAuxSheet(), 49, objID, sheet.getID());
							shape.dispose();
							continue;
						}
						if(oe instanceof Picture){		
							if(ClipboardKit.isIncell()&&shape.getTypeCode()!=14){
								vector.add(oe);
								HyperLink h= (HyperLink) shape.getCellObjectA();
								if(h!=null){
									h=(HyperLink) h.clone(clip.getBinder().getPageAuxSheet(elem[2]), 30, sheet.getAuxSheet(), 30, 0);
								}
								vv2.add(h);
								lastHpLink=null;
								continue;
							}
							shape.setRenderMode(1);//水印显示
						}
						arr[count]=shape;
						count++;
						
						if(sheet.getID()>=465537){
							shape.setCellObject((Object) null);
						}
						if(isClearObject){
							if(!deselected){
								ShapeObject[] tempOld=view.getMediator().getSelectedObjects();
								for(int j=tempOld.length-1;j>=0;j--){
									tempOld[j].setSelectable(false);
									if(tempOld[j].getTypeCode()==3&&tempOld[j].getContent() instanceof ChartObject){
										((ChartObject) tempOld[j].getContent()).prepareChart().setSelectedItem(-1);
									}
								}
								deselected=true;
							}
							if(index==0){
								pasteNum++;
							}
							result.addEdit(sheet.getShapeModel().offsetShape(objID,pasteNum*10, pasteNum*10));
						}else{
							if(index==0){
								offsetW=leftTopRect.x-solidMin[0];
								offsetH=leftTopRect.y-solidMin[1];
							}
							result.addEdit(sheet.getShapeModel().offsetShape(objID, offsetW, offsetH));
						}
						if(oe != null && oe instanceof ShapeTextObject ){
							if(shape.getTypeCode()==28){
								//转入单元格内
								shape.setColIndex(7);
							}
							WPClipItemInfo textInfo=null;
							if( data != null&&infoIndex<data.length&&data[infoIndex]!=null){
								textInfo=data[infoIndex];
								infoIndex++;
							}
							result.addEdit(ClipboardKit.configTextBox((ShapeTextObject)oe,textInfo,shape,true,view));
							if(view!=null){
								result.addEdit(new ECopySheet.ConfigTextBoxEdit(shape, (ShapeTextObject)oe,view.getMediator()));
							}
						}else if(shape instanceof GroupShape){//组合图形，重新设置文本框attr
							ShapeObject[] children=((GroupShape) shape).getChildShapes();
							for(int j=0;j<children.length;j++){
								oe = children[j].getContent();
								if(oe != null && oe instanceof ShapeTextObject){
									if(children[j].getTypeCode()==28){
										//转入单元格内
										children[j].setColIndex(7);
									}
									WPClipItemInfo textInfo=null;
									if(data != null&&infoIndex<data.length&&data[infoIndex]!=null){
										textInfo=data[infoIndex];
										infoIndex++;
									}
									result.addEdit(ClipboardKit.configTextBox((ShapeTextObject)oe,textInfo,children[j],true,view));
									if(view!=null){
										result.addEdit(new ECopySheet.ConfigTextBoxEdit(children[j], (ShapeTextObject)oe,view.getMediator()));
									}
								}
							}
						}
						if(shape.getTypeCode()== 21 && !shape.isAnchored()){
							Alignment.clampSelection( ((ShapeGroup)shape), ((ShapeGroup)shape).getSubShapes());
						}
						if(isCopyAutoShape) {
							arr[count-1].setSelectable(true);
						}
						arr[count-1].clearLayout();
						index=1;
					}
				} 
			}
			int size = v1.size();
			if (size > 1) {
				String lastT = ((Text) v1.lastElement()).getText();
				if (lastT.charAt(lastT.length() - 1) != '\n' && lastT.charAt(lastT.length() - 1) != '\r') {// 最后一个没有回车补全回车
					v1.add((Text) ComposeHelper.createTextElement(sheet, ""));// 添加补回车Text
				}
				vector.add(ComposeHelper.createComposeElement(sheet, v1.toArray(new Text[0])));
			} else if (size == 1) {
				vector.add(v1.get(0));
			}
			vv2.add(lastHpLink);
			if (count > 0) {
				ShapeObject[] arrOldNew1=new ShapeObject[count];
				ShapeObject[] arrNew1=new ShapeObject[count];
				System.arraycopy(arrOld, 0, arrOldNew1, 0, count);
				System.arraycopy(arr, 0, arrNew1, 0, count);
				GeometryUtil.linkShapes(arrOldNew1, arrNew1);
				if(view!=null&&arrNew1[0]!=null){
					view.getMediator().synchronizeState(arrNew1);
				}
			}
			v1.clear();
			lastHpLink = null;
		}
        if(!isNeedAdjust&&vector.size()==0){
        	WorkBooks.notUndo();
			ErrorDialog.showMessage("w11393");//失败
			return null;
		}
        //检查是否可以粘贴的返回值
		int[] wRC = ClipboardKit.getWPRowColLength(sheet, clip, row, col,vector);
        String errStr =ClipboardKit.canPasteWPInSS(sheet, row, col, wRC[0], wRC[1]) ;
        if(errStr != "CORRECT"){
     	   if(errStr != "w20060"){
     		  ErrorDialog.showMessage(errStr);
     		   return null;
     	   }else{
     		   if(ErrorDialog.showMessage(errStr) == 2){
     			   return null;
     		   }else{
            		    if( wRC[0] > 65535)
		        			wRC[0] = 65535; 
		        		if( wRC[1] > 255)
		        			wRC[1] = 255; 
     		   }
     	   }
        }
        
        //检查是否更改到了锁定单元格
        if(EIOModelUtilities.canClrLinkAddr(sheet, row, col, wRC[0]-row+1, wRC[1]-col+1)==2){
        	return null;
        }
		// 把选择区域中原来的内容删除
		WorkBook book=sheet.getBook();
        result.addEdit(MultiCalculationSupport.deleteKeyListEdit(book, 1));
        result.addEdit(MergeOp.unmergeCells(sheet, row, col, wRC[0], wRC[1], false, 4));
        int num = vector.size();
        
        boolean flg= book.getResetFlag();
        book.resetFlag(false);
        try{
			result.addEdit(new UndoEdit.RangeContentEdit(sheet, row, col, wRC[0], wRC[1]));
		
			for (int i = row; i <= wRC[0]; i++) {
				for (int j = col; j <= wRC[1]; j++) {
					sheet.setCell(i, j, null);
				}
			}
            int maxRow=row;
            int maxCol=col;
			for (int i = 0; i < num; i++) {
				Object obj = vector.get(i);
				HyperLink hl=vv2.get(i);
				if (obj instanceof Text) {
					String str = ((Text) obj).getText();
					if (str.length() == 1) {
						if (str.charAt(0) == 8 || str.charAt(0)=='\n') {
							continue;
						} else if (str.charAt(0) == 6) {
							continue;
						}
					}
					SheetData2 cc = sheet.getParent().getEditor();
					short[] s =cc.cellArray(268435470, ((Text) obj).getAttrsID());
					int fontPos = cc.findCell(s, 268435470);
					int attrIndex = sheet.getAttrIndex(maxRow, col);
					attrIndex = book.getLibSet().setFontIndex(attrIndex, fontPos);
					DCellAttr dc = book.getLibSet().getDCellAttr(attrIndex);
					if(dc==null){
						result.addEdit(new UndoEdit.RangeAttrEdit(sheet, maxRow, col, maxRow, col, 1));
					    sheet.setAttrIndex(maxRow, col, -2, 1);
					}
					result.addEdit(sheet.setAttribute(maxRow, col, dc, 5));
					if(AttrStyleHelper.findAttributeValue(s, 152)>=0){//如果字体属性中有换行，补一个换行
						DocumentModel doc = ShapeTextObject.getEditor2(sheet, 7).getDocument();
						Text newline = new Text(sheet.getParent().getEditor().findCell(new short[0], 268435470), new char[] { '\n' }, null, doc);
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1,ComposeHelper.createComposeElement(sheet, new Text[] {(Text)obj,newline}), 5));	
					}else{
						str = str.replaceAll("\n", "").replaceAll("\r", "");
						while(str.length()>0&&str.charAt(str.length()-1)==11){//去掉回车符后末尾的换行
							str=str.substring(0, str.length()-1);
						}
						boolean needWarp=false;
						if(str.indexOf(11)!=-1){		
							str= str.replaceAll("\u000b", "\n");
							needWarp=true;
						}
					
						Object replace= getValue(str,sheet, maxRow, col);
						if(replace!=str){
							DCellAttr dcelA=FormulaParser4.instance.getCellAttr();
							if(needWarp){
								if (dcelA == null) {
									dcelA = new DCellAttr();
								}
								dcelA.setWrap(true);
							}
							result.addEdit(CellAttrOp.addAttributes(book, sheet, maxRow, col, maxRow, col, dcelA, 4));
						}else if(needWarp){
							if (dc == null) {
								dc = new DCellAttr();
							}
							dc.setWrap(true);
							result.addEdit(CellAttrOp.addAttributes(book, sheet, maxRow, col, maxRow, col, dc, 4));
						}
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1,replace, 5));
					}
					maxRow++;
				} else if (!(obj instanceof SheetTable)) {
					if (obj instanceof ImageElement) {
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1, obj, 5));
						maxRow++;
					} else if (obj instanceof Picture) {
						NotAttribute.initCellPicture(sheet, maxRow, col, SettingsAccessor.getPictureMode() == 1);
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1, obj, 5));
						maxRow++;
					} else if (hl != null) {
						result.addEdit(sheet.fillRange(maxRow, col, 1, 1, ((ComposeElement) obj).getText(), 5));
						maxRow++;
					} else {
						DocElement firstText = ClipboardKit.getFirstText((ComposeElement) obj);
						SheetData2 cc = sheet.getParent().getEditor();
						short[] s = cc.cellArray(268435470, firstText.getAttrsID());
						int fontPos = cc.findCell(s, 268435470);
						int attrIndex = sheet.getAttrIndex(maxRow, col);
						attrIndex = book.getLibSet().setFontIndex(attrIndex, fontPos);
						DCellAttr dc = book.getLibSet().getDCellAttr(attrIndex);
						if(dc==null){
							result.addEdit(new UndoEdit.RangeAttrEdit(sheet, maxRow, col, maxRow, col, 1));
							sheet.setAttrIndex(maxRow, col, -2, 1);
						}
						result.addEdit(CellAttrOp.setAttribute(book, sheet, maxRow, col, dc, 5));
						if (((ComposeElement) obj).isOnlyOneText()) {
							String str = firstText.getText();
							if (str.length() == 1) {
								if (str.charAt(0) == 8 || str.charAt(0)=='\n') {
									continue;
								} else if (str.charAt(0) == 6) {
									continue;
								}
							}
							if(AttrStyleHelper.findAttributeValue(s, 152)>=0){//如果字体属性中有换行，补一个换行
								DocumentModel doc = ShapeTextObject.getEditor2(sheet, 7).getDocument();
								Text newline = new Text(sheet.getParent().getEditor().findCell(new short[0], 268435470), new char[] { '\n' }, null, doc);
								result.addEdit(sheet.fillRange(maxRow, col, 1, 1,ComposeHelper.createComposeElement(sheet, new Text[] {(Text)obj,newline}), 5));
							}else{
								str = str.replaceAll("\n", "").replaceAll("\r", "");
								while(str.length()>0&&str.charAt(str.length()-1)==11){//去掉回车符后末尾的换行
									str=str.substring(0, str.length()-1);
								}
								boolean needWarp=false;
								if(str.indexOf(11)!=-1){
									str= str.replaceAll("\u000b", "\n");
									needWarp=true;
								}
								Object replace= getValue(str,sheet, maxRow, col);
								if(replace!=str){
									DCellAttr dcelA=FormulaParser4.instance.getCellAttr();
									if(needWarp){
										if (dcelA == null) {
											dcelA = new DCellAttr();
										}
										dcelA.setWrap(true);
									}
									result.addEdit(CellAttrOp.addAttributes(book, sheet, maxRow, col, maxRow, col, dcelA, 4));
								}else if(needWarp){
									if (dc == null) {
										dc = new DCellAttr();
									}
									dc.setWrap(true);
									result.addEdit(CellAttrOp.addAttributes(book, sheet, maxRow, col, maxRow, col, dc, 4));
								}
								result.addEdit(sheet.fillRange(maxRow, col, 1, 1,replace, 5));
							}
							maxRow++;
						} else {
							String str = ((ComposeElement) obj).getText();
							if (str.length() == 1 && (str.charAt(0) == 8 || str.charAt(0) == '\n')) {
								continue;
							}
							if (str.length() == 2 && (str.charAt(0) == ' ' || str.charAt(0) == 0 || str.charAt(0) == 1)
									&& str.charAt(1) == '\n') {
								continue;
							}
							result.addEdit(sheet.fillRange(maxRow, col, 1, 1, obj, 5));
							maxRow++;
						}
					}
				} else { // 表格类型
					SheetTable table = (SheetTable) obj;
					int colNum = table.getColumnCount();
					int rowS = table.getVisibleRows();
					int rowE = table.getVisibleColumns();
					int colS = table.getMaxColumn();
					int sheetIndex = table.getSheetIndex();
					Sheet s = clip.getBinder().getSheet(sheetIndex);
					Vector<BasicRange> mergeVector = s.getMergeVector();
					TextStyle2 defaultSet = CellMerge.buildBorderSettings(s);
					int attrIndex = s.getAttrIndex();
					// 得到s中的表格默认格式在目标中的ID
					if (attrIndex!=-1) {
						attrIndex=SheetData2.convertAttrIndex(clip.getBinder().getEditor(), sheet.getParent().getEditor(), 268435484,
								attrIndex, 0);
					}
					
					// 获得目标sheet表格默认格式
					DCellAttr tableD = book.getLibSet().getDCellAttr(attrIndex);
					FTPasteUnit[][] CellDate = new FTPasteUnit[table.getFrozenColumns()][table.getMaxRow() - 1];
					for (int m = colNum; m <= rowE; m++) {
						for (int n = rowS; n < colS; n++) {
							FTPasteUnit unit = new FTPasteUnit();
							CellDate[m][n] = unit;
							Object obj1 = CellMerge.getCellComposeObject(s, m, n);
							// 判断各种边框是否有
							boolean left = n == rowS;
							boolean right = n == colS - 1;
							boolean top = m == colNum;
							boolean under = m == rowE;
							int nAttrIndex = s.getAttrIndex(m, n);
							if(nAttrIndex!=-1){
								nAttrIndex=SheetData2.convertAttrIndex(clip.getBinder().getEditor(), sheet.getParent().getEditor(), 268435484,
										nAttrIndex, 0);
							}
							DCellAttr cellAttr = book.getLibSet().getDCellAttr(nAttrIndex);
							DCellAttr mergedAttr=null;						
							if(cellAttr!=null){
								//copy一份dcellattr，而不使用引用
								mergedAttr = (DCellAttr)cellAttr.clone();
							}
							if (tableD != null) {
								DCellAttr temp = (DCellAttr)tableD.clone();
								if (mergedAttr!=null) {
									temp.add(mergedAttr);
								}
								mergedAttr=temp;
							}
							//配边框
							mergedAttr = ClipboardKit.configFTAttr(mergedAttr,defaultSet,left, right, top, under);
							unit.setCellAttr(mergedAttr);
							//合并单元格
							if(mergedAttr!=null&&mergedAttr.isMerge){
								int[] mergeValue = ClipboardKit.getMergeRowCol(mergeVector, m, n);
								if(mergeValue[0]    != 1 || mergeValue[1] != 1){
									unit.setMergeRowCount(mergeValue[0]);
									unit.setMergeColCount(mergeValue[1]);
								}
							}
							if (obj1 instanceof ComposeElement) {
								// 有数据
								ClipboardKit.configFTUnitFromElement(sheet, clip,s
										, (ComposeElement) obj1, unit);
							}
							
						}
					}
					ClipboardKit.configFillEffect(CellDate,sheet
							.getParent().getEditor());
					// 得到需要行和列长度
					int[] ftwRC = ClipboardKit.getFTRowColLength(CellDate);
					result.addEdit( new UndoEdit.RangeContentEdit(sheet, maxRow, col, maxRow+ftwRC[0], col+ftwRC[1], 1));
					// 表格粘贴过程
					int[] fillResult=ClipboardKit.fillFTCell(sheet, maxRow, col, CellDate, result);
					maxRow=fillResult[0];
					maxCol=fillResult[1];
				}
				if (hl != null) { // 有超链接
					sheet.setHyperLink(maxRow-1, col, hl, 1);
					result.addEdit(ECellAttribute.setHpLink(sheet, maxRow-1, col, maxRow-1, col, true, 5));
				}
			}
			if(view!=null){
				if(index!=0){		
					if (isCopyAutoShape) {
						view.clearSelectionAndRepaint();
						view.getMediatorComponent().requestFocus();
					}
					view.getMediatorComponent().setChangedNoRepaint(true);
					ShapeObject [] newShape= sheet.getShapeModel().getShapes();
					//将新的图形进行默认选中并设置重做和撤销动作
					result.addEdit(new ShapeUndo.ObjectActionEdit(view.getMediator(), oldShape, newShape));
				}else{
					Vector<BasicRange> vec=new Vector<BasicRange>();
					if(maxRow!=row){
						maxRow--;
					}
					if(col!=maxCol){
						maxCol--;
					}
					pasteRowCount=pasteAll?pasteRowCount+maxRow-row+1:0;
					pasteColCount=pasteAll?(pasteColCount<(maxCol-col+1)? (maxCol-col+1):pasteColCount):0;
					if(!pasteAll){
						vec.add(new BasicRange(row,col,maxRow,maxCol));
						view.setSelectVector(vec);
					}
					RecalcEngine.recalcRect(book, sheet, row, col, maxRow, maxCol);
				}
			}
			result.addEdit(sheet.configRowHeight(row, maxRow,true, 4));
			result.end();
        }finally{
			book.resetFlag(flg);
        }

		return result;
	}
}
