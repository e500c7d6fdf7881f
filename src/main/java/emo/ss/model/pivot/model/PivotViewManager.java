/*
 * Draws 2-pixel blue outlines around the page, row, column and data areas of the pivot under the
 * active cell. While an area is empty it adds a grey placeholder label scaled to fit inside it.
 * Each area rectangle is the union of its start and end cell rectangles. The canvas, colour and
 * stroke are saved before drawing and restored afterwards.
 */
package emo.ss.model.pivot.model;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.ebeans.Theme;
import emo.resource.text.labels.FieldLabels;
import emo.sheet.BasicRange;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.view.SheetView;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;

import unnamed.Graphics2D;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class PivotViewManager {

	private static boolean inButton;

	/**
	 * Draws the text in grey, centred in rect, rotated a quarter turn when the rect is taller than
	 * wide, and mirrored for right-to-left sheets.
	 */
	private static void paintFieldString(Graphics2D g, SheetView table, String text, Rectangle rect) {
		// 首先确定方向
		int w = rect.width;
		int h = rect.height;
		Font ft = Theme.defaultFont;
		FontMetrics fm = TextFontCache.getFontSetInfoForFont(ft);
		float sw = fm.stringWidth(text) + 2;
		float sh = fm.getHeight();
		// 按照字符串的高度缩放比例与宽度(权系数0.9)缩放比取较小者，如果计算得1.0则不缩放
		float k = 1;
		// The scale is the smaller of 90% of the long side over the padded text width and the
		// short side over the text height. For w=200, h=20, sw=102 and sh=16 this gives min(1.76,
		// 1.25) = 1.25.
		if (w >= h) {
			k = w * 0.9f / sw;
			k = (float) Math.min(k, h / sh);
		} else {
			k = h * 0.9f / sw;
			k = (float) Math.min(k, w / sh);
		}
		// Any scale other than exactly 1.0 rescales the font; a scaled size of 2 or less skips
		// drawing.
		if (k != 1.0f) {
			float size = ft.getSize() * k;
			if (size <= 2) {
				return;
			}
			ft = ft.deriveFont(size);
			fm = TextFontCache.getFontSetInfoForFont(ft);
			// The width is measured again, without the 2-pixel padding.
			sw = fm.stringWidth(text);
			sh = fm.getHeight();
		}
		Font preFont = g.getFont();
		g.setColor(ShareObject.getColor(102, 102, 102));
		g.setFont(ft);
		if (w >= h) {
			AffineTransform old = g.getTransform();
			int tempX = rect.x;
			// Mirrors the x position within the view width before the view's right-to-left
			// transform is applied.
			if (table.isRightToLeft()) {
				tempX = table.getWidth() - rect.x - rect.width;
				old = g.getTransform();
				g.transform(table.getArabicTran());
			}
			g.drawString(text, tempX + (w - sw) / 2, rect.y + (h - sh)/2 + fm.getAscent());
			if (table.isRightToLeft()) {
				g.setTransform(old);
			}
		} else {
			AffineTransform old = g.getTransform();
			int tempX = rect.x;
			if (table.isRightToLeft()) {
				tempX = table.getWidth() - rect.x - rect.width;
				g.transform(table.getArabicTran());
			}
			// Rotating about the rect's centre keeps the text centred after turning it.
			g.rotate(Math.PI / 2, tempX + w / 2, rect.y + h/2);
			g.drawString(text, tempX + (w - sw) / 2, rect.y + (h - sh)/2 + fm.getAscent());
			// Restoring the saved transform undoes both the mirroring and the rotation.
			g.setTransform(old);
		}
		g.setFont(preFont);
	}
	public static void paintPivot(SheetView table, DecoratedGraphics g) {
		Pivot pivot = PivotSupport.getPivot(table.getActiveSheet(), table.getActiveRow(), table.getActiveColumn());
		if (pivot != null) {
			// Paired with the restore at the end, so clipping or transforms made while drawing do
			// not persist.
			g.getCanvas().save();
			Rectangle pageRec = null;
			BasicRange pageRange = PivotSupport.getPageFieldRange(pivot);
			int viewID = table.getActiveRegionViewID();
			if(pageRange!=null) {
				Rectangle rect1 = table.getCellRect(viewID, pageRange.getStartRow(), pageRange.getStartColumn(), false);
				Rectangle rect2 = table.getCellRect(viewID, pageRange.getEndRow(), pageRange.getEndColumn(), false);
				// For a start cell (10,20,50,18) and an end cell (110,56,50,18) the union is
				// (10,20,150,54).
				pageRec = new Rectangle(rect1.x, rect1.y, rect2.x + rect2.width - rect1.x, rect2.y + rect2.height - rect1.y);
			}
			BasicRange range = PivotSupport.getRowFieldRange(pivot);
			Rectangle rect1 = table.getCellRect(viewID, range.getStartRow(), range.getStartColumn(), false);
			Rectangle rect2 = table.getCellRect(viewID, range.getEndRow(), range.getEndColumn(), false);
			Rectangle rowRec = new Rectangle(rect1.x, rect1.y, rect2.x + rect2.width - rect1.x, rect2.y + rect2.height - rect1.y);
			range = PivotSupport.getColFieldRange(pivot);
			rect1 = table.getCellRect(viewID, range.getStartRow(), range.getStartColumn(), false);
			rect2 = table.getCellRect(viewID, range.getEndRow(), range.getEndColumn(), false);
			Rectangle colRec = new Rectangle(rect1.x, rect1.y, rect2.x + rect2.width - rect1.x, rect2.y + rect2.height - rect1.y);
			range = PivotSupport.getDataFieldRange(pivot);
			int sr = range.getStartRow();
			int sc = range.getStartColumn();
			rect1 = table.getCellRect(viewID, sr, sc, false);
			rect2 = table.getCellRect(viewID, range.getEndRow(), range.getEndColumn(), false);
			Rectangle dataRec = new Rectangle(rect1.x, rect1.y, rect2.x + rect2.width - rect1.x, rect2.y + rect2.height - rect1.y);
			// On right-to-left sheets every outline shifts left one pixel.
			if(table.isRightToLeft()) {
				if(pageRec!=null) {
					pageRec.x--;
				}
				rowRec.x--;
				colRec.x--;
				dataRec.x--;
			}
			Color color = g.getColor();
			Stroke stroke = g.getStroke();
			g.setStroke(new StrokeStyle(2.0f));
			g.setColor(Color.BLUE);
			if (pageRec != null) {
				// With no page fields, the outline and label are drawn only when every cell in the
				// page range is empty. The break leaves only the inner loop, but hasValue stays
				// true.
				if(pivot.getPageField().size()==0) {
					int rowIndexStart = pageRange.getStartRow();
					int rowIndexEnd = pageRange.getEndRow();
					int colIndexstart = pageRange.getStartColumn();
					int colIndexEnd = pageRange.getEndColumn();
					Sheet model = table.getActiveSheet();
					boolean hasValue=false;
					for(int i = rowIndexStart;i<= rowIndexEnd;i++) {
						for(int j = colIndexstart;j <= colIndexEnd;j++) {
							if(model.getCellValue(i, j)!=null) {
								hasValue=true;
								break;
							}
						}
					}
					if(!hasValue){
						g.draw(pageRec);
						paintFieldString(g, table, FieldLabels.pageFieldLabel, pageRec);
					}
				}else{
					g.draw(pageRec);
				}
			}
			g.setColor(Color.BLUE);
			g.draw(rowRec);
			g.draw(colRec);
			g.draw(dataRec);
			// With no data fields, labels go into the empty row and column areas and into the data
			// area.
			if (pivot.getDataField().size() == 0) {
				// 绘制行字段和列字段
				if (pivot.getRowField().size() == 0) {
					paintFieldString(g, table, FieldLabels.rowFieldLabel, rowRec);
				}
				if (pivot.getColField().size() == 0) {
					paintFieldString(g, table, FieldLabels.colFieldLabel, colRec);
				}
				// 绘制数据值
				int rc = range.getEndRow() - sr;
				int cc = range.getEndColumn() - sc;
				if (rc >= 13 || cc >= 6) {
					rc = rc >= 13 ? 12 : rc;
					cc = cc >= 6 ? 5 : cc;
					Rectangle endRect = table.getCellRect(viewID, sr + rc, sc + cc, false);
					dataRec.width = endRect.x + endRect.width - rect1.x;
					dataRec.height = endRect.y + endRect.height - rect1.y;
				}
				paintFieldString(g, table, FieldLabels.dataFieldLabel, dataRec);
			}
			// Restores the caller's colour and stroke before restoring the canvas.
			g.setColor(color);
			g.setStroke(stroke);
			g.getCanvas().restore();
		}
	}
}
