/*
 * Manages the shapes that float in or sit inline in a word-processing document. It keeps their
 * stacking order as a list of shape ids in the document's aux sheet: column 77 row 1 holds the int
 * array and column 78 row 1 its used size. The markers -100 and -50 split that list into three
 * bands, and the layer methods read both values afresh before each change and write both back
 * after it. Around that list it copies shapes to the clipboard and pastes them back with new ids
 * and text anchors, inserts pictures and media sized to fit, moves anchor leaves after a drag, and
 * keeps the caret's visibility in step with the shape selection.
 */
package emo.wp.funcs.wpshape;

import android.view.MotionEvent;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.hit.EditorView;
import emo.hit.ObjectContainer;
import emo.hit.SelectionEvent;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeAttributeUndo;
import app.text.warp.ShapeEditor;
import app.text.warp.ShapeUtils;
import app.text.warp.StyleUndoEdit;
import emo.draw.shape.EditorHook;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.main.MainApp;
import emo.shape2.ShapeBinder;
import emo.pg.layout2.ColorPalette;
import emo.pg.render.MediaElement;
import emo.resource.object.wp.WpFuncsConst;
import emo.resource.text.edit.EdResourceMapper;
import emo.resource.text.shape.StringResources;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.sheet.undo.UndoableEdit;
import emo.sheet.undo.CompoundEdit;
import emo.editor.selection.EditModeState;
import emo.editor.selection.FormatToggler;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutParams;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.ClipHandler;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentEditor;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.style2.UndoableEditor;
import emo.wp.action.ClipboardPaster;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.caption.CaptionField;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.Text;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.BaseImage;
import unnamed.Bounds;
import unnamed.Point2D;

public class WPShapeMediator extends emo.hit.editor.ObjectEditor implements ClipHandler, emo.text.style2.ElementHandler2, Comparator, emo.draw.shape.ChangeListener {

	/**
	 * Cached stacking order, mirrored from aux column 77 row 1. After initLayer it starts as
	 * [-100, -50]; addLayer puts wrap-type-4 shapes below -100, wrap-type-6 shapes between -100
	 * and -50, and all others above -50.
	 */
	private int [] shapeLayers;
	
	/**
	 * Number of used slots in shapeLayers, mirrored in aux column 78 row 1; slots at or past it
	 * hold nothing meaningful and are zeroed by removeLayer.
	 */
	private int layerSize;
	
	/**
	 * Lazy cache of the valid ink objects on all pages, built by getList; clearList drops it so
	 * the next getList walks the pages again.
	 */
	private List<Object> list;
	/**
	 * 批量复制粘贴时累积的源对象
	 */
	private ShapeObject [] objs;
	
	/**
	 * 批量复制粘贴时累积的克隆对象
	 */
	private ShapeObject [] clonedObjs;
	
	/**
	 * 标识是否是批量复制粘贴
	 */
	private boolean isBatChCopyPaste;
	
	/**
	 * Only written by setMouseInEditor and read back by isMouseInEditor; nothing else here uses
	 * it.
	 */
	private boolean isMouseInEditor;

	/**
	 * Whether the mark tool is in its select mode; endMark and endInkMark turn it off.
	 */
	private boolean selectMarkMode;
	
	/**
	 * Pastes since the last copy, cut or selected-shape copy. Each pasteShapeOfSelected raises it
	 * first and shifts by ten times the new value, so the first paste moves 10 units and the third
	 * 30; revertPasteNum resets it to 0.
	 */
	int pasteNum = 0;
	
	/**
	 * Shift kept once a pasted shape would run past its page. Later pastes reuse it instead of the
	 * growing pasteNum step, until revertPasteNum sets it back to 0.
	 */
	int tempdeltaX = 0;
	
	/**
	 * Scratch rectangle that moveShapeLeaf passes to TextLayout.getPageRectAt for the page bounds.
	 */
	private Rectangle page = new Rectangle();
	
	/**
	 * Document taken from the model at construction; getDocument falls back to the model's
	 * document only while this is null.
	 */
	protected WPDocument doc;
	
	/**
	 * Reads the saved layer array, which is null in a document that has no layers yet. layerSize
	 * is not read here; it stays 0 until getLayerIndex, addLayer or another layer method loads
	 * column 78. Each existing shape whose content is an EditorHook gets this mediator as a change
	 * listener, so changes in those contents reach it.
	 */
	public WPShapeMediator(ObjectContainer model)
	{
		super(model);
		shapeLayers = (int [])DocDoorsKit.getData(getDocument().getAuxSheet(), 77, 1);
		doc = (WPDocument)((WPShapeModel)model).getDocument();
		// getAllObjects(true) takes every shape of the model, so the listeners are attached
		// whether or not a shape is selected.
		ShapeObject dos[] = ((WPShapeModel)model).getAllObjects(true);
		if(dos != null)
		{
			ObjectEditor medi;
			for(int i = 0; i < dos.length; i++)
			{
				medi = dos[i].getContent();
				if(medi != null && medi instanceof EditorHook)
					((EditorHook)medi).addChangeListener(this);
			}
		}
	}
	
	/**
	 * 按编辑组件登记的视图
	 */
	private Hashtable viewCollection = new Hashtable ();
	
	/**
	 * 自动适应文本框大小
	 */
	private emo.pg.undo.ShapeEdit autoFit(ShapeObject parentDo, ShapeTextObject currentTextObject, float widthP, float heightP, boolean isWrap) {
		// Scales the requested size (widthP by heightP) of parentDo, for example a picture going
		// into a text box, to the text box currentTextObject. It picks one of four cases from the
		// box's auto-spacing flag (thin) and double-line flag (fix), then always applies the
		// result to parentDo with setPosition3. The returned edit carries an attribute undo only
		// in the empty-box wrap case.
		float width = widthP;
		float height = heightP;
		ShapeObject currentDo = currentTextObject.getShape();
		emo.pg.undo.ShapeEdit shapeedit = new emo.pg.undo.ShapeEdit(null, currentDo);
		
		boolean thin = SpacingAttr.isAutoSpacing(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex());
		boolean fix = SpacingAttr.isDoubleLine(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()); // text wraps at the shape width (the width is fixed)
		// The empty-box case: the box's text has length 1. It runs only when the box has auto
		// spacing.
		if (thin && (currentTextObject.getElement().getLength(currentTextObject.getEditorView().getDocument()) == 1L)) {
			// With isWrap, a wider picture is shrunk to the box's inner width and the box's
			// double-line and keep-together flags are rewritten. Without isWrap the picture is
			// always scaled to the inner width, which can also enlarge it.
			if (isWrap) {
				
					if (width > currentDo.getWidth()) {
						// 按形状宽度减去左右间距计算缩放比
						float marginLeft = TextLayout.convertUnit(SpacingAttr.getMarginLeft(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
						float marginRight = TextLayout.convertUnit(SpacingAttr.getMarginRight(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
						// Inner width is the box width less the left and right margins. Box 200
						// with margins 10 and 10 gives 180, and a 360 by 180 picture gets ratio
						// 0.5 and becomes 180 by 90.
						float textWidth = currentDo.getWidth() - marginLeft - marginRight;
						float ratio = textWidth / width;
						width *= ratio;
						height *= ratio;
					}
					
					// Built before any flag below changes and added to shapeedit at the end of
					// this branch, so the returned edit covers these attribute changes.
					ShapeAttributeUndo sayu = new ShapeAttributeUndo(this, new ShapeObject[] {currentDo}, 7, false, false, true);
					currentDo.setWidth(currentDo.getWidth());
					// A rotated box, or a box whose parentDo has shape type 2 and which has a root
					// object, gets the double-line flag off; any other box gets it on. The
					// keep-together flag below follows the same rule.
					if (currentDo.getRotation() != 0) {
						currentDo.setSpacing(SpacingAttr.setDoubleLine(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex(), false));
					} else {
						ShapeObject rootObject = Alignment.getRootObject(currentDo);
						if (parentDo.getShapeType() == 2 && rootObject != null) {
							currentDo.setSpacing(SpacingAttr.setDoubleLine(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex(), false));
						} else {
							currentDo.setSpacing(SpacingAttr.setDoubleLine(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex(), true));
						}
					}

					// The height is written back only when the box did not have the double-line
					// flag on entry.
					if (!fix) {
						currentDo.setHeight(currentDo.getHeight());
					}
					if (currentDo.getRotation() != 0) {
						currentDo.setSpacing(SpacingAttr.setKeepTogether(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex(), false));
					} else {
						ShapeObject rootObject = Alignment.getRootObject(currentDo);
						if (parentDo.getShapeType() == 2 && rootObject != null) {
							currentDo.setSpacing(SpacingAttr.setKeepTogether(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex(), false));
						} else {
							currentDo.setSpacing(SpacingAttr.setKeepTogether(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex(), true));
						}
					}
					// In a component of type 12 the box is also marked with text fit state 1.
					if (currentTextObject.getEditorView().getComponentType() == 12) {
						currentDo.setTextFitState(1);
					}
					shapeedit.addEdit(sayu);
					// Shapes of type 23 keep their paragraph alignment; all others have it
					// refreshed after the box changed.
					if (currentDo.getShapeType() != 23) currentTextObject.refreshParagraphAlignment();
				}else {
				// A zero-width box would give a zero or negative ratio, so it leaves the size as
				// given. Otherwise the picture is scaled even when narrower: with a 180 inner
				// width a 90-wide picture becomes 180 wide and its height doubles.
				if (currentDo.getWidth() > 0.0F) {
					float marginLeft = TextLayout.convertUnit(SpacingAttr.getMarginLeft(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
					float marginRight = TextLayout.convertUnit(SpacingAttr.getMarginRight(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
					float textWidth = currentDo.getWidth() - marginLeft - marginRight;
					float ratio = textWidth / width;
					width *= ratio;
					height *= ratio;
				}
			}
		} else if (!thin && fix) { // 宽度固定，图片宽度大于图形宽度

			// A fixed-width box without auto spacing scales against the text object's cached
			// width, with no margins taken off. Only a picture wider than that width is reduced.
			float cachedWidth = currentTextObject.getCachedWidth();
			if (width > cachedWidth) {
				float ratio = cachedWidth / width;
				width *= ratio;
				height *= ratio;
			}

		} else if (thin) {
			if (width > currentDo.getWidth()) {
				float marginLeft = TextLayout.convertUnit(SpacingAttr.getMarginLeft(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
				float marginRight = TextLayout.convertUnit(SpacingAttr.getMarginRight(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
				float textWidth = currentDo.getWidth() - marginLeft - marginRight;
				float ratio = textWidth / width;
				// Same inner-width ratio as above, but the width ends 2 units short: inner width
				// 180 and a 360 by 180 picture give 178 by 90.
				width = width * ratio - 2.0F;
				height *= ratio;
			}
		} else {
			// A box with neither flag keeps its width and fits by height instead. Inner height is
			// the box height less the top and bottom margins; 100 with margins 10 and 10 gives 80,
			// so a 200 by 160 picture gets ratio 0.5 and becomes 100 by 80.
			if (height > currentDo.getHeight()) {
				float marginTop = TextLayout.convertUnit(SpacingAttr.getMarginTop(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
				float marginBottom = TextLayout.convertUnit(SpacingAttr.getMarginBottom(currentDo.getDocument2(), currentDo.getTypeCodeF(), currentDo.getAutoShapeIndex()));
				float textHeight = currentDo.getHeight() - marginTop - marginBottom;
				float ratio = textHeight / height;
				width *= ratio;
				height *= ratio;
			}
		}

		// All four cases end here, so parentDo takes the size even when no scaling applied.
		parentDo.setPosition3(width, height);
		
		return shapeedit;
	}


	/**
	 * Maps a text offset to an anchor offset that stays on the page of the paragraph layout found
	 * there. A laid-out offset moves to its paragraph's start. When that start sits in another
	 * layout on another page (the paragraph spans pages), the result becomes either the next
	 * paragraph's start, if that is still on the first page, or the layout's own start. An offset
	 * with no layout that lies past its area's end is pulled back to the start of the paragraph at
	 * the area end.
	 */
	private long checkShapeOffset(long offset){
		WpEditView wordview = getWord();
		DocumentModel doc = wordview.getDocument();
		ParaLayout parayout = TextLayout.getParaLayout(wordview, offset, false);
		if(parayout != null){
			DocElement para = doc.getParagraph(offset);
			if(para != null){
				offset = para.getStartOffset(doc);
				
				ParaLayout parayout2 = TextLayout.getParaLayout(wordview, offset, false);
				// When both offsets resolve to the same paragraph layout, the paragraph start
				// already lies on the same page and is kept.
				if(parayout != parayout2){
					LayoutUnit sec1 = TextLayout.getPageOfPara(parayout);
					LayoutUnit sec2 = TextLayout.getPageOfPara(parayout2);
					if(sec1 != null && sec2 != null && sec1 != sec2){
						// Only when the paragraph ends before the view's paragraph end for this
						// offset is the next paragraph tried. Otherwise, or when there is no next
						// paragraph, the anchor falls back to the start of the original layout.
						if(para.getEndOffset(doc) < EditOps.getParaEndOffset(wordview, offset)){
							DocElement next = doc.getParagraph0(offset,
									MUtilities.getParagraphIndex(doc, offset) + 1);
							if(next != null){
								offset = next.getStartOffset(doc);
								if(sec1 != TextLayout.getPageOfPara(TextLayout.getParaLayout(wordview, offset, false))){
									offset = parayout.getStartOffset(doc);
								}
							}else{
								offset = parayout.getStartOffset(doc);
							}
						}else{
							offset = parayout.getStartOffset(doc);
						}
					}
				}
			}
		}else{
			if(offset > doc.getAreaEndOffset(offset)){
				DocElement para = doc.getParagraph(doc.getAreaEndOffset(offset));
				if(para != null){
					offset = para.getStartOffset(doc);
				}
			}
		}
			
		return offset;
	}
	
	
	/**
	 * Drops both saved values, the array and the size. registerView calls this when a main
	 * component's view registers; the next initLayer or addLayer then builds a new list.
	 */
	private void clearLayer(){
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, null);
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, null);
		
	}

	/**
	 * Prepares a shape pasted from the presentation application (the paste's app type 2). Each
	 * member holding a ShapeTextObject takes the next text node, at index flag, from cInfo. Media
	 * members of shape type 6 reload from their path. The index after the last node used is
	 * returned so the caller can carry it across roots: a group of [text, picture, text] entered
	 * with flag 3 uses nodes 3 and 4 and returns 5.
	 */
	private int convertPGSolidObject(DocumentModel doc, ShapeObject newShape, int flag, WPClipItemInfo cInfo) {
		newShape.setOthers16002(0);
		WPClipItemInfo[] textNodes = cInfo.getTextObjectNodes();
		ShapeObject subDos[];
		ObjectEditor meditor;
		ShapeTextObject subTextObject ;
		WpEditView subView;
		ComposeElement subComp;
		// The group effect flag is turned off before GeometryUtil.expandGroupEffect runs on the
		// shape.
		if(newShape.hasGroupEffect()) {
			newShape.setGroupEffect(false);
			GeometryUtil.expandGroupEffect(newShape);
		}
		if(newShape.isGroup()){
			subDos = newShape.getChildren();
			for(int di = 0; di < subDos.length; di++)
			{
				subDos[di].setOthers16002(0);
				meditor = subDos[di].getContent();
				if(meditor == null || !(meditor instanceof ShapeTextObject)) {
					if(meditor instanceof MediaElement) {
						MediaElement element = (MediaElement) meditor;
						String path = element.getPath();
						if(subDos[di] != null && path != null && subDos[di].getShapeType() == 6) {
							// A failed reload is ignored and the member keeps the content it was
							// pasted with.
							try {
								element.loadFrom(path, false);
							}catch(Exception e) {
								
							}
						}
					}
					continue;
				}
				subTextObject = (ShapeTextObject) meditor;
				// Component type 13 and text mode -1 are set before the paste, so the text lands
				// in a text object already switched to that type.
				subTextObject.setComponentType(13);
				subTextObject.setTextMode((byte) -1);
				subView = subTextObject.getEditorView();
				subComp = subTextObject.getElement();
				((WPDocument) subView.getDocument()).paste(textNodes[flag], subComp);
				flag++;
			}
			
			
		} else {
			meditor = newShape.getContent();
			if(meditor == null || !(meditor instanceof ShapeTextObject)){
				
				if(meditor instanceof MediaElement) {
					MediaElement element = (MediaElement) meditor;
					String path = element.getPath();
					// Media content without a path is swapped for a new ShapeTextObject on the
					// document's aux sheet, with type code 7 and wrap type 5.
					if(path == null) {
						newShape.setContent(new ShapeTextObject(doc.getAuxSheet(), getView().getComponent()));
						newShape.setTypeCode(7);
						newShape.setWrapType((byte) 5);
					}else {
						if(newShape.getShapeType() == 6) {
							try {
								element.loadFrom(path, false);
							}catch(Exception e) {
								
							}
						}
						
					}
					
				}
			} else {
			subTextObject = (ShapeTextObject) meditor;
			subTextObject.setComponentType(13);
			subTextObject.setTextMode((byte) -1);
			subView = subTextObject.getEditorView();
			subComp = subTextObject.getElement();

			((WPDocument) subView.getDocument()).paste(textNodes[flag], subComp);
			flag++;
			}
		}
		// Every converted shape, group or single, ends with wrap mode 1.
		newShape.setWrapMode((byte) 1);
		return flag;
	}
	
	/**
	 * 获取画布宽度
	 */
	private float getCanvasWidth(ShapeObject obj, long offset) {
		// Width a new picture may take at offset, used by insertPicture2 to scale pictures down.
		// The three branches are: a canvas shape (type 21) in a table cell, a body area other than
		// areas 1 and 2, and areas 1 and 2, which use the view's section. Only the last two reach
		// the final paper-ratio step.
		float width = 0;
		WpEditView wpView = getWord();
		DocumentModel doc = wpView.getDocument();
        int area = EditOps.getArea(offset);
        AttrStyleManager manager = doc.getAttributeStyleManager();
        SheetView tableView = CellMerge.getTable(offset, doc);
        TextAttributes attrs;
        if (tableView != null && obj.getShapeType() == 21) {
        	attrs = EditOps.getSectionElement(wpView).getAttributes();
        	CellSpan cell = tableView.getCellAtPos(offset, doc);
        	// The cell width less 15 is returned at once, without the unit conversion or the
        	// paper-ratio test at the end. If no cell is found, width stays 0 and the final step
        	// decides.
        	if (cell != null) {
        		// CellSpan.getZoom is the cell's width: the widths of the columns it covers
        		// (TableSelection).
        		return cell.getZoom() - 15f;
        	}
            
        } else if (area != 1 && area != 2) {
        	attrs = doc.getSection(offset).getAttributes();
        	LayoutParams params = new LayoutParams();
        	manager.fillPageAttrForView((ComposeElement) attrs, params);
        	// Column types 2 (portrait only), 3 and 4 halve the page width. In layout modes 0 or 4
        	// they return either the narrowest scaled column or, with a single column, the page
        	// width less the margins; other layout modes leave the switch and go on to the
        	// section's columns.
        	switch (params.columnType) {
			case 2:
				if(params.orientation == 0){
					params.pageWidth /= 2.0F;
					if(params.layoutMode != 0 && params.layoutMode != 4) {
						break;
					}
					if(params.columnCount > 1) {
				         // The gutter is taken off only when its position is 0 or 8, and then each
				         // column space is taken off.
				         float textWidth = params.pageWidth - params.leftMargin - params.rightMargin
				        		 - (params.gutterPosition != 0 && params.gutterPosition != 8 ? 0.0F : params.gutter);
				         for(int j = 0; j < params.columnSpaces.length; j++)
				            textWidth -= params.columnSpaces[j];

				         for(int j = 0; j < params.columnWidths.length; j++)
				            width += params.columnWidths[j];

				         for(int j = 0; j < params.columnWidths.length; j++)
				         {
				            // Each column is rescaled to share the text width, with 1 as the
				            // least. Text width 400 and stored columns 50 and 150 (sum 200) give
				            // 100 and 300, and the narrowest, 100, is returned.
				            float scaled = params.columnWidths[j] * textWidth / width;
				            if(!(scaled > 1.0F)) {
				            	scaled = 1.0F;
				            }
				            params.columnWidths[j] = scaled;
				         }

				         Arrays.sort(params.columnWidths);
				         return params.columnWidths[0];
					}
					return params.pageWidth - params.leftMargin - params.rightMargin;
				}
				break;
			case 3:
			case 4:
				params.pageWidth /= 2.0F;
				if(params.layoutMode != 0 && params.layoutMode != 4) {
					break;
				}
				if(params.columnCount > 1) {
			         float textWidth = params.pageWidth - params.leftMargin - params.rightMargin
			        		 - (params.gutterPosition != 0 && params.gutterPosition != 8 ? 0.0F : params.gutter);
			         for(int j = 0; j < params.columnSpaces.length; j++)
			            textWidth -= params.columnSpaces[j];

			         for(int j = 0; j < params.columnWidths.length; j++)
			            width += params.columnWidths[j];

			         for(int j = 0; j < params.columnWidths.length; j++)
			         {
			            float scaled = params.columnWidths[j] * textWidth / width;
			            if(!(scaled > 1.0F)) {
			            	scaled = 1.0F;
			            }
			            params.columnWidths[j] = scaled;
			         }

			         Arrays.sort(params.columnWidths);
			         return params.columnWidths[0];
				}
				return params.pageWidth - params.leftMargin - params.rightMargin;
			default:
				break;
			}
			
			// Without a column-type match, the section's narrowest column is used. A section with
			// no column widths uses the paper width less its left and right margins.
			float[] columnWidth = manager.getColumnWidth(attrs);
			
			if(columnWidth == null){
				short[] sectionMargin = manager.getSectionMargin(attrs);
				short[] sectionPaper = manager.getSectionPaper(attrs);
				float left = manager.getLeftMargin(sectionMargin);
				float right = manager.getRightMargin(sectionMargin);
				width = manager.getPaperWidth(sectionPaper) - left - right;
			}else {
				// The array is cloned before sorting so the manager's own column array keeps its
				// order.
				float [] temp = (float[]) columnWidth.clone();
				Arrays.sort(temp);
				width =  temp[0];
			}
			
		} else {
        	attrs = EditOps.getSectionElement(wpView).getAttributes();
        	short[] sectionMargin = manager.getSectionMargin(attrs);
			float left = manager.getLeftMargin(sectionMargin);
			float right = manager.getRightMargin(sectionMargin);
			width = manager.getPaperWidth(manager.getSectionPaper(attrs)) - left - right;
        }
		// Paper size comes from the section attributes of the chosen branch.
		float paperWidth = manager.getPaperWidth(attrs.getAttributes(doc));
    	float paperHeight = manager.getPaperHeight(attrs.getAttributes(doc));
        // 纵向占比低于横向占比时按高度计算
        return TextLayout.convertUnit(paperHeight / paperWidth < 0.6 ? 5.0F * paperHeight / 3.0F : width);
	}
	
	/**
	 * Finds where a new picture goes. Layout type 0 (inline) works from the current selection and
	 * may delete the selected text. Every other type anchors at the edited shape or near the caret
	 * and also moves weakShape to that spot on screen. It returns -1 when the range cannot be
	 * edited.
	 */
	private long getPictureOffset(ShapeObject weakShape, int type, float width, float height) {
		long offset  = -1;
		WpEditView wpView = getWord();
		long startOffset;
		long endOffset;
		if (type == 0) {
			DocumentModel doc = wpView.getDocument();
			startOffset = wpView.getSelectionStart();
			endOffset = wpView.getSelectionEnd();
			// With no shape in edit, a single selected text box puts the picture over that box's
			// text range. An unedited box has no range and uses its anchor offset instead. A
			// single inline shape (wrap 6) yields a one-character range over its anchor.
			if (!view.isEditing()) {
				ShapeObject[] dos = GeometryUtil.toShapes(getSelectedObjects(2));
				if (dos != null && dos.length == 1) {
					ObjectEditor objmedi = dos[0].getContent();
					if (objmedi instanceof ShapeTextObject) {
						ShapeTextObject textObject = (ShapeTextObject) objmedi;
						startOffset = textObject.getStartOffset();
						endOffset = textObject.getEndOffset();
						if (startOffset == -1 || endOffset == -1) {// 形状未编辑
							endOffset = WPShapeUtil.getShapeOffset(doc, textObject.getShape());
							startOffset = endOffset;
						}
					} else if (dos[0].getWrapType() == 6) {
						startOffset = WPShapeUtil.getShapeOffset(doc, dos[0]);
						endOffset = startOffset + 1;
					}
				}

			}
			if (!wpView.checkRangeForEdit(startOffset, endOffset - startOffset)) {
				return -1;
			}
			// A non-empty range is replaced by the picture: a range running across table cells is
			// first narrowed to the cell holding its start, and then the text is removed. The text
			// stays when the first selected object is a ShapeGroup.
			if (startOffset != endOffset) {
				SheetView sv = CellMerge.getTable(startOffset, doc);
				if (sv != null) {
					CellSpan cs = sv.getCellAtPos(startOffset, doc);
					if (cs != sv.getCellAtPos(endOffset, doc)) {
						startOffset = cs.getStartPosition();
						endOffset = cs.getEndPosition();
					}
				}
				ShapeObject[] selectedObjects = getSelectedObjects(0);
				boolean isAllGroup = selectedObjects != null && selectedObjects[0] instanceof ShapeGroup;
				
				if (!isAllGroup) {
					wpView.removeRange(startOffset, endOffset - startOffset);
				}

				ShapeObject[] eds = getSelectedObjects(4);
				// While revisions are tracked, selected shapes other than type 7 are deselected,
				// and the caret is hidden.
				if (eds != null && doc.isTrackRevisions()) {
					for (int i = 0; i < eds.length; i++) {
						if (eds[i].getShapeType() != 7) {
							eds[i].setSelected(false);
						}
					}
				}
				wpView.getCaret().hide();
			}
			
			offset = WPShapeUtil.adjustOffset(doc, startOffset);
			return offset;
		} else {
			DocumentModel doc = wpView.getDocument();
			startOffset = wpView.getSelectionStart();
			if (view.isEditing()) {
				offset = WPShapeUtil.getShapeOffset(doc, view.getEditObject());
			} else {
				offset = checkShapeOffset(startOffset);
			}
			offset = WPShapeUtil.adjustShapeOffset1(doc, offset);
			// The shape is given the screen position of the anchor offset before it is added.
			setObjectLocation(weakShape, offset);
			return offset;
		}
	}

	/**
	 * Pastes shapes from the clipboard's root list. Each root row gives the shape index [0],
	 * source sheet [2], and cell keys [3] and [4]. Each root is copied into aux column 49 and
	 * given its anchor, wrap type and text. Then the whole set is placed: with useStyle into the
	 * current canvas, otherwise into the model at the final offset, with undo edits. Connections
	 * and node links from the old shapes are carried over at the end.
	 */
	private void pasteShapeOfSelected(DocumentModel doc, ClipItem clipItem, long offset, WPClipItemInfo cInfo, boolean useStyle) {
		int[][] rootObjs = cInfo.getAutoshapeRoots();
		if (rootObjs == null) {
			return;
		}
		int textObjIndex = 0;
		
		ShapeObject[] newSktDos = new ShapeObject[rootObjs.length]; // 自动生成的版式
		ShapeObject[] oldSktDos = new ShapeObject[rootObjs.length]; // 记录对应的老的源对象
		
		// A plain paste outside shape editing clears the selection. A canvas paste or a paste
		// while editing leaves the current canvas and keeps the shape in edit selected.
		if (!useStyle && !view.isEditing()) {
			deSelectAll();
		} else {
			ShapeObject mediaObj = getView().getEditObject();
			Alignment.exitCanvas(getCurrentCanvas());
			if (mediaObj != null) {
				mediaObj.setSelected(true);
			}
		}
		
		// 连续粘贴时逐次偏移
		int deltaX = ++pasteNum * 10;
		
		int editFlag = 0;
		long area = MUtilities.getEditArea(offset);
		// The three edit areas tested here, and clipboard mode 1, set editFlag, which forces wrap
		// type 6 further down.
		if (!useStyle && (area == 4611686018427387904L || area == 3458764513820540928L
				|| area == 5764607523034234880L)) {
			editFlag = 1; // 在粘到页眉页脚，批注时，内容直接按内联处理。
		}

		if (ClipboardManager2.getMode() == 1) {
			editFlag = 1;
			// In the last of those areas the anchor becomes the edited shape's position.
			if (area == 5764607523034234880L && getView() != null) {
				offset = doc.getPosition(getView().getEditObject().getCountP());
				editFlag = 1;
			}
		}
		WpEditView editView = getWord();
		// Text edits pending in the view are committed before shapes are added around them.
		editView.commitEdit();
		
		int payType = cInfo.getApptype();
		int pgTextIndex = 0;
		for (int i = 0; rootObjs != null && i < rootObjs.length; i++) {
			int index = rootObjs[i][0];
			int srcind = rootObjs[i][2];
			int stly = rootObjs[i][3];
			int subtyp = rootObjs[i][4];

			// The old source shape is looked up so its connections and node links can be copied to
			// the new one.
			oldSktDos[i] = (ShapeObject) cInfo.getRootObject(srcind, index, stly, subtyp);
			// For the presentation app type, group members take the scheme colours and lose the
			// double-line flag; a single shape only takes the colours.
			if (payType == 2) {
				// the slide's colour scheme copied with the shapes (row 36, as the bullet paste reads it)
				ColorPalette group = (ColorPalette) cInfo.getRootObject(cInfo.getColorSchemeSheetID(), 1, 36, cInfo.getColorSchemecol());
				if (oldSktDos[i].isGroup()) {
					ShapeObject[] subDos = oldSktDos[i].getChildren();
					for (int j = 0, len = subDos.length; j < len; j++) {
						refreshObjectColors(subDos[j], group);
						subDos[j].setSpacing(SpacingAttr.setDoubleLine(subDos[j].getDocument2(), subDos[j].getTypeCodeF(), subDos[j].getAutoShapeIndex(), false));
					}
				} else {
					refreshObjectColors(oldSktDos[i], group);
				}
			}
			// A canvas root (type 21) always ends useStyle for the rest of the paste, so later
			// roots go into the model rather than into a canvas.
			if (oldSktDos[i].getShapeType() == 21) {
				deSelectAll();
				useStyle = false;
			}
			// The root's cell is copied into this document's column 49, and alloc is the new row,
			// read back at once as the new shape.
			int alloc = CellOps.copyCellAcrossSheets(cInfo.getClipBinder().getSheet(srcind), stly, subtyp, doc.getAuxSheet(),
					49, -1, 536870912);
			newSktDos[i] = (ShapeObject) doc.getAuxSheet().getCellObject(49, alloc);
			ShapeObject sktOld = newSktDos[i];
			sktOld.initAfterPaste();
			// When needDealFormBean accepts the shape, its content is replaced by a picture
			// rendered from it and saved to a temporary file, or cleared when rendering gives
			// nothing.
			if (needDealFormBean(sktOld)) {
				BaseImage biMag = GeometryUtil.renderShapes(new ShapeObject[] {sktOld}, true);
				if (biMag != null) {
					String patch = ImageToFile.saveTempImage(biMag); // 保存到文件
					Picture bfimg = new Picture(patch, doc.getAuxSheet());
					bfimg.setSolidObject(sktOld);
					sktOld.getSheet().modifyCellObject(48, sktOld.getEditorIndex(), bfimg);
				} else {
					sktOld.setContent((ObjectEditor) null);
				}
			}
			ObjectEditor medi = sktOld.getContent();
			if (medi != null && medi instanceof EditorHook)
				((EditorHook) medi).addChangeListener(this);
			sktOld.setGroupIndex(alloc);

			int pos = EditOps.getArea(offset);
			Point2D refreshPoint = sktOld.getRefreshPoint();
			byte locationMode = sktOld.getLocationMode();
			// A shape with no refresh point and location mode 1 keeps its stored position and is
			// not moved below.
			boolean fixedLocation = refreshPoint == null && locationMode == 1;

			// A floating shape pasted within the same app in area 0 is placed at its old position
			// plus the paste step, measured from the view's page origin. If neither the old
			// position nor the view origin lies on the anchor's page, the origin becomes that
			// page's top-left corner.
			if (payType == 0 && pos == 0 && !useStyle && !fixedLocation && sktOld.getWrapType() != 6) {
				float ratio = editView.getZoom();
				Point2D op = getView().getViewLocation();
				Point point = new Point();
				point.setLocation(sktOld.getX(), sktOld.getY());
				if(!WPShapeUtil.isInSamePage(editView, offset, point)) {
				Point newPoint = new Point();
				newPoint.setLocation(op.getX(), op.getY());
				if (!WPShapeUtil.isInSamePage(editView, offset, newPoint)) {
					LayoutUnit lu = TextLayout.getPageAt(editView, offset, false);
					if (lu != null) {
						op.setLocation(lu.getLeft(), lu.getTop());
					}
				}
				}
				// In page mode with view area 46, the step is frozen once the shape's far corner
				// would pass the page. With deltaX 40 and tempdeltaX unset, tempdeltaX becomes 30
				// and this paste and all later ones use 30.
				if (TextLayout.getViewArea(editView, 0) == 46 && EditOps.isPageMode(editView)) {
					LayoutUnit lu = TextLayout.getPageAt(editView, offset, false);
					if (!WPShapeUtil.isInSamePage(editView, offset, op) && (lu != null)) {
						op = new Point2D.Double();
						op.setLocation(lu.getLeft() * editView.getZoom(), lu.getTop() * editView.getZoom());
					}
					Point2D pointEnd = new Point2D.Double();
					pointEnd.setLocation((double) sktOld.getX() + sktOld.getWidth() + deltaX + (float) op.getX() / ratio,
							(double) sktOld.getY() + sktOld.getHeight() + deltaX + (float) op.getY() / ratio);
					if (TextLayout.isBeyondPage(lu, pointEnd)) {
						if (tempdeltaX == 0) {
							tempdeltaX = deltaX - 10;
						}
						deltaX = tempdeltaX;
					}
				}
				// Document x is the shape x plus the step plus the origin over zoom: shape x 100,
				// step 20, origin 300 at zoom 2 gives 270. The anchor becomes the text offset
				// there, with any negative result taken as 0.
				float x = sktOld.getX() + deltaX + (float) op.getX() / ratio;
				float y = sktOld.getY() + deltaX;
				offset = TextLayout.getOffsetAt(editView, x, (float) op.getY() / ratio + y);
				if (offset < 0) {
					offset = 0;
				}
			}

			// The new shape gets its anchor position for offset and its update time, which is read
			// back as its anchor offset.
			sktOld.setOther16311(doc.createPosition(offset, true)); // 更新一下位置
			// the shape's anchor offset in the text (ShapeObject.setUpdateTime, as WPDocument's
			// leaf moves and WPShapeModel's removal record it)
			sktOld.setUpdateTime(offset);
			// Shapes that are not inline and not type 28 lose their horizontal and vertical
			// alignment values and have their bounds shifted by the paste step.
			if (sktOld.getWrapType() != 6 && sktOld.getShapeType() != 28) {
				sktOld.setAlignByte((byte) -1);
				sktOld.setVerticalAlign((byte) -1);
				sktOld.adjustBounds(deltaX, deltaX, deltaX, deltaX, 0);
			}
			// Forced inline pastes take wrap 6. In area 5, a shape that needDeleteLineAttLib
			// accepts also has its line fill turned off first.
			if(editFlag != 0) {
				if (EditOps.getArea(offset) == 5 && WPShapeUtil.needDeleteLineAttLib(sktOld)) {
					sktOld.setVerticalOffset(sktOld.getLineCache().setFillEnabled(sktOld.getDocument2(), sktOld.getTypeCodeB(), sktOld.getLineFillAttrIndex(), false));
				}
				sktOld.setWrapType((byte) 6);
			} else if (payType != 0 && rootObjs.length == 1 && WPShapeUtil.canConsiderAsPic(sktOld)) {
				sktOld.setWrapType(WPShapeUtil.getPictureLayoutType());
			} else if (payType != 0) {
				sktOld.setWrapType((byte) 5);
			}
			if (payType == 2) {
				pgTextIndex = convertPGSolidObject(doc, newSktDos[i], pgTextIndex, cInfo);
			} else {
				// Group members lose their flags and get new object ids from the model. Text nodes
				// are consumed through textObjIndex across all roots in the same order copy
				// produced them, so the count of text objects must match.
				ShapeObject[] subShapes;
				if (newSktDos[i].isGroup()) {
					subShapes = newSktDos[i].getChildren();
					WPShapeModel model = (WPShapeModel) getModel();
					for (int j = 0; j < subShapes.length; j++) {
						subShapes[j].clearFlags();
						model.setObjectID(subShapes[j]);
					}
				} else {
					subShapes = new ShapeObject[] { newSktDos[i] };
				}
				for (int k = 0; k < subShapes.length; k++) {
					ObjectEditor supMedi = subShapes[k].getContent();
					if (supMedi != null && supMedi instanceof ShapeTextObject) {
						ShapeTextObject shpText = (ShapeTextObject) supMedi;
						
						pasteTextObject(doc, shpText, cInfo, textObjIndex);
						if (payType != 0)
							// the text's attributes rewritten from the shape, as PasteShapeEdit
							// restores a pasted text box
							shpText.updateParagraphAlignment(false);// 更换文本属性
						textObjIndex++;
					} 
					subShapes[k].setWrapMode((byte) 1);
					subShapes[k].setState(0);
				}
			}
		}

		// Shapes from another app are centred against the page rectangle, while same-app pastes
		// are placed against the caret's rectangle.
		if (payType != 0) {
			setObjectToCenter(newSktDos, deltaX);
		} else {
			setObjectToCenterForWP(newSktDos, deltaX);
		}
		boolean aligned = false;
		// In a canvas paste, a single inline picture-like shape only clears the selection. Other
		// shapes are put in the canvas, and that edit, when any, is recorded as aligned.
		if (useStyle) {
			if (newSktDos.length == 1 && newSktDos[0].getWrapType() == 6 && WPShapeUtil.canConsiderAsPic(newSktDos[0])) {
				deSelectAll();
			} else {
				UndoableEdit adjustAlign = Alignment.addToCanvas(this, newSktDos);
				if (adjustAlign != null) {
					aligned = true;
					if (doc.getUndoFlag()) {
						doc.fireUndoableEditUpdate(adjustAlign);
					}
				} else {
					deSelectAll();
				}
			}
			NodeChain.relinkNodes(oldSktDos, newSktDos);
			fireStateChangeEvent(SelectionEvent.createFlagged(getView(), newSktDos, true));
		}

		// Shapes not taken by a canvas are anchored and added to the model here. A floating shape
		// outside forced-inline mode anchors at the start of its paragraph's layout; every shape
		// then passes through adjustShapeOffset1. The offset of the last shape is the one
		// addObjectForPaste receives.
		if (!aligned) {
			for (int i2 = 0; i2 < newSktDos.length; i2++) {
				if (newSktDos[i2].getWrapType() != 6 && editFlag == 0) {
					ParaLayout paraLayout = TextLayout.getParaLayout(editView, offset, false);
					if (paraLayout != null) {
						offset = paraLayout.getStartOffset(doc);
					}
					offset = WPShapeUtil.adjustShapeOffset1(doc, offset);// 修改粘贴位置在段初的最后面
				} else {
					offset = WPShapeUtil.adjustShapeOffset1(doc, offset);
				}

				// 复制粘贴后为文本自适应形状
				ShapeTextObject textObject = editView.getTextObject();
				// Pasting while a text box is edited fits each shape, except types 24 and 8, to
				// that box as one more undo edit.
				if (textObject != null && newSktDos[i2].getShapeType() != 24 && newSktDos[i2].getShapeType() != 8)
					doc.fireUndoableEditUpdate(autoFit(newSktDos[i2], textObject, newSktDos[i2].getWidth(), newSktDos[i2].getHeight(), false));
				if (newSktDos[i2].getWrapType() == 6) {
					newSktDos[i2].setSelected(false);
				}
				if (newSktDos[i2].getShapeType() == 18) {
					ShapeFillPainter.assignDocFieldName(newSktDos[i2]);
				}
			}

			// A single inline shape of type 0 is offered a caption through the caption handler.
			if (newSktDos.length == 1 && newSktDos[0].getWrapType() == 6 && newSktDos[0].getShapeType() == 0) {
				CaptionField as = (CaptionField) editView.getDocument().getHandler(16);
				as.insertCaptionAction(WpFuncsConst.CHECK[2], editView, newSktDos[0]);
			}

			UndoableEdit addObjectForPaste = ((WPShapeModel) getModel()).addObjectForPaste(newSktDos, offset);
			if (doc.getUndoFlag()) {
				doc.fireUndoableEditUpdate(addObjectForPaste);
			}
			// The next paste continues after the inserted shapes, one position per shape: two
			// shapes pasted at 120 set 122.
			if (newSktDos != null && newSktDos[0].getWrapType() == 6) {
				ClipboardPaster.instance.setNextOffset(newSktDos.length + offset);
			}
			NodeChain.relinkNodes(oldSktDos, newSktDos);
			fireStateChangeEvent2(SelectionEvent.createFlagged(getView(), newSktDos, false), false);
			if (editView.getHighlighter() != null) {
				editView.getHighlighter().flushPaint();

			}
			
		}
		GeometryUtil.copyConnections(oldSktDos, newSktDos);
		NodeChain.relinkNodes(oldSktDos, newSktDos);
	}

	/**
	 * A slide shape pasted into the document keeps its colours: the scheme (palette) colours of
	 * its fill, line and shadow become the explicit colours the slide's scheme gives them
	 * (ShapeFillKit.applyPaletteColors, target 1 the fill and 2 the line as ObjectHandler resolves
	 * them; ShadowAttr.applyPaletteShadowColor). Without a scheme nothing changes.
	 */
	private static void refreshObjectColors(ShapeObject shape, ColorPalette palette) {
		if (shape == null || palette == null) {
			return;
		}
		SheetData2 sd = shape.getSheetData();
		int typeB = shape.getTypeCodeB();
		shape.setFlagRange(emo.i.effects.ShapeFillKit.applyPaletteColors(sd, typeB, shape.getFillAttrIndex(), palette, 1));
		shape.setVerticalOffset(emo.i.effects.ShapeFillKit.applyPaletteColors(sd, typeB, shape.getLineFillAttrIndex(), palette, 2));
		shape.setShadowIndex(emo.i.effects.ShadowAttr.applyPaletteShadowColor(shape.getDocument2(), shape.getTypeCodeE(),
				shape.getShadowIndex(), palette));
	}

	/**
	 * Fills a pasted text object with clipboard text node index. The component type is set to 13
	 * first. When cInfo has no node at that index, the text object is left as it was copied.
	 */
	private void pasteTextObject(DocumentModel doc, ShapeTextObject textObject, WPClipItemInfo cInfo, int index) {
		ComposeElement element = textObject.getElement();
		textObject.setComponentType(13);
		WPClipItemInfo[] textNodes = cInfo.getTextObjectNodes();
		if (textNodes != null && index < textNodes.length && textNodes[index] != null) {
			((WPDocument) doc).paste(textNodes[index], element);
		}
	}

	/**
	 * The next paste starts its step from 10 again; copy, cut and copyShapeOfSelected call this.
	 */
	private void revertPasteNum() {
		tempdeltaX = 0;
		pasteNum = 0;
		Alignment.resetPasteCount();
	}

	/**
	 * Centres a same-app paste on the caret. The leftmost shape is taken as the reference; on a
	 * tie the later shape wins and the smaller y is kept. When none of that shape's four corners,
	 * shifted by the caret rectangle's origin, lies inside the caret rectangle, every shape's
	 * origin is set from its offset to the centred point plus dx, and its page coordinate is
	 * updated.
	 */
	private void setObjectToCenterForWP(ShapeObject[] dos, int dx) {
		if (dos == null)
			return;
		ShapeObject first = null;
		WpEditView wpView = getWord();
		long docOffset = wpView.getSelectionStart();
		float x = 0;
		float y = 0;

		for (int i = 0; i < dos.length; i++) {
			if (i == 0) {
				x = dos[i].getOriginX();
				y = dos[i].getOriginY();
				first = dos[i];
			} else {
				if (dos[i].getOriginX() < x) {
					x = dos[i].getOriginX();
					y = dos[i].getOriginY();
					first = dos[i];
				} else if (dos[i].getOriginX() == x) {
					if (!(dos[i].getOriginY() > y)) {
						y = dos[i].getOriginY();
					}
					first = dos[i];
				}
			}
		}

		Rectangle rec = TextLayout.getRectAtOffset(docOffset, false, new Rectangle(), wpView);
		Point start, end, end2, end3;
		start = new Point();
		start.setLocation(rec.x + x, rec.y + y);

		end = new Point();
		end.setLocation(first.getWidth() + x + rec.x, rec.y + y);

		end2 = new Point();
		end2.setLocation(first.getWidth() + x + rec.x, first.getHeight()
				+ y + rec.y);

		end3 = new Point();
		end3.setLocation(rec.x + x, first.getHeight() + y
				+ rec.y);
		if (!rec.contains(start) && !rec.contains(end) && !rec.contains(end2)
				&& !rec.contains(end3)) {
			// The reference point moves back by half the size difference: rectangle width 20 and
			// shape width 100 give deltaw -40, so x grows by 40.
			float deltaw = (rec.width - first.getWidth()) / 2F;
			float deltah = (rec.height - first.getHeight()) / 2F;
			x = x - deltaw;
			y = y - deltah;
			for (int i = 0; i < dos.length; i++) {
				dos[i].setOriginPosition(Math.abs(dos[i].getX() - x) + dx,
						Math.abs(dos[i].getY() - y) + dx, true);
				WPShapeUtil.setPageCoordinate(dos[i], this, null);
			}
		}
	}
	
	/**
	 * Adds a shape id to the stacking list in the band its wrap type calls for, starting the list
	 * with its two markers when none exists. A shape missing from column 49 is treated as wrap
	 * type 6. Wrap 4 goes just below -100, wrap 6 just below -50, and any other wrap type goes on
	 * top. Adding wrap-6 D to [A, -100, B, -50, C] gives [A, -100, B, D, -50, C].
	 */
	public void addLayer(int oid){
		DocumentModel doc = getDocument();
		if(shapeLayers == null){
			shapeLayers = new int[100];
			shapeLayers[0] = -100;
			layerSize++;
			shapeLayers[1] = -50;
			layerSize++;
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
		}else{
			shapeLayers = (int [])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			layerSize = (Integer)DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		}
		// A full array grows by 100 slots, with its old entries copied over.
		if(layerSize >= shapeLayers.length){
			int [] temp = shapeLayers;
			shapeLayers = new int[temp.length+100];
			System.arraycopy(temp, 0, shapeLayers, 0, temp.length);
		}
		ShapeObject dos = (ShapeObject)DocDoorsKit.getData(doc.getAuxSheet(), 49, oid);
		byte type;
		if(dos == null){
			type = 6;
		}else{
			type = dos.getWrapType();
		}
		if(type == 4){
			insertLayer(getLayerIndex(-100), oid);
		} else if(type == 6){
			insertLayer(getLayerIndex(-50), oid);
		} else {
			shapeLayers[layerSize++] = oid;
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);

		}
		
	}

	/**
	 * Before the base class adds the shape, the view's origin is set to the top-left corner of the
	 * page under the centre of the visible area, so the new shape is placed on that page. Centre
	 * 400 by 600 at zoom 2 is looked up at 200 by 300.
	 */
	@Override
	public void addNewShape(int posMode, int type, int variantId) {
		WpEditView wpView = getWord();
		float zoom = wpView.getZoom();
		Rectangle block = wpView.getVisibleRect();
		float x = (block.x + block.width / 2) / zoom;
		float y = (block.height / 2 + block.y) / zoom;
		LayoutUnit lineLayout = TextLayout.getPageAtPoint(wpView, x, y);
		if (lineLayout != null) {
			((WPShapeView)view).setViewLocation(new Point2D.Double(lineLayout.getLeft() * zoom, zoom * lineLayout.getTop()));
		}
		super.addNewShape(posMode, type, variantId);
	}
  
	@Override
	public UndoableEdit addObject(int posMode){
		return ((WPShapeModel)getModel()).addObject(posMode);
	}
	
	@Override
	public UndoableEdit addObject(int posMode, boolean needhandler){
		return ((WPShapeModel)getModel()).addObject(posMode, needhandler);
	}

	/**
	 * Ends a batch opened by batchCopyPasteStart. The source shapes and clones gathered by copy
	 * and paste get their connections copied and are then linked: with incCanvaParent through
	 * linkArrays, otherwise through relinkNodes. The batch state is then cleared.
	 */
	public void batchCopyPasteEnd(boolean incCanvaParent) {
		GeometryUtil.copyConnections(objs, clonedObjs);
		if (incCanvaParent) {
			NodeChain.linkArrays(objs, clonedObjs);
		}else{
			NodeChain.relinkNodes(objs, clonedObjs);
		}

		isBatChCopyPaste = false;
		objs = null;
		clonedObjs = null;
	}

	/**
	 * Opens a batch: until batchCopyPasteEnd, copy and paste append their source shapes and clones
	 * to objs and clonedObjs instead of finishing the links per call.
	 */
	public void batchCopyPasteStart() {
		isBatChCopyPaste = true;
		objs = null;
		clonedObjs = null;
	}

	/**
	 * 查找与替换时判定拖动是否可用
	 */
	public boolean canDragForFT(DocumentModel doc, long s, long e) {
		// Dragging during find and replace is allowed only if every shape anchored between s and e
		// is inline (wrap 6) and counts as a picture. A range with no shapes allows it.
		WPShapeModel wps = (WPShapeModel)model;
		ShapeObject[] rangeObjects = wps.getRangeObjects(s, e);
		return canDragForFT(rangeObjects);
	}

	protected boolean canDragForFT(ShapeObject[] rangeObjects) {
		
		boolean res = false;
		for (int i = 0; rangeObjects != null && i < rangeObjects.length; i++) {
			if (rangeObjects[i].getWrapType() != 6 || !WPShapeUtil.canConsiderAsPic(rangeObjects[i])) {
				return res;
			}
		}
		res = true;
		return res;
	}

	/**
	 * Changes the stacking of the given shapes, or of the selection when dos is null. Canvas
	 * shapes are handled by Alignment.changeCanvasLayer. All others change inside one grouped edit
	 * that stores the layer array and size before and after, so undo restores the whole list.
	 * Modes 1 and 3 walk the shapes from last to first; modes 2 and 4 walk them from first to
	 * last.
	 */
	@Override
	public void changePosition(int posMode, ShapeObject[] dos) {
		if (dos == null) {
			dos = getSelectedObjects();
		}
		int[] oldLayers = new int[dos.length];
		int[] newLayers = new int[dos.length];
		WpEditView wpView = getWord();
		DocumentModel doc = wpView.getDocument();
		AuxSheet ox = wpView.getDocument().getAuxSheet();
		String str;
		// The mode also picks the undo name: 3 back, 2 forward, 1 backward, 4 front, 5 in front of
		// text, 6 behind text; any other mode gets an empty name and changes no layer.
		if (posMode == 3) {
			str = StringResources.SEND_TO_BACK;
		} else if (posMode == 2) {
			str = StringResources.BRING_FORWARD;
		} else if (posMode == 1) {
			str = StringResources.SEND_BACKWARD;
		} else if (posMode == 4) {
			str = StringResources.BRING_TO_FRONT;
		} else if (posMode == 5) {
			str = EdResourceMapper.IN_FRONT_OF_TEXT;
		} else if (posMode == 6) {
			str = EdResourceMapper.BEHIND_TEXT;
		} else {
			str = "";
		}
		if (!Alignment.changeCanvasLayer(this, dos, posMode, str)) {
		wpView.startEdit();
		app.text.warp.ShapeEditor.GroupingEdit edit = new app.text.warp.ShapeEditor.GroupingEdit(this, dos, dos, true);
		if (posMode == 5 || posMode == 6) {
			// Modes 5 and 6 change the wrap type, so an attribute undo for the shapes joins the
			// edit.
			edit.addEdit(new ShapeAttributeUndo(this, dos, 2));
		}
		// The array is cloned because the layer methods change the stored array in place; without
		// the copy, the before and after states would share one array.
		Object oldLayouts = ((int[])DocDoorsKit.getData(ox, 77, 1)).clone();
		Integer oldLayerSize = (Integer)DocDoorsKit.getData(ox, 78, 1);
		int size = dos.length;
		for (int i = 0; i < size; i++) {
			switch (posMode) {
			case 1:
				oldLayers[i] = dos[size - 1 - i].getId();
				newLayers[i] = getLayerIndex(oldLayers[i]);
				changeToDownLayer(oldLayers[i]);
				break;
			case 2:
				oldLayers[i] = dos[i].getId();
				newLayers[i] = getLayerIndex(oldLayers[i]);
				changeToUpLayer(oldLayers[i]);
				break;
			case 3:
				oldLayers[i] = dos[size - 1 - i].getId();
				newLayers[i] = getLayerIndex(oldLayers[i]);
				changeToLastLayer(oldLayers[i]);
				break;
			case 4:
				oldLayers[i] = dos[i].getId();
				newLayers[i] = getLayerIndex(oldLayers[i]);
				changeToFirstLayer(oldLayers[i]);
				break;
			case 5:
				oldLayers[i] = dos[i].getId();
				// Mode 5 moves a shape into the top band by giving it wrap 5 and adding it again;
				// mode 6 does the same with wrap 4, the behind-text band. A shape already of that
				// wrap type keeps its place.
				if(dos[i].getWrapType() != 5){
					removeLayer(oldLayers[i]);
					dos[i].setWrapType((byte)5);
					addLayer(oldLayers[i]);
				}
				break;
			case 6:
				oldLayers[i] = dos[i].getId();
				if(dos[i].getWrapType() != 4){
					removeLayer(oldLayers[i]);
					dos[i].setWrapType((byte)4);
					addLayer(oldLayers[i]);
				}
				break;
			default:
				break;
			}
				
		}
		Object newLayouts = ((int[])DocDoorsKit.getData(ox, 77, 1)).clone();
		Integer newLayerSize = (Integer)DocDoorsKit.getData(ox, 78, 1);
		edit.addEdit(new WPShapeUndoEdit(ox, oldLayouts, oldLayerSize, newLayouts, newLayerSize));
		edit.end();
		doc.fireUndoableEditUpdate(edit);
		wpView.endEdit(str);
		}
		fireStateChangeEvent(SelectionEvent.createFlagged(getView(), dos, false));
	}

	/**
	 * Swaps a shape with the entry just below it. Nothing happens for an id not in the list or
	 * already at the bottom, or for a shape that is not wrap type 4 and sits directly above the
	 * -50 marker. Thus with [A, -100, B, -50, C], C stays put.
	 */
	public void changeToDownLayer(int oid){
		int index = getLayerIndex(oid);
		int index2 = getLayerIndex(-50);
		DocumentModel doc = getDocument();
		ShapeObject dos = (ShapeObject)DocDoorsKit.getData(doc.getAuxSheet(), 49, oid);
		byte typ = dos == null ? (byte) 6 : dos.getWrapType();
		if(index != 0 && index != -1 && (typ == 4 || index != (index2 + 1))){
			shapeLayers = (int[])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			layerSize = (Integer)DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
			int temp = shapeLayers[index - 1];
			shapeLayers[index - 1] = shapeLayers[index];
			shapeLayers[index] = temp;
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
		}
		
	}

	/**
	 * Brings a shape to the top of its band by shifting the entries above it down one. A wrap-4
	 * shape ends just below -100; any other shape ends at the top of the list. In [A, B, -100,
	 * -50, C, D] moving C gives [A, B, -100, -50, D, C].
	 */
	public void changeToFirstLayer(int oid){
		int index = getLayerIndex(oid);
		int index2 = getLayerIndex(-100);
		DocumentModel doc = getDocument();
		ShapeObject dos = (ShapeObject)DocDoorsKit.getData(doc.getAuxSheet(), 49, oid);
		byte typ = dos == null ? (byte) 6 : dos.getWrapType();
		if(index != layerSize && index != -1 && (typ != 4 || index != (index2 - 1))){
			shapeLayers = (int[])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			layerSize = (Integer)DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
			 if(typ == 4){
				System.arraycopy(shapeLayers, index + 1, shapeLayers, index, index2 - index - 1);
				shapeLayers[index2 - 1] = oid;
			}else{
				System.arraycopy(shapeLayers, index + 1, shapeLayers, index, layerSize - index - 1);
				shapeLayers[layerSize - 1] = oid;
			}
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
		}
		
	}
	
	/**
	 * Sends a shape to the bottom of its band. A wrap-4 shape goes to index 0, pushing the rest
	 * up. Any other shape goes just above -50, but only when other entries lie between; in [A,
	 * -100, -50, C, D] sending D gives [A, -100, -50, D, C].
	 */
	public void changeToLastLayer(int oid){
		int index = getLayerIndex(oid);
		int index2 = getLayerIndex(-50);
		DocumentModel doc = getDocument();
		ShapeObject dos = (ShapeObject)DocDoorsKit.getData(doc.getAuxSheet(), 49, oid);
		byte typ = dos == null ? (byte) 6 : dos.getWrapType();
		if(index != 0 && index != -1 && (typ == 4 || index != (index2 + 1))){
			shapeLayers = (int[])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			layerSize = (Integer)DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
			if(typ == 4){
				System.arraycopy(shapeLayers, 0, shapeLayers, 1, index);
				shapeLayers[0] = oid;
			}else{
				if(index - index2 - 1 > 0){
					System.arraycopy(shapeLayers, index2 + 1, shapeLayers, index2 + 2, index - index2 - 1);
					shapeLayers[index2 + 1] = oid;
				}
			}
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
		}
		
	}

	/**
	 * Swaps a shape with the entry just above it. Nothing happens for an id not in the list or
	 * already on top, or for a wrap-4 shape directly below the -100 marker.
	 */
	public void changeToUpLayer(int oid){
		int index = getLayerIndex(oid);
		int index2 = getLayerIndex(-100);
		DocumentModel doc = getDocument();
		ShapeObject dos = (ShapeObject)DocDoorsKit.getData(doc.getAuxSheet(), 49, oid);
		byte type = dos == null ? (byte) 6 : dos.getWrapType();
		if(index != (layerSize - 1) && index != -1 && (type != 4 || index != (index2 - 1))){
			shapeLayers = (int[])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			layerSize = (Integer)DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
			int temp = shapeLayers[index + 1];
			shapeLayers[index + 1] = shapeLayers[index];
			shapeLayers[index] = temp;
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
		}
		
		
	}
	
	/**
	 * The expression reduces to: a word component, with application type 1 or 3.
	 */
	protected boolean checkSynchronizeState(int componentType) {
		return EditOps.isWordComponent(componentType) && (!EditOps.isWordComponent(componentType) 
				|| MainApp.getApplicationType() == 1 || MainApp.getApplicationType() == 3);
	}

	public void clearList(){
		if(list != null){
			list.clear();
			list = null;
		}
	}
	
	/**
	 * Orders ViewRuns whose counts are shape ids by their place in the stacking list, then, within
	 * the same place, by document position. The result is reduced to -1, 0 or 1; layer indices 3
	 * and 5 give -1. Ids not in the list have index -1 and sort before all others.
	 */
	@Override
	public int compare(Object ll1, Object ll2) {
		int res = getLayerIndex(((ViewRun)ll1).getCount()) - getLayerIndex(((ViewRun)ll2).getCount());
		if (res == 0 && doc != null) {	// 同一图层时再按位置排序
			res = Long.compare(((ViewRun)ll1).getStartOffset(doc), ((ViewRun)ll2).getStartOffset(doc));
		}
		return res > 0? 1: res < 0? -1:0;
	}

	/**
	 * The clipboard copy of a single shape only tells the active view's action manager onEnd; the
	 * copying itself is done by copy(DocumentModel, long, long, WPClipItemInfo).
	 */
	@Override
	public void copy(ShapeObject oDos) {
		WpEditView wp = EditOps.getActiveView();
		if (wp != null) {
			wp.getActionManager().onEnd(wp);
		}
	}

	/**
	 * Copies every shape anchored in the text range to the clipboard and returns its root rows; it
	 * returns null when the document has no shape column or the range has no leaves. Each leaf
	 * whose attributes name an autoshape id has its shape cell copied into the clip binder. The
	 * clone's triple (1769472, 49, new row), its layer index, and the text nodes of its
	 * text-bearing members are recorded in leaf order.
	 */
	@Override
	public int[][] copy(DocumentModel doc, long start, long end, WPClipItemInfo cInfo) {
		if (DocDoorsKit.getColUsed(doc.getAuxSheet(), 49) == 0)
			return null;
		DocElement[] paras = GUtilities.getLeafs(doc, start, end);
		if (paras == null || paras.length == 0)
			return null;
		revertPasteNum();
		AttrStyleManager attr = doc.getAttributeStyleManager();
		AuxSheet ducentSheet = doc.getAuxSheet();
		int docSheetId = ducentSheet.getID();
		AuxSheet dClipAux = cInfo.getClipBinder().getSheet(docSheetId);
		int od;
		ShapeObject co;
		ShapeObject vsn;
		ArrayList<Integer> styleIndexs = null;
		Vector srcDos = null;
		Vector cloneDos = null;
		ArrayList textNodes = null;
		ArrayList layersArr = null;
		int cnt = 0;
		int newType;
		for (int i = 0; i < paras.length; i++) {
			od = attr.getAutoshape(paras[i].getAttributes());
			if (od >= 0) {
				// The shape cell is copied before the source shape is read; a leaf whose id has no
				// shape still had its cell copied but adds nothing to the lists.
				newType = CellOps.copyCellByOwner(ducentSheet, 49, od, cInfo.getClipBinder(), 49, -1, 268435456);
				co = (ShapeObject) DocDoorsKit.getData(ducentSheet, 49, od);
				if (co != null) {
					if (styleIndexs == null) {
						styleIndexs = new ArrayList<>();
						srcDos = new Vector<>();
						cloneDos = new Vector<>();
						layersArr = new ArrayList<>();
						textNodes = new ArrayList<>();
					}
					vsn = (ShapeObject) DocDoorsKit.getData(dClipAux, 49, newType);
					srcDos.add(co);
					vsn.setGroupIndex(newType);
					cloneDos.add(vsn);
					styleIndexs.add(Integer.valueOf(1769472));
					styleIndexs.add(Integer.valueOf(49));
					styleIndexs.add(Integer.valueOf(newType));
					layersArr.add(Integer.valueOf(getLayerIndex(od)));
					int shapeType = co.getShapeType();
					// Flag 3 is set when a shape does not count as a picture, flag 4 for a canvas
					// (type 21), and flag 12 for a member or shape of type 14 or 3.
					if (!WPShapeUtil.canConsiderAsPic(co)){
						cInfo.setFlag(3, true);//直接浮动
					}
					if (shapeType == 21) {
						cInfo.setFlag(4, true);//画布
					}
					
					// Text nodes are taken member by member in group order, the same order in
					// which paste and pasteShapeOfSelected consume them.
					if (co.isGroup()) {
						ShapeObject[] subs = co.getChildren();
						for (int j = 0; j < subs.length; j++) {
							ObjectEditor subMedi = subs[j].getContent();
							if (subMedi != null && subMedi instanceof ShapeTextObject) {
								ComposeElement omp = ((ShapeTextObject) subMedi).getElement();
								textNodes.add(doc.copy(cInfo.getClipBinder(), omp));
							}
							int cType = subs[j].getShapeType();
							if (cType == 14 || cType == 3) {
								cInfo.setFlag(12, true);
							}
						}

					} else {
						ObjectEditor supMedi = co.getContent();
						if (supMedi != null && supMedi instanceof ShapeTextObject) {
							ComposeElement omp = ((ShapeTextObject) supMedi).getElement();
							textNodes.add(doc.copy(cInfo.getClipBinder(), omp));
						}

						int cType = co.getShapeType();
						if (cType == 14 || cType == 3) {
							cInfo.setFlag(12, true);
						}
					}

					cnt++;
				}
			}
		}

		if (styleIndexs != null) {
			ShapeObject[] srcArr = (ShapeObject[]) srcDos.toArray(new ShapeObject[0]);
			ShapeObject[] cloneArr = (ShapeObject[]) cloneDos.toArray(new ShapeObject[0]);
			
			// In a batch, this call's sources and clones are appended to those gathered so far,
			// for batchCopyPasteEnd.
			if (isBatChCopyPaste) {
				if (objs == null) {
					objs = srcArr == null ? null : (ShapeObject[]) srcArr.clone();
					clonedObjs = cloneArr == null ? null : (ShapeObject[]) cloneArr.clone();
				}else {
					ShapeObject [] tobjs = new ShapeObject [objs.length + srcArr.length];
					System.arraycopy(objs, 0, tobjs, 0, objs.length);
					System.arraycopy(srcArr, 0, tobjs, objs.length, srcArr.length);
					objs = tobjs;
					
					ShapeObject [] cobjs = new ShapeObject [clonedObjs.length + cloneArr.length];
					System.arraycopy(clonedObjs, 0, cobjs, 0, clonedObjs.length);
					System.arraycopy(cloneArr, 0, cobjs, clonedObjs.length, cloneArr.length);
					clonedObjs = cobjs;
				}
			}else {
				GeometryUtil.copyConnections(srcArr, cloneArr);
			}

			GeometryUtil.copyConnections(srcArr, cloneArr);
			NodeChain.linkArrays(srcArr, cloneArr);

			// The flat triples become the root rows that paste reads. The layer indices go into
			// cInfo.oldLayers so paste can restore the stacking order among the pasted shapes.
			int[][] TmpRoots = WPClipItemInfo.convertCliptoData(styleIndexs, docSheetId, 1);
			cInfo.addAutoshapeRoots(TmpRoots);
			int[] oldLayers = new int[layersArr.size()];
			for (int i = 0; i < oldLayers.length; i++) {
				oldLayers[i] = (Integer) layersArr.get(i);
			}
			cInfo.oldLayers = oldLayers;
			if (textNodes.size() > 0) {
				cInfo.addTextObjectNodes((WPClipItemInfo[]) textNodes.toArray(new WPClipItemInfo[0]));
			}
			return TmpRoots;
		}
		return null;
	}
	
	/**
	 * Copies the selected shapes, rather than a text range, to the clipboard and returns cInfo, or
	 * null when no selected shape has an id of 0 or more. srcShapes is refilled in place through
	 * num, so skipped shapes leave later slots of both arrays unfilled. Root triples, text nodes
	 * and flags 4 and 12 follow the same rules as the range copy.
	 */
	public WPClipItemInfo copyShapeOfSelected(DocumentModel doc, ClipItem clipItem, WPClipItemInfo cInfo) {

		revertPasteNum();
		AuxSheet ducentSheet = doc.getAuxSheet();
		int docSheetId = ducentSheet.getID();
		cInfo.getClipBinder().getSheet(doc.getSysSheet().getID());
		AuxSheet sClipAux = cInfo.getClipBinder().getSheet(docSheetId);

		ArrayList<Integer> styleIndexs = null;
		ShapeObject[] srcShapes = getSelectedObjects();
		int size = srcShapes.length;
		ShapeObject[] targetShapes = new ShapeObject[size];
		ArrayList textNodes = new ArrayList<>();
		int num = 0;
		for (int i = 0; i < size; i++) {
			int index0 = srcShapes[i].getId();
			if (index0 >= 0) {
				if (styleIndexs == null) {
					styleIndexs = new ArrayList<>();
				}
				int newType = CellOps.copyCellByOwner(ducentSheet, 49, index0, cInfo.getClipBinder(), 49, -1, 268435456);
				srcShapes[num] = (ShapeObject) DocDoorsKit.getData(ducentSheet, 49, index0);
				targetShapes[num] = (ShapeObject) DocDoorsKit.getData(sClipAux, 49, newType);
				targetShapes[num].setGroupIndex(newType);
				styleIndexs.add(Integer.valueOf(1769472));
				styleIndexs.add(Integer.valueOf(49));
				styleIndexs.add(Integer.valueOf(newType));
				if (srcShapes[num].getShapeType() == 21) {
					cInfo.setFlag(4, true);//画布
				}
				ShapeObject [] realShapes;
				if (srcShapes[num].isGroup()) {
					realShapes = srcShapes[num].getChildren();
				} else {
					realShapes = new ShapeObject[] { srcShapes[num] };
				}
				for (int j = 0; j < realShapes.length; j++) {
					ObjectEditor subMedi = realShapes[j].getContent();
					if (subMedi != null && subMedi instanceof ShapeTextObject) {
						ComposeElement omp = ((ShapeTextObject) subMedi).getElement();
						textNodes.add(doc.copy(cInfo.getClipBinder(), omp));
					}
					int cType = realShapes[j].getShapeType();
					if (cType == 14 || cType == 3) {
						cInfo.setFlag(12, true);
					}
				}
				num++;
			}
		}

		if (styleIndexs == null) {
			return null;
		}
		GeometryUtil.copyConnections(srcShapes, targetShapes);
		NodeChain.linkArrays(srcShapes, targetShapes);

		// In a document of app type 0 the clip item is also marked as not plain text.
		if (ducentSheet.getAppType() == 0) {
			clipItem.setPlainText(false);
		}
		cInfo.addAutoshapeRoots(WPClipItemInfo.convertCliptoData(styleIndexs, docSheetId, 1));
		if (textNodes.size() > 0) {
			cInfo.addTextObjectNodes((WPClipItemInfo[]) textNodes.toArray(new WPClipItemInfo[0]));
		}
		return cInfo;
	}

	/**
	 * The clipboard cut of a single shape only tells the active view's action manager
	 * onBeforeInput.
	 */
	@Override
	public void cut(ShapeObject oDos) {
		WpEditView wp = EditOps.getActiveView();
		if (wp != null) {
			wp.getActionManager().onBeforeInput(wp);
		}
	}

	/**
	 * Copies the range's shapes, then removes them with undo edits, and resets the paste step; the
	 * root rows are those from copy, so a range with no shapes returns null.
	 */
	public int[][] cut(DocumentModel mDoc, long start, long end, WPClipItemInfo cInfo) {
		int[][] oti = copy(mDoc, start, end, cInfo);
		remove(start, end);
		revertPasteNum();
		return oti;
	}

	/**
	 * The base deselection runs only for component types 14 and 12 and word components. Outside
	 * shape mode 4 the view's shape mouse flag is also cleared.
	 */
	@Override
	public void deSelectAll(boolean first) {
		if (view == null) {
			return;
		}
		getSelectedObjects();
		WpEditView wpView = ((WPShapeView) view).getWord();
		int type = wpView.getComponentType();
		if (type == 14 || type == 12 || EditOps.isWordComponent(type)) {
			super.deSelectAll(first);
		}
		if (MainApp.getShapeMode() != 4) {
			wpView.setShapeMouseFlag(false);
		}
	}

	@Override
	public void delete(ShapeObject obj) {// 粘贴板的删除
		WpEditView wp = EditOps.getActiveView();
		if (wp != null) {
			ShapeObject[] selectObjects = wp.getMediator().getSelectedObjects();
			if (selectObjects != null) {
				wp.startEdit();
				long offset = EditOps.getShapesOffset(doc, selectObjects);
				boolean isEdit = WPShapeUtil.isObjectInEditor(selectObjects[0]);
				boolean isHF = EditHelper.isInHeaderFooter(wp, offset);
				boolean isInComment = WPShapeUtil.isInComment(doc, offset);
				UndoableEdit shapedit = wp.getMediator().deleteSelectObjects(doc.isCutRemove());
				offset = EditOps.getShapesOffset(doc, selectObjects);
				if ((isEdit && doc.isTrackRevisions()) || isInComment || isHF) {
					wp.setAdjustVisible(true);
				} else {// 定位光标
					ShapeObject dos = WPShapeUtil.getTextBoxByOffset(WPShapeUtil.getShapeOffset(wp.getDocument(),
							selectObjects[0]));
					if (dos != null) {
						dos.setSelected(true);
						wp.getMediator().synchronizeState(dos);
					}
					wp.getCaret().setLocked(false);
					wp.getCaret().setDot(offset);
					wp.getCaret().setKeep(false);
					wp.getCaret().setLocked(true);
					wp.setAdjustVisible(true);
				}
				doc.fireUndoableEditUpdate(shapedit);
				wp.updateView();
				wp.endEdit(EdResourceMapper.DELETE);
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		shapeLayers = null;
		viewCollection = null;
	}

	/**
	 * Called by remove with the shapes about to be removed, before any edit is made; empty here,
	 * for subclasses to fill in.
	 */
	protected void doBeforeRemove(Vector<ShapeObject> vdos) {

	}

	@Override
	public void endInkMark() {
		// Only while the view takes ink marks, and the mode is neither 2 nor 6, does this leave
		// insertion. Select and rubber modes are switched off without their own notices, so the
		// view hears once at the end.
		if (view.isInkMark() && getYutongMode() != 2
				&& getYutongMode() != 6) {
			getView().setInsertMark(false);
			setSelectMarkMode(false);
			setMarkRubberMode(false, false);
			if (getWord() != null) {
				getWord().setShapeMouseFlag(false);
			}
			synchronizeState(getSelectedObjects());
		}
	}

	public boolean isSelectMarkMode() {
		return selectMarkMode;
	}

	public void setSelectMarkMode(boolean select) {
		setSelectMarkMode(select, true);
	}

	/**
	 * Sets the select mode of the mark tool; with notify the view hears of the change (as
	 * setMarkRubberMode).
	 */
	public void setSelectMarkMode(boolean select, boolean notify) {
		// setSelectMarkMode(select) notifies; endMark passes false because it notifies once after
		// all its changes.
		selectMarkMode = select;
		if (notify) {
			synchronizeState(getSelectedObjects());
		}
	}

	/**
	 * Enters mark mode: the view takes ink marks again (the first step of startInkMark; endMark
	 * leaves it).
	 */
	public void startMark() {
		getView().setInkMark(true);
	}

	/**
	 * Leaves mark mode as a whole. An ongoing ink insertion ends first through endInkMark, then
	 * ink marking and the select and rubber modes are turned off without separate notices. The
	 * caret is reset at its offset, and the view is notified once.
	 */
	@Override
	public void endMark() {
		if (getView().isInsertMark()) {
			endInkMark();
		}
		getView().setInkMark(false);
		if (isSelectMarkMode()) {
			setSelectMarkMode(false, false);
		}
		if (getMarkRubberMode()) {
			setMarkRubberMode(false, false);
		}
		WpEditView editview = getWord();
		if (editview != null) {
			EditorState caret = editview.getCaret();
			caret.setDot(caret.getOffset());
		}
		synchronizeState(getSelectedObjects());
	}

	/**
	 * No filtering is done here; every call returns 0.
	 */
	@Override
	public long filter(long rowOrCol, long value) {
		return 0;
	}

	@Override
	public void fireStateChangeEvent(SelectionEvent se) {
		// The event goes back to the SelectionEvent pool right after the model fires it, so it is
		// not to be used after this call.
		model.fireStateChangeEvent(se);
		SelectionEvent.recycle(se);
	}


	/**
	 * Same as fireStateChangeEvent, but through the model's overload carrying isAdd; the event is
	 * recycled afterwards too.
	 */
	public void fireStateChangeEvent2(SelectionEvent se, boolean isAdd) {
		((WPShapeModel)model).fireStateChangeEvent(se, isAdd);
		SelectionEvent.recycle(se);
	}

	@Override
	public AuxSheet getActiveCellSheet() {
		return getDocument().getAuxSheet();
	}

	/**
	 * Canvas width at the caret's offset.
	 */
	protected float getCanvasWidth(ShapeObject obj) {
		return getCanvasWidth(obj, getWord().getCaret().getOffset());
	}

	@Override
	public int getDefaultColumn() {
		return 11;
	}

	public int getDocFieldCount() {
		// The count lives in unit (4, 200) of sheet 600001 of the workbook; 0 when unset.
		// setDocFieldCount writes the same unit.
		Object docFieldCount = getActiveCellSheet().getParent().getSheetByIndex(600001).getDoorsUnit(4, 200);
		return docFieldCount == null ? 0 : ((Integer) docFieldCount).intValue();
	}


	public DocumentModel getDocument() {
		return doc==null?((WPShapeModel) getModel()).getDocument():doc;
	}

	public int getFlag() {
		return 2;
	}

	public int getHandlerType() {
		return 2;
	}
	
	/**
	 * Text offset to anchor a shape at. It is the offset under the shape's top-left corner in
	 * document units (shape x plus view origin x over zoom: 40 + 200/2 = 140), or 0 when nothing
	 * is hit. If that offset is not on the page of the view origin, the page near the origin (5
	 * units lower) is used instead. With view area 46 in page mode that means the offset at the
	 * shape's top-right corner; otherwise the page's first offset. Either is accepted only if it
	 * shares the edit area of the first offset; otherwise checkShapeOffset and adjustOffset
	 * decide.
	 */
	public long getInsertObjectOffset(ShapeObject obj) {
		long offset = 0;
		WpEditView wpView = getWord();
		DocumentModel doc = wpView.getDocument();
		float m = wpView.getZoom();
		Point2D oPoint = view.getViewLocation();
		long hitOffset = TextLayout.getOffsetAt(wpView, obj.getX() + (float) oPoint.getX() / m,
				obj.getY() + (float) oPoint.getY() / m);
		if (hitOffset >= 0) {
			offset = hitOffset;
		}
		Point newPoint = new Point();
		newPoint.setLocation(oPoint.getX(), oPoint.getY());
		long result;
		if (!WPShapeUtil.isInSamePage(wpView, offset, newPoint)) {
			LayoutUnit layout = TextLayout.getPageNearPoint(wpView,
					(float) newPoint.getX() / m, (float) newPoint.getY() / m + 5.0F);
			if (layout != null) {
				if (TextLayout.getViewArea(wpView, 0) == 46 && EditOps.isPageMode(wpView)) {
					result = TextLayout.getOffsetAt(wpView, obj.getX() + 
							obj.getWidth() + (float) oPoint.getX() / m, obj.getY() + (float) oPoint.getY() / m);
					if (result != -1 && MUtilities.getEditArea(offset) == MUtilities.getEditArea(result))
						return result;
				} else {
					result = layout.getFirstOffset(wpView.getDocument());
					if (result != -1 && MUtilities.getEditArea(offset) == MUtilities.getEditArea(result))
						return result;
				}
			}
		}
		result = WPShapeUtil.adjustOffset(doc, checkShapeOffset(offset));
		return result;
	}
	
	/**
	 * Same steps as getInsertObjectOffset, except that the first lookup takes the nearest offset
	 * to the shape's top-left corner rather than an exact hit.
	 */
	public long getInsertObjectOffset1(ShapeObject obj) {
		long offset = 0;
		WpEditView wpView = getWord();
		DocumentModel doc = wpView.getDocument();
		float m = wpView.getZoom();
		Point2D oPoint = view.getViewLocation();
		long hitOffset = TextLayout.getNearestOffset(wpView, obj.getX() + (float) oPoint.getX() / m,
				obj.getY() + (float) oPoint.getY() / m);
		if (hitOffset >= 0) {
			offset = hitOffset;
		}
		Point newPoint = new Point();
		newPoint.setLocation(oPoint.getX(), oPoint.getY());
		long result;
		if (!WPShapeUtil.isInSamePage(wpView, offset, newPoint)) {
			LayoutUnit layout = TextLayout.getPageNearPoint(wpView,
					(float) newPoint.getX() / m, (float) newPoint.getY() / m + 5.0F);
			if (layout != null) {
				if (TextLayout.getViewArea(wpView, 0) == 46 && EditOps.isPageMode(wpView)) {
					result = TextLayout.getOffsetAt(wpView, obj.getX() + 
							obj.getWidth() + (float) oPoint.getX() / m, obj.getY() + (float) oPoint.getY() / m);
					if (result != -1 && MUtilities.getEditArea(offset) == MUtilities.getEditArea(result))
						return result;
				} else {
					result = layout.getFirstOffset(wpView.getDocument());
					if (result != -1 && MUtilities.getEditArea(offset) == MUtilities.getEditArea(result))
						return result;
				}
			}
		}
		result = WPShapeUtil.adjustOffset(doc, checkShapeOffset(offset));
		return result;
	}
	
	/**
	 * Searches the first layerSize entries for the id and returns its index, or -1 when it is
	 * absent or no list exists. Both cached fields are reloaded from the aux sheet as a side
	 * effect, which the other layer methods rely on. The markers -100 and -50 can be looked up
	 * like any id.
	 */
	public int getLayerIndex(int oid){
		AuxSheet ds = getDocument().getAuxSheet();
		shapeLayers = (int[])ds.getCellObject(77, 1);
		if(shapeLayers != null){
			layerSize = (Integer)ds.getCellObject(78, 1);
			for(int i = 0; i < layerSize; i++){
				if(shapeLayers[i] == oid){
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * Built once from the page list, from page 0 following getNext, taking each ViewRun tag that
	 * is a valid ink object, together with its page index and page top. setMarkHide calls
	 * clearList so the next call rebuilds it.
	 */
	public List<Object> getList(){
		if(this.list == null){
			this.list = new ArrayList<>();
			for(LayoutUnit layout = TextLayout.getPageByIndex(((WPShapeView)view).getWord(), 0, false); layout != null;
					layout = (LayoutUnit) layout.getNext()){
				List<ViewRun> items = layout.getObjectRuns();
				if(items != null){
					for(ViewRun run : items){
						Object obj = run.getTag();
						if(obj instanceof ShapeObject){
							ShapeObject dos = (ShapeObject)obj;
							if(ShapeBinder.isValidInkObject(dos)){
								ShapeBinder.addItemWithOffset(this.list, dos, layout.getPageIndex(), layout.getTop());
							}
						}
					}
				}
			}
		}
		return this.list;
	}
	
	/**
	 * Filter bit 4 takes every shape of the model, bit 2 replaces selected groups by their picked
	 * members through convertSelect; filter 6 does both. The base class's select list is only a
	 * buffer and is cleared once copied out. It returns null when nothing is selected.
	 */
	@Override
	public ShapeObject[] getSelectedObjects(int shapeFilter) {
		boolean isAll = ((shapeFilter & 4) != 0);
		ShapeObject[] dos = ((WPShapeModel) getModel()).getAllObjects(isAll);
		if(dos != null){
			for(int i = 0; i < dos.length; i++){
				if(dos[i] != null && dos[i].isSelected()){
					select.add(dos[i]);
				}
			}
			if (select.size() < 1)
			{
				dos = null;
			}
			else 
			{
				if ((shapeFilter & 2) != 0)
					dos = convertSelect(select);
				else
					dos = null;
				if (dos == null)
				{
					dos = new ShapeObject [select.size()];
					select.toArray(dos);
				}
				select.clear();
			}
		}
		return dos;
	}
	
	@Override
	public ShapeObject[] getSelectedObjectsAndComment(int shapeFilter) {
		ShapeObject[] result = null;
		DocumentModel doc = getWord().getDocument();
		boolean isWide = WPEditUtil.hasAux49(doc, -1L);
		boolean isCommentWithEditor = WPEditUtil.hasAux65(doc, -1L);
		// Only when the document holds shapes (aux column 49) or comments (65); the comment's own shape
		// is the fallback.
		if (isWide || isCommentWithEditor) {
			result = getSelectedObjects(shapeFilter);
			if (result == null && isCommentWithEditor) {
				RevisionCommentLayout alayout = (RevisionCommentLayout) getWord().getDocument().getHandler(3);
				ShapeObject dos = alayout.getFirstDisplayed(getWord());
				if (dos != null) {
					result = new ShapeObject[] { dos };
				}
			}
		}
		return result;
	}
	
	/**
	 * The touch handler of the mediator's shape view (WPShapeView.getMouseEvent), whose hint
	 * message WPShapeUtil paints.
	 */
	public emo.hit.ShapeTouchHandler getMouseListener() {
		// Returns the touch handler of the current shape view.
		return getView().getMouseEvent();
	}

	/**
	 * The cached array, current only as of the last layer read or write; layer methods such as
	 * getLayerIndex reload it from the sheet.
	 */
	public int[] getShapeLayers() {
		return shapeLayers;
	}

	@Override
	public int getTextBoxState(){
		// View types 1 and 2 always report text box state 2; other views use the base state.
		int type = getWord().getViewType();
		if(type == 1 || type ==2){
			return 2;
		}else {
    		return super.getTextBoxState();
    	}
	}
	
	public WPShapeView getView(WpEditView word){
		// Looks up the view registered for that editor component by registerView; null if none.
		return (WPShapeView)viewCollection.get(word);
	}
	
	@Override
	public Rectangle getViewPortSize() {
		return getWord().getVisibleRect();
	}
	
	/**
	 * Returns null before any view is registered; otherwise the primary view's component as a word
	 * view.
	 */
	public WpEditView getWord() {
		WpEditView wp = null;
		if (view == null) {
			return wp;
		}
		wp = (WpEditView) view.getComponent();
		if (!EditOps.isWordComponent(wp.getComponentType())) {
		}
		return wp;
	}
	
	@Override
	public UndoableEdit group(ObjectContainer container, int type,
			ShapeObject head, ShapeObject[] objs) {
		// Inside a canvas the base class groups; otherwise the model groups and, when a word view
		// exists, the new group head is selected.
		UndoableEdit undo = null;
		if (getCurrentCanvas() != null) {
			undo = super.group(container, type, head, objs);
		} else {
			undo = ((WPShapeModel) container).group(container, type, head,
					objs);
			if (getWord() != null) {
				select(head, true, true, true);
			}
		}

		return undo;
	}
	
	/**
	 * Starts the list as [-100, -50] with size 2 and saves both, only when no array is cached.
	 */
	protected void initLayer(){
		if(shapeLayers == null){
			DocumentModel doc = getDocument();
			shapeLayers = new int[100];
			shapeLayers[0] = -100;
			layerSize++;
			shapeLayers[1] = -50;
			layerSize++;
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
		}
		
	}

	/**
	 * Inserts an id at index, pushing later entries up one; index -1 does nothing. An index at or
	 * past the used size falls through to addLayer, which places the id by its wrap type.
	 * Inserting D at 1 in [A, -100, -50] gives [A, D, -100, -50] with size 4.
	 */
	public void insertLayer(int index, int oid){
		if(index != -1){
			DocumentModel doc = getDocument();
			shapeLayers = (int [])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			layerSize = (Integer)DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
			// The array grows by 100 slots when one more entry would fill it.
			if(layerSize + 1 >= shapeLayers.length){
				int [] temp = shapeLayers;
				shapeLayers = new int[temp.length+100];
				System.arraycopy(temp, 0, shapeLayers, 0, temp.length);
			}
			if(index >= layerSize){
				addLayer(oid);
			}else{
				System.arraycopy(shapeLayers, index, shapeLayers, index + 1, layerSize - index);
				shapeLayers[index] = oid;
				layerSize++;
				DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
				DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
			}
		}
	}

	/**
	 * Inserts a media shape as an inline object. Outside application types 1 and 3 the selection
	 * change is recorded for undo. The media is bound to the active sheet, prepared, and named
	 * after its file. A width or height of -1 takes the media's basic size, and offset -1 lets
	 * getPictureOffset choose; when that also gives -1 nothing is inserted.
	 */
	public void insertMedia(WpEditView wpView, long offset, ShapeObject weakShape,
			float width, float height) {
		if (wpView == null)
			return;
		if (wpView.isTextClick()) {
			wpView.setTextClick(false);
		}
		MediaElement tMSD = (MediaElement)weakShape.getContent();
		String path = tMSD.getPath();
		if (MainApp.applicationType != 1 && MainApp.applicationType != 3) {
			ShapeEdit.SelectEdit selectEdit = new ShapeEdit.SelectEdit(this, getSelectedObjects(), new ShapeObject[] { weakShape });
			selectEdit.setType(0);
			doc.fireUndoableEditUpdate(selectEdit);
		}
		tMSD.setISheet(getActiveCellSheet());
		tMSD.setFileName(path);
		tMSD.prepare();
		if (path != null) {
			// The alias is the file name without its extension: a path ending in clip.mp4 gives
			// clip. A name without a dot, or a dot only in a folder name, keeps the whole file
			// name.
			int nameStart = path.lastIndexOf(File.separator) + 1;
			int dot = path.lastIndexOf(".");
			String mediaName = path.substring(nameStart, dot < nameStart ? path.length() : dot);
			tMSD.setPictureAlias(getActiveCellSheet(), mediaName);
		}
		DocumentModel doc = wpView.getDocument();
		if (width == -1 || height == -1) {
			width = tMSD.getBasicWidth();
			height = tMSD.getBasicHeight();
		}
		if (offset == -1L) {
			offset = getPictureOffset(null, 0, width, height);
		}
		if (offset != -1) {
			weakShape.setWrapType((byte) 6);
			// Outside area 5 the selection is cleared. In area 5 only shapes holding text objects
			// stay selected.
			if (EditOps.getArea(offset) != 5) {
				deSelectAll();
			} else {
				ShapeObject[] dobjects = getSelectedObjects();
				if (dobjects != null) {
					for (int i = 0; i < dobjects.length; i++) {
						if (dobjects[i].getContent() instanceof ShapeTextObject) {
							continue;
						}
						dobjects[i].setSelected(false);
					}
				}
			}
			offset = WPShapeUtil.adjustOffset(doc, offset);
			weakShape.setOther16311(getDocument().createPosition(offset, false));
			SheetData2 attr = doc.getAuxSheet().getParent().getEditor();
			// The media shape is given no fill and no line before it is sized and added to the
			// model as an undo edit.
			weakShape.setFlagRange(ShapeFillKit.setFillEnabled(attr, weakShape.getTypeCodeB(), weakShape.getFillAttrIndex(),
					false));
			weakShape.setVerticalOffset(ShapeFillKit.setFillEnabled(attr, weakShape.getTypeCodeB(), weakShape.getLineFillAttrIndex(),
					false));
			weakShape.setPosition3(width, height);
			doc.fireUndoableEditUpdate(((WPShapeModel) getModel()).addObjectToModel(weakShape, offset));
			wpView.getCaret().setDot(offset + 1);
			// Offsets below the first bound or at or above the second get a caption, chosen by
			// content kind 1 or 2; other kinds get none.
			if (offset < 1152921504606846976L || offset >= 5764607523034234880L) {
				CaptionField as = (CaptionField) wpView.getDocument().getHandler(16);
				if (tMSD.getContentKind() == 1) {
					as.insertCaptionAction(WpFuncsConst.CHECK[6], wpView, weakShape);
				} else if (tMSD.getContentKind() == 2) {
					as.insertCaptionAction(WpFuncsConst.CHECK[7], wpView, weakShape);
				}

			}
		}
		return;
	}
	
	public void insertMedia(WpEditView wpView, long offset, String path,
			float width, float height) {
		// Creates a type-5 shape and sets or loads its media from path; a failure to load is
		// ignored. The shape is then inserted as above.
		ShapeObject obj = new ShapeObject(getActiveCellSheet(), 5);
		MediaElement media =(MediaElement)obj.getContent();
		if(media == null) {
			try {
				obj.setContent(new MediaElement(path));
			}catch(Exception e) {
				
			}
		}else {
			try {
				media.loadFrom(path, false);
			}catch(Exception e) {
				
			}
		}
		insertMedia(wpView, offset, obj, width, height);
	}
	
	public void insertPicture(WpEditView wpView, long offset, String path,
			float width, float height) {
		// The layout argument is the value SettingsAccessor.getMaxRecentFiles returns, and a
		// caption is allowed.
		insertPicture(wpView, offset, path, width, height, SettingsAccessor.getMaxRecentFiles(), true);
	}
	
	public void insertPicture(WpEditView wpView, long pos, String path, float width,
			float height, int layout, boolean caption) {
		insertPicture2(wpView, pos, null, path, width, height, layout, caption, true);
		return;
	}
	
	public void insertPicture(WpEditView wpView, long pos, String path,
			float width, float height, String actionKey) {
		// Wrapping the insertion in startEdit and endEdit gives it one undo name, actionKey.
		wpView.startEdit();
		insertPicture(wpView, pos, path, width, height);
		wpView.endEdit(actionKey);
	}
	
	public void insertPicture(String path) {
		// Inserts at the active view with offset and size left to be chosen.
		insertPicture(getWord(), -1L, path, -1F, -1F,
				StringResources.INSERT_PICTURE);
	}

	/**
	 * Inserts a picture shape, new when obj is null, with its Picture content created or repointed
	 * to path. A negative width means the picture's basic size, fitted either to the current text
	 * box through autoFit, which also forces layout 0, or scaled down to the canvas width. Then
	 * the picture goes into the current canvas, or into the model at an offset with the wrap type
	 * that layout picks.
	 */
	public void insertPicture2(WpEditView wpView, long pos, ShapeObject obj,
			String path, float width, float height, int layout, boolean caption, boolean needAdjust) {
		if (wpView == null)
			return;
		if (wpView.isTextClick()) {
			wpView.setTextClick(false);
		}
		DocumentModel doc = wpView.getDocument();
		AuxSheet ducentSheet = getDocument().getAuxSheet();
		ShapeObject weakShape = obj;
		if(weakShape == null) {
			weakShape = new ShapeObject(ducentSheet, 0);
		}
		
		Picture tMSD = (Picture) weakShape.getContent();
		if (tMSD == null) {
			tMSD = new Picture(path);
			weakShape.setContent(tMSD);
		} else if (path != null) {
			tMSD.setImagePath(path);
		}
		if (MainApp.applicationType != 1 && MainApp.applicationType != 3) {
			ShapeEdit.SelectEdit selectEdit = new ShapeEdit.SelectEdit(this, getSelectedObjects(), new ShapeObject[] { weakShape });
			selectEdit.setType(0);
			doc.fireUndoableEditUpdate(selectEdit);
		}
		tMSD.setISheet(ducentSheet);
		emo.pg.undo.ShapeEdit fitEdit = null;
		if (width < 0) {
			width = tMSD.getBasicWidth();
			height = tMSD.getBasicHeight();
			// Without an edited text box, a single selected text box counts; its text is selected
			// so the picture replaces it inline.
			ShapeTextObject shp = wpView.getTextObject();
			if (shp == null) {
				ShapeObject[] selectedObjects = getSelectedObjects();
				if (selectedObjects != null && selectedObjects.length == 1 && selectedObjects[0] != null && selectedObjects[0].getContent() instanceof ShapeTextObject) {
					shp = (ShapeTextObject) selectedObjects[0].getContent();
					long startOffset = shp.getStartOffset();
					long endOffset = shp.getEndOffset();
					if(startOffset != -1 && endOffset != -1)EditOps.selectRange(wpView,startOffset, endOffset, true);
				}
			}
			// A box in a linked chain fits only when it is the chain's root.
			if (shp != null && (!NodeChain.isLinked(shp.getShape()) || NodeChain.isRootNode(shp.getShape()))) {
				layout = 0;
				fitEdit = autoFit(weakShape, shp, width, height, true);
			}else{
				// 图片宽度大于画布宽度时按画布宽度缩放
				float zoom;
				// Only wider pictures shrink: canvas 400 and an 800 by 600 picture give zoom 0.5
				// and 400 by 300; a narrower picture keeps its size.
				float canvasWidth = getCanvasWidth(weakShape);
				if(canvasWidth < width) {
					zoom = canvasWidth / width;
				} else {
					zoom = 1f;
				}
				width *= zoom;
				height = zoom * height;
				weakShape.setPosition3(width, height);
				fitEdit = null;
			}
		} else {
			weakShape.setPosition3(width, height);
		}
		ShapeGroup mShapeGroup = getCurrentCanvas();
		// With a current canvas, and edit mode other than 1, the picture goes into the canvas, the
		// canvas is offered a caption under the same offset bounds as below, and nothing else is
		// done.
		if (mShapeGroup != null && view.getEditMode() != 1) {
			doc.fireUndoableEditUpdate(Alignment.insertToCanvas(this, mShapeGroup, weakShape));
			long groupOffset = doc.getPosition(mShapeGroup.getCountP());
			if (groupOffset < 1152921504606846976L || groupOffset >= 5764607523034234880L) {
				((CaptionField)wpView.getDocument().getHandler(16)).insertCaptionAction(WpFuncsConst.CHECK[2], wpView, mShapeGroup);
			}
			return;
		}
		if (pos == -1L) {
			pos = getPictureOffset(weakShape, layout, width, height);
		}
		if (pos != -1) {
			// Layout to wrap type: 0 gives 6, 1 gives 0, 2 gives 1, 3 gives 4, 4 gives 5, 5 gives
			// 2, 6 gives 3. Every layout but 0 selects the new shape; layout 0 clears the
			// selection, or in area 5 leaves only the edited shape selected.
			switch (layout) {
			case 0:
				weakShape.setWrapType((byte) 6);

				if (EditOps.getArea(pos) != 5) {
					deSelectAll();
				} else {
					ShapeObject[] dobjects = getSelectedObjects();
					if (dobjects != null) {
						for (int i = 0; i < dobjects.length; i++) {
							dobjects[i].setSelected(false);
						}
					}
					if (view.getEditObject() != null) {
						view.getEditObject().setSelected(true);
					}
				}
				break;
			case 1:
				weakShape.setWrapType((byte) 0);
				select(weakShape, true);
				break;
			case 2:
				weakShape.setWrapType((byte) 1);
				select(weakShape, true);
				break;
			case 3:
				weakShape.setWrapType((byte) 4);
				select(weakShape, true);
				break;
			case 4:
				weakShape.setWrapType((byte) 5);
				select(weakShape, true);
				break;
			case 5:
				weakShape.setWrapType((byte) 2);
				select(weakShape, true);
				break;
			case 6:
				weakShape.setWrapType((byte) 3);
				select(weakShape, true);
				break;
			default:
				break;
			}
			long offset = WPShapeUtil.adjustOffset(doc, pos);
			UndoableEdit addEdit = ((WPShapeModel) getModel()).addObjectToModel(weakShape, offset, needAdjust);
			// When autoFit made an edit, the add joins it and both are fired as one edit.
			if (fitEdit != null) {
				fitEdit.addEdit(addEdit);
				fitEdit.end();
				doc.fireUndoableEditUpdate(fitEdit);
			} else {
				doc.fireUndoableEditUpdate(addEdit);
			}
			// Only an inline picture moves the caret past itself.
			if (layout == 0) {
				wpView.getCaret().setDot(offset + 1);
			}
			
			if (caption && (offset < 1152921504606846976L || offset >= 5764607523034234880L)
					&& MainApp.getApplicationType() != 0) {
				((CaptionField)wpView.getDocument().getHandler(16)).insertCaptionAction(WpFuncsConst.CHECK[2], wpView, weakShape);
			}
		}
	}

	/**
	 * Places a picture shape as a watermark and returns the model's add edit without firing it.
	 * The shape gets wrap type 4, the wrap that changePosition's behind-text mode sets, an anchor
	 * at the adjusted pos, the given size and location, a lock, and alignment byte 1 with vertical
	 * alignment 1.
	 */
	public UndoableEdit insertWaterMark(Picture billDraw, ShapeObject bSrcDos, float x,
			float y, float width, float height, long pos) {
		DocumentModel doc = getDocument();
		// The mark's picture is the shape's own (DeleteAction passes its content); a shape with
		// another picture takes the mark's image path.
		if (billDraw != null && bSrcDos.getContent() instanceof Picture && bSrcDos.getContent() != billDraw) {
			((Picture) bSrcDos.getContent()).setImagePath(billDraw.getImagePath());
		}

		bSrcDos.setWrapType((byte) 4);
		long offset = WPShapeUtil.adjustOffset(doc, pos);
		bSrcDos.setOther16311(doc.createPosition(offset, false));

		bSrcDos.setPosition3(width, height);
		bSrcDos.setLocation(x, y);
		bSrcDos.setLocked(true);
		bSrcDos.setAlignByte((byte) 1);
		bSrcDos.setAttrByteD((byte) 0);
		bSrcDos.setVerticalAlign((byte) 1);
		bSrcDos.setAttrByteF((byte) 0);
		return ((WPShapeModel) getModel()).addObjectToModel(bSrcDos, offset);
	}

	public boolean isDragAnchor() {
		return false;
	}
	
	@Override
	public boolean isMarkHide() {
		// Stored in unit (14, 1) of sheet 600001; only the value 1 means hidden, and unset means
		// shown.
		Object markHide = getActiveCellSheet().getParent().getSheetByIndex(600001).getDoorsUnit(14, 1);
		if (markHide == null) {
			return false;
		}
		return ((Integer) markHide).intValue() == 1;
	}
	
	public boolean isMouseInEditor() {
		return isMouseInEditor;
	}
	
	@Override
	public UndoableEdit moveShapeLeaf(ShapeObject[] dos, int mark) {
		// Moves the anchors with no drop point.
		return moveShapeLeaf(dos, mark, null);
	}
	
	/**
	 * Moves each dragged shape's anchor leaf to the text under its new position, collected as one
	 * undo edit. Shapes inside a canvas are not moved; if the canvas anchor cannot be edited, the
	 * cursor is sent there instead, and null is returned. The first pass stores every target as a
	 * document position; the second moves the leaves, so targets computed before any move are read
	 * back after earlier moves.
	 */
	@Override
	public UndoableEdit moveShapeLeaf(ShapeObject[] dos, int markType,
			Point pos) {
		CompoundEdit result;
		if (dos == null) {
			result = null;
		} else {
			ShapeGroup orignalShape = Alignment.getOwningCanvas(dos[0]);
			if (orignalShape != null) {
				long off = doc.getPosition(orignalShape.getCountP());
				if(!emo.wp.action.ProtectUtil.canEditOffset(doc, off)){
					EditModeState.onCursorMoved(getWord(), off);
				}
				result = null;
			} else {
				WpEditView wpView = getWord();
				UndoableEditor editManager = wpView.getUndoManager();
				editManager.startCollectEdit(2);
				WPShapeView currentView = (WPShapeView) getView();
				WPDocument nDoc = (WPDocument) getDocument();
				AttrStyleManager attrManager = nDoc.getAttributeStyleManager();
				if (dos != null) {
					ShapeObject target = Alignment.getOwningCanvas(dos[0]);
					float ratio = wpView.getZoom();
					int[] filters = new int[dos.length];
					// Both passes stop at the first shape not in the stacking list.
					for (int i = 0; i < dos.length && getLayerIndex(dos[i].getId()) != -1; i++) {
						WPShapeModel.checkShapeOffset(nDoc, dos[i]);
						int positionId = dos[i].getCountP();
						Point2D oPoint = currentView.getViewLocation();
						long startPos = nDoc.getPosition(positionId);
						
						// In page mode with view area 46, a shape anchored on another page than
						// the view origin makes that page the view's origin first.
						if (TextLayout.getViewArea(wpView, 0) == 46 && EditOps.isPageMode(wpView)
								&& !WPShapeUtil.isInSamePage(wpView, startPos, oPoint)) {
							LayoutUnit lu = TextLayout.getPageAt(wpView, startPos, false);
							if(lu != null){
								Point2D newPoint = new Point2D.Double();
								newPoint.setLocation(lu.getLeft() * wpView.getZoom(), lu.getTop() * wpView.getZoom());
								currentView.setViewLocation(newPoint);
								oPoint = currentView.getViewLocation();
							}
						}
						Text leaf = (Text) nDoc.getLeaf(startPos);
						// An anchor leaf that is not a single backspace character gets a separate
						// shape leaf inserted at the anchor. The anchor is kept one before the
						// area end.
						if (leaf.getLength(nDoc) > 1L || leaf.getChar(0) != '\b') {
							AttributeArraySet attr = new AttributeArraySet();
							attrManager.setAutoshape(attr, dos[i].getId());
							long endOffset = nDoc.getAreaEndOffset(startPos);
							if (startPos > endOffset) {
								startPos = endOffset - 1;
							}
							nDoc.insertShapeLeaf(startPos, attr);
						}
						
						long pos1;
						// Secondary shapes, and anchors with no paragraph, keep their offset.
						// Otherwise area 5 uses the view point, a shape in an inline canvas keeps
						// its anchor, and all others take the offset under their real top-left
						// corner, with negative x clamped to 0 in page mode.
						if (!dos[i].isFlagSecondary() && nDoc.getParagraph(startPos) != null) {
							if(EditOps.getArea(startPos) == 5) {
								int xx = (int) (dos[i].getX() + oPoint.getX());
								float yy = dos[i].getY();
								pos1 = wpView.pointToOffset(xx, (int) ((int) oPoint.getY() + yy));
							} else if(target != null && target.getWrapType() == 6){
								pos1 = startPos;
							}else {
								Bounds.Rect bo = WPShapeUtil.getRealRect(dos[i], new Bounds.Rect());
								if (EditOps.isPageMode(wpView) && bo.getX() < 0.0) {
									bo.x = 0.0F;
								}
								pos1 = TextLayout.getOffsetAt(wpView, (float) bo.getX() + (float) oPoint.getX() / ratio, (float) bo.getY() + (float) oPoint.getY() / ratio);
							}
							if (pos1 < 0) {
								pos1 = startPos;
							}
							// Outside an inline canvas, the target is kept on its layout's page,
							// and a cell-end offset steps back one, never below 0.
							if (target == null
									|| target.getWrapType() != 6) {
								pos1 = checkShapeOffset(pos1);
								if (CellMerge.isCellEnd(pos1, nDoc)) {
									pos1 -= 1;
									if (pos1 < 0) {
										pos1 = 0;
									}
								}
							}
							long endOffset = nDoc.getAreaEndOffset(pos1);
							if (pos1 > endOffset) {
								pos1 = endOffset - 1;
							}
							// The alt mark moves the anchor only within its page; a target on
							// another page leaves it where it was.
							if(markType == SelectionEvent.KIND_MARK_ALT){
								// 只在同一页内移动
								if(TextLayout.getPageNumber(startPos, false, wpView) == TextLayout.getPageNumber(pos1, false, wpView)){
									startPos = pos1;
								}
								pos1 = startPos;
							}else if(pos != null && EditOps.getArea(startPos) == 0){
								if(!TextLayout.getPageRectAt(pos.x, pos.y, page, wpView, ratio).contains(pos)){
									if(pos1 < startPos){
										LayoutUnit lu = TextLayout.getPageAt(wpView, startPos, false);
										if(lu != null){
											pos1 = WPShapeUtil.adjustShapeOffset1(nDoc, checkShapeOffset(lu.getStartOffset(nDoc)));
										}
									}
								}else{
									int srcPage = TextLayout.getPageNumber(pos1, false, wpView);
									if(TextLayout.getPageNumberAt((int)(pos.x / ratio), (int)(pos.y / ratio), wpView) != srcPage){
										long destPos = TextLayout.getOffsetAt(wpView, pos.x / ratio, pos.y / ratio);
										if(destPos < 0){
											pos1 = startPos;
										}else{
											pos1 = WPShapeUtil.adjustShapeOffset1(nDoc, checkShapeOffset(destPos));
										}
									}
								}
							}
						}else{
							pos1 = startPos;
						}
						
						// Targets are stored as positions in getPM2 and removed in the second pass
						// after the leaf moves.
						filters[i] = nDoc.getPM2().addPosition(pos1, true);
						if (dos[i] != null) {
							dos[i].setMoveState((byte) 0);
						}
					}
					for (int i = 0; i < dos.length && getLayerIndex(dos[i].getId()) != -1; i++) {
						long offset = nDoc.getPosition(dos[i].getCountP());
						long newPos = nDoc.getPM2().getPosition(filters[i]);
						if (offset != newPos) {
							nDoc.moveShapeLeaf(offset, newPos);
						}
						nDoc.getPM2().removePosition(filters[i]);
					}
				}
				result = editManager.endCollectEdit(2);
			}
		}
		return result;
	}
	
	/**
	 * Hook that decides whether a pasted shape is replaced by a rendered picture; false here, so
	 * that replacement never runs unless a subclass overrides it.
	 */
	protected boolean needDealFormBean(ShapeObject sktOld) {
		
		return false;
	}
	
	/**
	 * The clipboard paste of a single shape only tells the active view's action manager onDetach;
	 * the shapes come in through the range paste.
	 */
	@Override
	public void paste(ShapeObject oDos) {
		WpEditView wp = EditOps.getActiveView();
		if (wp != null) {
			wp.getActionManager().onDetach(wp);
		}
	}

	/**
	 * Restores the shapes of a text paste. The pasted range already holds shape leaves carrying
	 * clipboard ids, and the root rows are consumed one per such leaf, in order. Each root is
	 * copied into column 49, anchored at its leaf, given a fresh id, added to the stacking list,
	 * and has its text nodes pasted. The leaf's attribute is rewritten to the new id. Afterwards
	 * the stacking order of the pasted shapes is restored from the copied layer indices and one
	 * PasteShapeEdit records the result.
	 */
	@Override
	public void paste(DocumentModel doc, long start, long end, WPClipItemInfo cInfo) {
		int[][] rootObjs = cInfo.getAutoshapeRoots();
		if (rootObjs == null || rootObjs.length < 1)
			return;
		ShapeObject[] srcDos = new ShapeObject[rootObjs.length];
		ShapeObject[] oldSktDos = new ShapeObject[rootObjs.length];
		int[] oldLayers = new int[rootObjs.length];
		int[] newLayers = new int[rootObjs.length];
		long[] oldOffsets = new long[rootObjs.length];
		int index = 0;

		ShapeObject[] subObjs;
		ShapeTextObject shpText;
		long area = MUtilities.getEditArea(start);
		// Paste into one of the three tested areas makes every pasted shape inline and unselected.
		int extField = 0;
		if (area == 4611686018427387904L || area == 3458764513820540928L
				|| area == 5764607523034234880L) {
			extField = 1;
		}
		DocElement[] paras = GUtilities.getLeafs(doc, start, end);
		int tmp = 0;
		
		// Leaf offsets add up from the first leaf's start: leaves of lengths 5, 1 and 3 starting
		// at 100 put the shape leaf at 105.
		long offset = doc.getLeafStartOffset(start);
		boolean isNull = ((WPDocument)doc).isPrintConstructDoc();
		// While tracking revisions and editing a shape in area 5 whose shape is not selected,
		// every other selected shape is deselected.
		if (doc.isTrackRevisions() && view != null && view.isEditing() && EditOps.getArea(start) == 5) {//修订模式下编辑形状时取消其他选中
			ShapeObject dos = view.getEditObject();
			if(dos!= null && !dos.isSelected()){
				ShapeObject[] dsaa = getSelectedObjects();
				if (dsaa != null) {
					for (ShapeObject qq : dsaa) {
						qq.setSelected(false);
					}
				}
			}
		}
		for (int i = 0; paras!=null && i < paras.length; i++) {
			int od = doc.getAttributeStyleManager().getAutoshape(paras[i].getAttributes());
			if (od >= 0) {
				int index0 = rootObjs[index][0];
				int srcind = rootObjs[index][2];
				int stly = rootObjs[index][3];
				int subtyp = rootObjs[index][4];
				
				oldSktDos[index] = (ShapeObject) cInfo.getRootObject(srcind, index0, stly, subtyp);
				int oid = CellOps.copyCellAcrossSheets(cInfo.getClipBinder().getSheet(srcind), stly, subtyp, doc
						.getAuxSheet(), 49, -1, 536870912);
				srcDos[index] = (ShapeObject) doc.getAuxSheet().getCellObject(49, oid);
				ObjectEditor medi = srcDos[index].getContent();
				
				if (medi != null && medi instanceof EditorHook)
					((EditorHook) medi).addChangeListener(this);
				// A type-18 shape gets a field name, except while a file is being read.
				if (getWord() != null && srcDos[index].getShapeType() == 18 && !emo.main.FileReaderHandler.getInstance().isReading()) {
					ShapeFillPainter.assignDocFieldName(srcDos[index]);
				}
				int oldPositionId = oldSktDos[index].getCountP();
				srcDos[index].setOther16311(doc.createPosition(offset, true));
				// 重新添加到图层中，生成objid
				srcDos[index].setGroupIndex(oid);
				srcDos[index].clearFlags();
				srcDos[index].setLevel(((WPShapeModel) getModel()).getObjectID());
				addLayer(oid);
				if (extField != 0) {
					srcDos[index].setWrapType((byte) 6);
					srcDos[index].setSelected(false);
				}
				// Members of groups other than type 27 lose their flags and get new ids. Text
				// nodes are taken in the same member order copy used, through the shared counter
				// tmp.
				if (srcDos[index].isGroup() && srcDos[index].getShapeType() != 27) {
					subObjs = srcDos[index].getChildren();
					int num = subObjs.length;
					for (int k = 0; k < num; k++) {
						subObjs[k].clearFlags();
						getModel().setObjectID(subObjs[k]);
						medi = subObjs[k].getContent();
						if (medi != null && medi instanceof ShapeTextObject) {
							shpText = (ShapeTextObject) medi;
							pasteTextObject(doc, shpText, cInfo, tmp);
							tmp++;
						}
					}
				} else {
					medi = srcDos[index].getContent();
					if (medi != null && medi instanceof ShapeTextObject) {
						shpText = (ShapeTextObject) medi;
						pasteTextObject(doc, shpText, cInfo, tmp);
						tmp++;
					}
				}
				boolean isMath = needDealFormBean(srcDos[index]);
				if(isMath){
					BaseImage biMag = GeometryUtil.renderShapes(new ShapeObject[]{srcDos[index]}, true);
					if(!isMath) {
						((ShapeTextObject)srcDos[index].getContent()).getEditorView().getUI().getSelection().removeShape(srcDos[index]);
					}
					if (biMag != null) {
						String patch = ImageToFile.saveTempImage(biMag); // 保存到文件
						Picture bfimg = new Picture(patch, doc.getAuxSheet());
						bfimg.setSolidObject(srcDos[index]);
						((ShapeTextObject)srcDos[index].getContent()).dispose();
						srcDos[index].getSheet().modifyCellObject(48, srcDos[index].getEditorIndex(), bfimg);
					}else{
						srcDos[index].setContent((ObjectEditor) null);
					}
					// A shape turned into a picture leaves its linked chain on both sides.
					if(NodeChain.isLinked(srcDos[index])){
						ShapeObject left = srcDos[index].getPrevLink();
						ShapeObject right = srcDos[index].getNextLink();
						if(left != null){
							srcDos[index].setPrevLink(null);
							left.setNextLink(null);
						}
						if(right != null){
							right.setPrevLink(null);
							srcDos[index].setNextLink(null);
						}
					}
				}
				oldLayers[index] = oid;
				oldOffsets[index] = offset;
				short[] atrArray = paras[i].getOtherAttr();
				// Other attributes come in triples; the slot after the first category-49 entry
				// gets the new shape id.
				for (int j = 0; j < atrArray.length; j += 3) {
					if (CellOps.getCategory(atrArray[j]) == 49) {
						j++;
						CellOps.setIntEntry(atrArray, j, oid);
						break;
					}
				}
				//书签替换offset
				if (doc.existHandler(0)) {
					((BookmarkHandler)doc.getHandler(0)).changeBMPostion(oldPositionId, srcDos[index].getCountP());
				}
				index++;
			}
			offset = paras[i].getLength(doc) + offset;
		}
		// A single pasted shape inside a text box is fitted to that box as its own undo edit.
		if(paras!=null&&paras.length==1&&srcDos.length==1&&srcDos[0] != null){
			ShapeObject textbox = WPShapeUtil.getTextBoxByOffset(start);
			if (textbox != null) {
				ShapeTextObject textObject = (ShapeTextObject) textbox.getContent();
				if (textObject != null)
					doc.fireUndoableEditUpdate(autoFit(srcDos[0], textObject, srcDos[0].getWidth(), srcDos[0].getHeight(), false));
			}
		}

		if (isBatChCopyPaste) {
			if (objs == null) {
				objs = oldSktDos == null ? null : (ShapeObject[]) oldSktDos.clone();
				clonedObjs = srcDos == null ? null : (ShapeObject[]) srcDos.clone();
			}else {
				ShapeObject [] tobjs = new ShapeObject [objs.length + oldSktDos.length];
				System.arraycopy(objs, 0, tobjs, 0, objs.length);
				System.arraycopy(oldSktDos, 0, tobjs, objs.length, oldSktDos.length);
				objs = tobjs;
				
				ShapeObject [] cobjs = new ShapeObject [clonedObjs.length + srcDos.length];
				System.arraycopy(clonedObjs, 0, cobjs, 0, clonedObjs.length);
				System.arraycopy(srcDos, 0, cobjs, clonedObjs.length, srcDos.length);
				clonedObjs = cobjs;
			}
		}else {
			GeometryUtil.copyConnections(oldSktDos, srcDos);
		}
		// When fewer shape leaves than roots were found, every parallel array is cut to the shapes
		// actually made.
		if(oldSktDos.length!=index){
			ShapeObject[] fdos = new ShapeObject[index];
			ShapeObject[] fsdos = new ShapeObject[index];
			int[] ils = new int[index];
			int[] ils1 = new int[index];
			long[] ols = new long[index];
			for(int i = 0; i <index; i++){
				fdos[i] = srcDos[i];
				fsdos[i] = oldSktDos[i];
				ils[i] = oldLayers[i];
				ils1[i] = newLayers[i];
				ols[i] = oldOffsets[i];
			}
			srcDos = fdos;
			oldSktDos = fsdos;
			oldLayers = ils;
			newLayers = ils1;
			oldOffsets = ols;
		}
		NodeChain.relinkNodes(oldSktDos, srcDos);
		// Removing and adding again in the order sortShapes gives from the copied layer indices
		// puts the pasted shapes in the stacking order they had, and each anchor offset is read
		// back for the undo edit.
		for (int k = 0; k < oldLayers.length; k++) {
			removeLayer(oldLayers[k]);
		}
		WPShapeUtil.sortShapes(cInfo.oldLayers, oldLayers, this);
		WPShapeModel mod = (WPShapeModel)getModel();
		for (int k = 0; k < oldLayers.length; k++) {
			addLayer(oldLayers[k]);
			newLayers[k] = getLayerIndex(oldLayers[k]);
			srcDos[k] = mod.getShape(oldLayers[k]);
			oldOffsets[k] = doc.getPosition(srcDos[k].getCountP());
		}
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new PasteShapeEdit(srcDos, newLayers, oldOffsets, doc, this));
		}
		// Print-construct documents get no selection notice.
		if(!isNull)fireStateChangeEvent2(SelectionEvent.createFlagged(getView(), srcDos, false), false);
	}

	public void pasteShapeIncanvas(DocumentModel doc, ClipItem clipItem, long offset, WPClipItemInfo cInfo) {
		pasteShapeOfSelected(doc, clipItem, offset, cInfo, true);
	}

	public void pasteShapeOfSelected(DocumentModel doc, ClipItem clipItem, long offset, WPClipItemInfo cInfo) {
		pasteShapeOfSelected(doc, clipItem, offset, cInfo, false);
	}
	
	@Override
	public void registerView(EditorView ov2) {
		// The first view, or the view of component type 0, becomes the primary view.
		// Hashtable.contains tests values, so a view already stored is not stored again under its
		// component.
		if (view == null || ((WpEditView) ov2.getComponent()).getComponentType() == 0) {
			view = ov2;
		}
		if(!viewCollection.contains(ov2)){
			viewCollection.put(ov2.getComponent(), ov2);
		}
		// A main component's view drops the saved layer list, so the list is built again from the
		// start.
		if(EditOps.isMainComponent(((WpEditView) ov2.getComponent()).getComponentType())){
			clearLayer();
		}
	}

	@Override
	public UndoableEdit regroup(ObjectContainer model, ArrayList cList,
			ShapeObject[] objs, ArrayList regroups) {
		// Inside a canvas the base class regroups; otherwise the model does, and the caret goes to
		// the anchor offset of the first object.
		UndoableEdit undo = null;
		if (getCurrentCanvas() != null) {
			undo = super.regroup(model, cList, objs, regroups);
		} else {
			undo = ((WPShapeModel) model).regroup(model, cList, objs, regroups);
			if (getWord() != null && objs != null && objs[0] != null) {
				long offset = getInsertObjectOffset(objs[0]);
				getWord().getCaret().setLongValue(offset);
			}
		}

		return undo;
	}

	/**
	 * Removes the shapes anchored in the range from start to offset, in word components and
	 * type-12 content only. Connectors are detached first, then node chains are updated under one
	 * style edit with a notice, and then the shapes leave the model. Each of the three steps is
	 * fired as its own undo edit.
	 */
	@Override
	public void remove(long start, long offset) {
		DocumentModel doc = getDocument();
		int kty = doc.getContentType();
		if (!EditOps.isWordComponent(kty) && kty != 12) {
			return;
		}
		DocElement[] paras = GUtilities.getLeafs(doc, start, offset);
		if (paras == null) {
			return;
		}
		WPShapeModel mod = (WPShapeModel)getModel();
		Vector vdos = null;
		int od;
		AttrStyleManager attr = doc.getAttributeStyleManager();
		for (int i = 0; i < paras.length; i++) {
			od = attr.getAutoshape(paras[i].getAttributes());
			if (od >= 0) {
				ShapeObject dos = (ShapeObject) DocDoorsKit.getData(doc
						.getAuxSheet(), 49, od);
				if (dos != null) {
					if (vdos == null) {
						vdos = new Vector<>();
					}
					vdos.add(dos);
				}
			}
		}
		if (vdos != null) {
			doBeforeRemove(vdos);
			getUndoEditKit();
			// The connectors of the shapes to go are detached first, their state recorded (as
			// ShapeEditor.deleteShapes does before its removal); null when none was attached.
			UndoableEdit aux = ShapeEditor.groupObjects(vdos);
			if (aux != null && doc.getUndoFlag()) {
				doc.fireUndoableEditUpdate(aux);
			}
			ShapeObject[] objs = (ShapeObject[]) vdos.toArray(new ShapeObject[0]);
			StyleUndoEdit styleUndo = new StyleUndoEdit(this, 2);
			
			ShapeObject[] updatedObjs = NodeChain.collectNodes(vdos, styleUndo);
			styleUndo.end();
			if (updatedObjs != null) {
				SelectionEvent se = SelectionEvent.createFlaggedIndex(getView(), objs,
						true, SelectionEvent.MODE_TWO);
				se.setExtraObjects(updatedObjs);
				fireStateChangeEvent(se);
			}
			if(doc.getUndoFlag()){
				doc.fireUndoableEditUpdate(styleUndo);
			}
			UndoableEdit edit = mod.removeObjects(objs, 0, false); //删除
			if (doc.getUndoFlag()) {
				doc.fireUndoableEditUpdate(edit);
			}
		}
	}

	@Override
	public boolean removeAutoCanvas() {
		boolean removed = super.removeAutoCanvas();
		// The caret is put back at the selection start once the automatic canvas is gone.
		if (removed) { // 移除画布后重新定位插入点
			WpEditView wview = getWord();
			wview.getCaret().setLongValue(wview.getSelectionStart());
		}
		return removed;
	}
	
	/**
	 * Deletes an id from the list, shifting later entries down and zeroing the freed slot.
	 * Removing B from [A, -100, B, -50] gives [A, -100, -50, 0] with size 3; an id not in the list
	 * changes nothing.
	 */
	public void removeLayer(int oid){
		int index = getLayerIndex(oid);
		if(index != -1){
			DocumentModel doc = getDocument();
			shapeLayers = (int[])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
			layerSize = (Integer)DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
			System.arraycopy(shapeLayers, index + 1, shapeLayers, index, layerSize - index - 1);
			layerSize--;
			shapeLayers[layerSize] = 0;
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 77, 1, shapeLayers);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 78, 1, layerSize);
		}
		
	}
	
    /**
     * Deletes the current selection with undo.
     */
    public void removeObjectInCanvas(ShapeGroup g)
    {
    	getDocument().fireUndoableEditUpdate(deleteSelectObjects(true));
    }

	@Override
	public void setDefaultOthers(ShapeObject dos) {
		super.setDefaultOthers(dos);
		// Every default shape here ends with wrap mode 1.
		dos.setWrapMode((byte) 1);
	}
	
    public void setDocFieldCount(int fieldCount)
    {
		getActiveCellSheet().getParent().getSheetByIndex(600001).setDoorsUnit(4, 200, fieldCount);
    }
    
    /**
     * Writes the hide flag. Hiding also turns rubber mode off, and the selection is notified. Ink
     * marks in the main text and in the two other areas get repaint notices, and the ink list
     * cache is dropped.
     */
    @Override
    public void setMarkHide(boolean hide) {
		getActiveCellSheet().getParent().getSheetByIndex(600001).setDoorsUnit(14, 1, (hide ? 1 : 0));
		if (hide) {
			setMarkRubberMode(false, false);
		}
		synchronizeState(getSelectedObjects());
		ShapeObject[] objs = WPShapeUtil.getInkMarks(getDocument());
		fireStateChangeEvent(SelectionEvent.createFlagged(getView(), objs, true));
		objs = WPShapeUtil.getInkMarks(getDocument(), EditOps.getArea(1152921504606846976L));
		if (objs != null) {
			fireStateChangeEvent(SelectionEvent.createFlagged(getView(), objs, true));
		}
		objs = WPShapeUtil.getInkMarks(getDocument(), EditOps.getArea(2305843009213693952L));
		if (objs != null) {
			fireStateChangeEvent(SelectionEvent.createFlagged(getView(), objs, true));
		}
		clearList();
	}
    
	public void setMouseInEditor(boolean flag) {
		isMouseInEditor = flag;
	}

    /**
     * Puts the shape at the offset's view rectangle, relative to that page's point, in document
     * units: rectangle x 500, page x 100 at zoom 2 gives x 200. Nothing happens if the offset has
     * no rectangle.
     */
    public void setObjectLocation(ShapeObject dos, long offset){
    	WpEditView wpView = getWord();
		Rectangle rect = wpView.modelToView(offset, false);
		if (rect != null && dos != null) {
			Point2D cPoint = WPShapeUtil.getPagePoint(wpView, offset);
			float zoom = wpView.getZoom();
			dos.setLocation((float) (rect.x - cPoint.getX()) / zoom,
					(float) (rect.y - cPoint.getY()) / zoom);
		}
    }
    
	/**
	 * Same placement as setObjectToCenterForWP, but measured against the page rectangle at the
	 * selection. The shapes move only when the reference shape's box does not intersect it, and a
	 * height of 0 or less counts as 5 so a flat shape can still intersect.
	 */
	public void setObjectToCenter(ShapeObject[] dos, int dx) {
		if (dos == null)
			return;
		ShapeObject first = null;
		WpEditView wpView = getWord();
		long docOffset = wpView.getSelectionStart();
		float x = 0;
		float y = 0;
		float w = 0;
		float h = 0;
		for (int i = 0; i < dos.length; i++) {
			if (i == 0) {
				x= dos[i].getX();
				y= dos[i].getY();
				first = dos[i];
			} else {
				if (dos[i].getX() < x) {
					x = dos[i].getX();
					y = dos[i].getY();
					first = dos[i];
				} else if (dos[i].getX() == x) {
					if (!(dos[i].getY() > y)) {
						y = dos[i].getY();
					}
					first = dos[i];
				}
			}
		}

		Rectangle rec = TextLayout.getPageRect(docOffset, false,
						new Rectangle(), wpView);
		w = first.getWidth();
		h = first.getHeight();
		h = !(h > 0F) ? 5F : h;
		if (!rec.intersects(new Rectangle((int) x, (int) y, (int) w,
				(int) h))) {
			float deltaw = (rec.width - first.getWidth()) / 2F;
			float deltah = (rec.height - first.getHeight()) / 2F;
			x = x - deltaw;
			y = y - deltah;
			for (int i = 0; i < dos.length; i++) {
				dos[i].setOriginPosition(Math.abs(dos[i].getX() - x) + dx,
						Math.abs(dos[i].getY() - y) + dx, true);
				WPShapeUtil.setPageCoordinate(dos[i], this, null);
			}
		}
	}

	/**
	 * In word components, the view origin becomes the top-left corner of the page under the touch
	 * point; the event point 600 at zoom 2 is looked up at 300.
	 */
	public void setViewLocation(WpEditView wpView, MotionEvent e){
		if(EditOps.isWordComponent(wpView.getComponentType())){
			float ratio = wpView.getZoom();
			float x = e.getX() / ratio;
			float y = e.getY() / ratio;
			LayoutUnit line = TextLayout.getPageAtPoint(wpView, x, y);
			if (line != null) {
				((WPShapeView)view).setViewLocation(new Point2D.Double(line.getLeft() * ratio, ratio * line.getTop()));
			}
		}
	}

	/**
	 * Starts ink insertion. Selected canvas shapes, or canvases themselves, leave their canvas and
	 * other selected shapes are deselected, with one notice. The caret is hidden and the rubber
	 * mode turned off. The app shape type becomes {1, 0, 5}, and the cursor and view are updated.
	 */
	@Override
	public void startInkMark() {
		startMark();
		
		ShapeObject[] dos = getSelectedObjects();
		if (dos != null && dos.length > 0) {
			for (int i = 0; i < dos.length; i++) {
				ShapeGroup group = Alignment.getOwningCanvas(dos[i]);
				if (dos[i].getShapeType() == 21) {
					group = (ShapeGroup) dos[i];
				}
				if (group != null) {
					Alignment.exitCanvas(group);
				} else {
					dos[i].setSelected(false);
				}
			}
			fireStateChangeEvent(SelectionEvent.createFlagged(getView(), dos, true));
		}
		WpEditView wpView = getWord();
		if (wpView != null) {
			wpView.getCaret().hide();
		}
		getView().setInsertMark(true);
		setMarkRubberMode(false, false);
		setShapeType(new int[] { 1, 0, 5 });
		resetCursor();
		synchronizeState(getSelectedObjects());
	}
	
	/**
	 * Keeps the caret in step with the shape selection, then lets the base class synchronize. In
	 * components 14 and 12 the active mediator's view decides. With selected shapes the caret
	 * hides when no shape is edited and also when the first shape sits in this view's editor; with
	 * no shapes it shows. In other components only those checkSynchronizeState accepts are
	 * handled: a floating top shape, with no text selected, hides the caret as well.
	 */
	@Override
	public void synchronizeState(ShapeObject[] dos) {
		WpEditView wpView = getWord();
		if (wpView == null) {
			return;
		}
		int kindType = wpView.getComponentType();
		if (kindType == 14
				|| kindType == 12) {
			// 批注中的形状，按当前活动编辑器的状态同步
			emo.hit.editor.ObjectEditor edtor = MainApp.getActiveMediator();
			if (edtor != null) {
				EditorView ov2 = edtor.getView();
				if (ov2 != null) {
					super.synchronizeState(dos, ov2.isEditing() ? ov2
							.getEditObject() : null);
				}

				if (dos != null && dos.length > 0) {
					if (!ov2.isEditing()) {
						wpView.getCaret().setVisible(false);
					} else {
						if (!WPShapeUtil.isObjectInEditor(dos[0], wpView)) {
							wpView.getCaret().setVisible(true);
						} else {
							wpView.getCaret().setVisible(false);
						}
					}
				} else {
					wpView.getCaret().setVisible(true);
				}

			}
		} else if (checkSynchronizeState(kindType)) {
			if (dos != null && dos.length > 0) {
				if (!view.isEditing()) {
					wpView.getCaret().setVisible(false);
					ShapeObject topShape = Alignment.getRootObject(dos[0]);
					if (topShape == null) {
						topShape = dos[0];
					}
					if (topShape.getWrapType() != 6 && !wpView.hasTextSelection()) {
						wpView.getCaret()
								.hide();
					}
				} else {
					if (!WPShapeUtil.isObjectInEditor(dos[0], wpView)) {
						wpView.getCaret().setVisible(true);
					} else {
						wpView.getCaret().setVisible(false);
					}
				}
			} else {
				wpView.getCaret().setVisible(true);
			}
			super.synchronizeState(dos);
		}
	}

    @Override
    public UndoableEdit ungroup(ObjectContainer model, ShapeObject head, int pos, ShapeObject[] objs)
    {
    	// Inside a canvas the base class ungroups; otherwise the model does.
    	UndoableEdit undo = null;
    	if(getCurrentCanvas() != null){
    		undo = super.ungroup(model, head, pos, objs);
    	}else{
    		undo = ((WPShapeModel)model).ungroup(model, head, pos, objs);
    	}
    	return undo;
    }

	public WPShapeModel getModel() {
		return (WPShapeModel) model;
	}

	/**
	 * Sets the application's current shape type (the three values MainApp.getShapeType holds and
	 * ShapeObject reads), as the end of a shape insertion resets it.
	 */
	public void setShapeType(int[] shapeType) {
		int[] current = MainApp.getShapeType();
		// Only the shorter length is copied: {1, 0, 5} into a three-slot array fills all three.
		System.arraycopy(shapeType, 0, current, 0, Math.min(shapeType.length, current.length));
	}

	/**
	 * Whether the eraser's window is up over the ink marks (EditorControl shows it when the pen or
	 * the eraser is put away outside the edit view and stops it otherwise).
	 */
	private boolean rubberWindowShown;

	public void showRubberWindow() {
		rubberWindowShown = true;
	}

	public void stopRubberWindow() {
		stopRubberWindow(true);
	}

	/**
	 * The eraser's window goes away; with notify the view hears of the selection again (as
	 * setMarkRubberMode notifies).
	 */
	public void stopRubberWindow(boolean notify) {
		// Clears the window flag; with notify the selection is sent to the view again.
		rubberWindowShown = false;
		if (notify) {
			synchronizeState(getSelectedObjects());
		}
	}

	/**
	 * getSelectedObjects' filter 2: a selected group some of whose members are picked (selected
	 * inside it) stands for those members, the shapes the text and format commands act on; null
	 * when no member of a selected group is picked (the selection is then taken as it is).
	 */
	private ShapeObject[] convertSelect(ArrayList<ShapeObject> selected) {
		ArrayList<ShapeObject> result = new ArrayList<ShapeObject>(selected.size());
		boolean converted = false;
		// For a selection of group G, with member m1 selected and m2 not, and shape S, the result
		// is [m1, S]. A group with no selected member stands for itself.
		for (ShapeObject shape : selected) {
			ShapeObject[] members = shape.isGroup() ? shape.getChildShapes() : null;
			boolean picked = false;
			for (int i = 0; members != null && i < members.length; i++) {
				if (members[i] != null && members[i].isSelected()) {
					result.add(members[i]);
					picked = true;
				}
			}
			if (picked) {
				converted = true;
			} else {
				result.add(shape);
			}
		}
		return converted ? result.toArray(new ShapeObject[result.size()]) : null;
	}

	/**
	 * The document now works on another sheet (WPDocument.changeSheet): the shape layers this
	 * mediator keeps are read again from the document's aux sheet (columns 77/78, as the
	 * constructor and addLayer read them), none where that sheet holds none.
	 */
	public void setCustomAttr() {
		DocumentModel doc = getDocument();
		shapeLayers = (int [])DocDoorsKit.getData(doc.getAuxSheet(), 77, 1);
		Object size = DocDoorsKit.getData(doc.getAuxSheet(), 78, 1);
		// Size falls to 0 when either stored value is missing.
		layerSize = shapeLayers != null && size != null ? (Integer)size : 0;
	}
}
