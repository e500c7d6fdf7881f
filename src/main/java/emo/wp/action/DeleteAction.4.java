package emo.wp.action;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;
import emo.editor.render.RenderLookup;
import emo.editor.render.TableRenderer;
import emo.editor.selection.FormatToggler;
import emo.editor.table.Table;
import emo.editor.table.TableAttributes;
import emo.editor.table.TableCell;
import emo.editor.table.TableFrame;
import emo.editor.table.TableOps;
import emo.image.ImageToFile;
import emo.resource.strings.wp.UndoNames;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.shape.effects.ObjectEditor;
import emo.shape.effects.ShapeObject;
import emo.i.geom.TextArtShape;
import app.text.warp.GeometryUtil;
import emo.shape.util.ImageShape;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.text.font.FontFactory;
import emo.text.font.TextGraphics;
import emo.text.handler.AttributeHandler;
import emo.text.handler.TextView;
import emo.text.model.AttributeSet;
import emo.text.model.AttributedDocument;
import emo.text.model.EditableDocument;
import emo.text.view.ElementView;
import emo.wp.funcs.bookmark.BookMarkInfo;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.field.FieldHandler;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.layout.GraphicsAdapter;
import emo.wp.layout.LayoutFinder;
import emo.wp.layout.PageMarkView;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;

import java.util.Arrays;
import java.util.Vector;

import unnamed.BitmapCanvas;
import unnamed.Canvas2D;
import unnamed.PointValue;
import unnamed.Shape2D;

public class DeleteAction extends AttributeHandler {

	private boolean enabled;

	@Override
	public void onShape(TextView e, TableCell fe, float c, boolean allow, boolean setpara) {

		if (canHandle(e, 1023)) {

			// Pending input is committed before the edit opens, so it falls outside this edit's
			// undo entry.
			e.commitInput();
			e.beginEdit();
			adjustObjectSpacing(e, fe, c, allow, setpara);
			
			e.endEdit();

			e.postEdit(UndoNames.TABLE_FORMAT);
			e.addChangeFlags(4);
			onIntInput(e, 0);
		}
	}

	@Override
	public void onScale(TextView e, TableFrame b, float scale) {

		if (canHandle(e, 1023)) {
			e.commitInput();
			e.beginEdit();
			TableOps.scale(scale, b);
			e.endEdit();

			e.postEdit(UndoNames.TABLE_SCALE);
			onIntInput(e, 0);
		}
	}

	@Override
	public void onSelectionShape(TextView e, Table b, TableCell[] p, float c, boolean allow, boolean setpara) {
		applyToSelection(e, b, p, c, allow, setpara, false);
	}

	/**
	 * @param recoveryScale 为 true 时恢复原始缩放
	 */
	public void applyToSelection(
			final TextView e,
			final Table b, final TableCell[] p, float c, boolean allow, boolean setpara, boolean recoveryScale) {
		if (canHandle(e, 1023)) {
			e.commitInput();
			e.beginEdit();

			if (allow) {
				// With allow set, auto-fit is switched off before rescaling and stays off.
				b.getAttributes().setAutoFit(false);
			}

			int index[][] = null;
			final EditableDocument doc = e.getDocument();
			int count;
			if (setpara) {

				long bts[] = ((WPCaret) e.getCaret()).getTableSelection();
				if (bts == null) {// 没有表格选区时使用普通选区
					bts = new long[] { e.getSelectionStart(), e.getSelectionEnd() };
				}

				count = bts.length / 2;
				index = new int[count][3];
				// Rows and cell indices are recorded instead of offsets because the rescale below
				// can move cell offsets. Each range is assumed to lie in one row, since only the
				// start cell's row is kept.
				for (int i = 0; i < count; i++) {
					// 记录每段选区所在的行及起止单元格
					TableCell fs = b.getCellAt(bts[i * 2], doc);
					index[i][0] = fs.getRow().getRowIndex();
					index[i][1] = fs.getIndex();
					// The range end is taken one back so the lookup lands on the last cell inside
					// the range rather than the cell after it.
					index[i][2] = b.getCellAt(bts[i * 2 + 1] - 1L, doc).getIndex();
				}
			} else {
				count = 0;
			}

			final TableRenderer pr = RenderLookup.find(b, e);
			if (pr != null) {
				if (recoveryScale) {// 恢复原始缩放
					TableOps.restoreScale(doc, b, p, c, pr.getLayoutInfo());
				} else {
					TableOps.applyScale(doc, b, p, c, pr.getLayoutInfo(), setpara);
				}

				e.endEdit();

				if (setpara) {
					// 按记录的单元格重新设置选区
					long[] bts = new long[count * 2];
					// Offsets are rebuilt from the recorded row and cell indices, after the edit
					// has been closed.
					for (int i = 0; i < count; i++) {
						bts[i * 2] = b.getCell(index[i][0], index[i][1]).getStartOffset();
						bts[i * 2 + 1] = b.getCell(index[i][0], index[i][2]).getEndOffset();
					}
					long start = e.getCaret().getMark();
					long end = e.getCaret().getDot();
					int startColumn = b.getCellAt(start, doc).getGrid().getStartColumn();
					// A mark after the dot gives 0, otherwise 1. Together with the two start
					// columns this picks the index handed to setSelections.
					int index2 = FormatToggler.resolveIndex(start > end ? 0 : 1,
							b.getCellAt(end, doc).getGrid().getStartColumn(), startColumn);
					e.getCaret().setSelections(bts, index2);
				}

				e.postEdit(UndoNames.TABLE_FORMAT);
				onIntInput(e, 0);
			}
		}

	}

	/**
	 * this handler function is used to set the book mark
	 * 
	 * @param view
	 * @param info
	 */
	public void setBookmark(TextView view, BookMarkInfo info) {
		boolean isAllObject = false;
		if (canHandle(view, 1023)) {
			view.beginEdit();
			view.commitInput();
			EditableDocument doc = view.getDocument();

			BookmarkHandler bookHandler = (BookmarkHandler) doc.getHandler(0);

			// if the new bookmark name is exist, the old bookmark will be
			// delete;
			if (bookHandler.getBookmark(info.getName()) != null) {
				// Any bookmark with the same name is removed first, so the name maps to one
				// bookmark.
				bookHandler.deleteBookMark(info.getName());
			}

			WPShapeMediator mediator = view.getMediator();
			ShapeObject[] dataAllObject = mediator.getSelectedObjects();
			if (dataAllObject != null) {
				if (dataAllObject.length == 1) {
					ObjectEditor dParent = null;
					boolean isTextObject;
					if (dataAllObject[0].isGroup()) {
						ShapeObject[] dataParntObject = GeometryUtil.getChildren(dataAllObject[0]);
						if ((dataParntObject != null)
								&& (dataParntObject.length == 1)) {

							dParent = dataParntObject[0].getData();
							isTextObject = dParent instanceof ShapeTextObject;
						} else {
							isTextObject = false;
						}
					} else {
						dParent = dataAllObject[0].getData();
						isTextObject = dParent instanceof ShapeTextObject;
					}
					boolean isOneObject = !isTextObject;
					if (isTextObject && dParent != null) {
						ShapeTextObject obj = (ShapeTextObject) dParent;
						// A text object with -1 for both anchors is handled like a non-text
						// object.
						if ((obj.getAnchorStart() == -1L) && (obj.getAnchorEnd() == -1L)) {
							isOneObject = true;
						}
					}
					isAllObject = dataAllObject[0].getObjectType() == 6 || isOneObject;
				} else if (dataAllObject.length > 1) {
					long[] array = new long[dataAllObject.length];
					for (int i = 0; i < dataAllObject.length; i++) {
						array[i] = doc.getPosition(dataAllObject[i].getObjectId());
					}
					// Sorted positions must step by exactly one. For example, 5, 6, 7 counts as
					// one block, but 5, 7 does not and falls back to a text-range bookmark.
					Arrays.sort(array);
					// 只有位置连续的对象才整体设为书签
					isAllObject = true;
					for (int i = 1; i < array.length; i++) {
						if (array[i - 1] + 1L != array[i]) {
							isAllObject = false;
							break;
						}
					}
				}
				if (isAllObject) {
					// Start and end are the same object id, so even a contiguous multi-selection
					// is bookmarked through its first object only.
					ShapeObject data = ImageShape.getImageObject(dataAllObject[0]);
					if (data != null) {
						bookHandler.createBookMarkForObject(data.getObjectId(),
								data.getObjectId(), info.getName());
					} else {
						bookHandler.createBookMarkForObject(
								dataAllObject[0].getObjectId(), dataAllObject[0].getObjectId(),
								info.getName());
					}
				}
			}

			// Used when nothing is selected, or the selection did not qualify as a whole-object
			// bookmark.
			if (!isAllObject) {
				bookHandler.createBookMark(info.getStartPosition(),
						info.getEndPosition(), info.getName(), info.getType());
			}
			view.endEdit();
			view.postEdit("编辑书签");
			onIntInput(view, 15);
			EditOps.fireRepaint(view);
		}
	}

	@Override
	public void onExtra(TextView e, Object obj) {
		AttrStyleManager am;
		EditableDocument doc;
		e.commitInput();
		if (canHandle(e, 1023)) {
			doc = e.getDocument();
			am = doc.getAttributeStyleManager();

			int oldfill = am.getDocFill((AttributedDocument) doc); // 老背景色

			@SuppressWarnings("unchecked")
			int fill = ((Vector<Integer>) obj).get(0); // 新背景色

			// An unchanged fill does nothing and adds no undo entry.
			if (oldfill != fill) {
				AttributeSet set = new AttributeSet();
				am.setDocFill(set, fill);
				doc.setDocAttributes(set, false);
				// Each page mark view is refreshed only if it exists.
				ElementView leftCaret = ViewCache.findCaret(doc, 46);
				if (leftCaret != null) {
					((PageMarkView) leftCaret).updateFill(doc);
				}
				ElementView rightCaret = ViewCache.findCaret(doc, 10);
				if (rightCaret != null) {
					((PageMarkView) rightCaret).updateFill(doc);
				}

				e.refreshView();
				
				e.postEdit("背景");
				onIntInput(e, 15);
			}
		}
	}

	/**
	 * 替换文档或选区中的文本
	 * 
	 * @param d
	 * @param s
	 */
	public void insertTextRun(TextView d, String s) {

		d.beginEdit();

		EditOps.applyNamedStyle(d, s, d.getUndoManager(), UndoNames.INSERT_TEXT);
		d.endEdit();

		d.getActionManager().notifyChange(d, 15);
		d.getWpControl().fireStateChanged();
	}

	/**
	 * @param wpview
	 * @param label
	 * @param ele
	 * @param fontSize
	 * @param fenceWord
	 */
	public void insertWordArt(TextView wpview, String label, Color ele, int fontSize, boolean fenceWord) {
		// Tiling happens only with a positive font size and fenceWord set. Otherwise a single
		// watermark is inserted with the given font size.
		if (fontSize > 0 && fenceWord) {
			PointValue p = wpview.getCaret().getLocation();
			TextLayout lout = LayoutFinder.findLayoutAt(wpview, (float) p.getX(),
					(float) p.getY());

			float left = lout.getLeftInset();
			float wright = lout.getRightInset();
			float top = lout.getTopInset();
			float hdown = lout.getBottomInset();

			// The canvas covers the layout minus its insets. For example, 600 wide with insets of
			// 90 and 90 leaves 420.
			float width = lout.getWidth() - left - wright;
			float height = lout.getHeight() - top - hdown;

			BitmapCanvas vsImg = new BitmapCanvas((int) width,
					(int) height, 2);
			Canvas2D g = GraphicsAdapter.wrap((TextGraphics) vsImg.getGraphics());

			WPShapeMediator mediator = wpview.getMediator();
			AuxSheet sheet = wpview.getDocument()
					.getAuxSheet();
			TextArtShape textart = new TextArtShape(wpview.getMediator(),
					sheet);
			textart.setBold(false);
			textart.setItalic(false);
			textart.setShapeType(2);
			textart.setSpacing(1.0F);
			textart.setAlignment(0);
			textart.setLineCount(1);

			textart.setText(label);

			// set font
			textart.setFont(FontFactory.createFont("宋体", 0, fontSize));

			textart.updateShape();

			textart.setVertical(false);

			ShapeObject shape = new ShapeObject(sheet,
					2, textart, null, mediator);
			shape.initDefaults();
			shape.setLabel(label);
			SheetData2 ve = shape.getSheetData();
			
			int codeE = shape.getFillAttr();
			shape.setFillAttr(ShapeFillKit.createFill(ve, 268435479,
					codeE, false, -1, ele, 50));
			shape.setFillFormat(ShapeFillKit.updateFill(ve, codeE,
					shape.getFillFormat(), false));
			shape.setShadowAttr(ShadowAttr.createShadow(ve,
					shape.getShadowAttr(), shape.getShadowFormat(), false, 13, 0, 0, -1,
					ShareObject.getColor(128, 128, 128), 128));
			
			shape.setEffectAttr(ShadowEffects.updateEffect(ve, shape.getEffectAttr(), shape
					.getEffectFormat(), false));
			
			shape.setRotation(315.0F);

			Shape2D.Bounds rect = shape.getBounds();
			float swidth = rect.width;
			float sheight = rect.height;

			// Tile counts are truncated but never below one. For example, width 420 and swidth 100
			// give wn = 4, fwidth = 105 and dx = 2.5, which centres each tile.
			int wn = (int) (width / swidth);
			wn = (wn == 0) ? 1 : wn; // 至少一个
			int hn = (int) (height / sheight);
			hn = (hn == 0) ? 1 : hn; // 至少一个

			// A single tile is not drawn. A plain text watermark is inserted instead, with -1 in
			// place of fontSize.
			if (wn == 1 && hn == 1) {
				insertTextWatermark(wpview, label, ele, -1);
			} else {
				// 将艺术字平铺绘制到图片上
				float fwidth = width / wn;
				float fheight = height / hn;
				float dx = (fwidth - swidth) / 2.0F;
				float dy = (fheight - sheight) / 2.0F;

				int i, j;
				float x;
				// The base transform is restored after every draw so each translate starts from
				// the origin instead of accumulating.
				AffineTransform normal = g.getTransform();
				for (i = 0; i < wn; i++) {
					x = i * fwidth + dx;
					for (j = 0; j < hn; j++) {
						g.translate(x, j * fheight + dy);
						shape.draw(g, 1.0, 1.0, null, true, true, true);
						g.setTransform(normal);
					}
				}
				// The tiled canvas is written to a file, and that file name is what gets inserted.
				String tempName = ImageToFile.imageToFile(vsImg, 3);

				insertHeaderText(wpview, tempName);
			}
		} else {
			insertTextWatermark(wpview, label, ele, fontSize);
		}
	}

	/**
	 * 格式只应用在选区中
	 * 
	 * @param view
	 */
	public void applySelection(TextView view, boolean increaseSpacing, boolean decreaseSpacing) {

		long[] ranges = view.getSelectionArray();
		changeIndentLevel(view, ranges, increaseSpacing, decreaseSpacing);
	}

	/**
	 * @param d
	 * @param editMode
	 * @param isHyper
	 * @param src
	 * @param type
	 * @param isLock
	 */
	public void insertFieldCode(TextView d, boolean editMode, boolean isHyper,
			String src, String type, boolean isLock) {
		// A null or empty source returns before any edit is opened.
		if (src == null || src.length() <= 0) {
			return;
		}
		d.beginEdit();
		d.commitInput();

		int vita;

		// The two base values differ only in the lowest bit, which editMode selects.
		if (editMode) {
			vita = 545390593;
		} else {
			vita = 545390592;
		}

		// Bit value 4 is set for a hyperlink field and cleared otherwise, so the base value never
		// decides it.
		if (isHyper) {
			vita = vita | 4;
		} else {
			vita = vita & (~4);
		}

		((FieldHandler) d.getDocument().getHandler(24))
				.insertField(vita, src,
						new AttributeSet(),
						new AttributeSet(),
						type,
						new AttributeSet(),
						new AttributeSet(), isLock);
		d.postEdit(UndoNames.INSERT_FIELD);
		onIntInput(d, 15);
	}

	public void setMargins(TextView d, float[] marginArray) {
		EditableDocument doc = d.getDocument();

		long[] ranges = FormatToggler.getRanges(d);// 返回选区范围
		
		long pStart = ranges[0];// 第一个选区开始位置
		long pEnd = ranges[ranges.length - 1];// 最后一个选区结束位置
		if (pEnd > pStart) {
			pEnd--;
		}
		Table pe;
		// Nothing changes unless the ranges fall in a table.
		if ((pe = TableOps.findTable(doc, ranges)) != null) {
			d.beginEdit();
			d.commitInput();
			TableAttributes attrs = pe.getAttributes();
			// marginArray needs at least four entries, in the order top, bottom, left, right. A
			// negative entry leaves that margin as it is.
			if (marginArray[0] >= 0) {
				attrs.setTopMargin(marginArray[0]);
			}
			if (marginArray[1] >= 0) {
				attrs.setBottomMargin(marginArray[1]);
			}
			if (marginArray[2] >= 0) {
				attrs.setLeftMargin(marginArray[2]);
			}
			if (marginArray[3] >= 0) {
				attrs.setRightMargin(marginArray[3]);
			}
			TableOps.applyAttributes(pe);
			d.endEdit();
			d.postEdit(UndoNames.CELL_MARGIN);
			onIntInput(d, 15);
		}
	}

	public void applyToRanges(TextView wpview, long[] ranges) {
		// Defaults to true, false, true for the remaining flags.
		applyToRanges(wpview, ranges, true, false, true);
	}

	@Override
	public void applyToRanges(TextView wpview, long[] ranges,
			boolean isShowReviewing) {
		// The last two flags both default to false.
		applyToRanges(wpview, ranges, isShowReviewing, false, false);
	}

	@Override
	public void applyToRanges(TextView wpview, long[] ranges,
			boolean isShowReviewing, boolean isIndentIntChar) {
		// Passes true as the fourth argument of applyIndent.
		applyIndent(wpview, ranges, isShowReviewing, true, isIndentIntChar);
	}
}
