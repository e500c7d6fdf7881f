/*
 * Draws a linked range value into a graphics context. A comment value is laid out line by line as
 * text; any other value is handed to a LinkRangePainter whose bounds and scale are fitted to the
 * target rectangle. The painters are kept in a static pool shared across threads: warmUpRenderer
 * binds a free or new painter to the calling thread, getThreadRenderer looks that binding up,
 * flushCurrentThread releases it, and disposeAll disposes the whole pool. The rectangle and zoom
 * overloads all funnel into the coordinate-based drawLinkRange.
 */
package emo.ss.linkrange;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.main.MainTool;
import emo.print.PageSetup;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.format.BasicSup;
import emo.ss.render.LinkRangePainter;
import emo.text.font.TextFontCache;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;

public class LinkRangeDrawer {
	
	/**
	 * Pool shared by all threads and guarded by the class lock of the synchronized methods;
	 * warmUpRenderer only attaches painters whose current thread is null, and the list may be null
	 * after disposeAll until warmUpRenderer recreates it.
	 */
	private static ArrayList<LinkRangePainter> painters = new ArrayList<LinkRangePainter>();
	
	/**
	 * Flag passed to the painter for preview ranges whose sheet prints in black and white; every
	 * other call passes 0.
	 */
	public static int previewFlag = -1;
	
	/**
	 * 获取绘制对象宽度
	 */
	private static int getDrawWidth(LinkRangeValue lv){
		// A null value counts as zero width.
		return lv == null ? 0 : lv.getWidth();
	}
	/**
	 * 获取绘制对象高度
	 */
	private static int getDrawHeight(LinkRangeValue lv) {
		// A null value yields -1 rather than 0 for the height.
		return lv == null ? -1 : lv.getHeight();
	}
	/**
	 * 释放所有渲染器对象
	 */
	public synchronized static void disposeAll() {
		
		if (painters != null && painters.size() > 0) {
			for (LinkRangePainter p : painters) {
	          
				p.dispose();
			}
			painters.clear();
		}
		
		// Dropping the list means later lookups find no pooled painter, so getThreadRenderer hands
		// out a new unpooled one until warmUpRenderer rebuilds the pool.
		painters = null;
		
	}
	public static void drawLinkRange(WorkBook book, Graphics g, int x, int y, int width, int height, LinkRangeValue lv, boolean canChange, float zoom_x, float zoom_y, int flag){
		
		// The linked book is looked up by name; if no open document matches, the caller's book is
		// used instead.
		SheetContext sheetContext = DocumentManager.findBinderByName(lv.getBookName());
		WorkBook wb = null;
		WorkBook linkwb;
		if(sheetContext != null){
			linkwb = sheetContext.getWorkBook();
		} else {
			linkwb = book;
		}
		Sheet sheet = lv.getSheet();
		// When the value carries no sheet, the sheet is taken from the linked workbook's
		// getSheet().
		if (linkwb != null && sheet == null) {
			sheet = linkwb.getSheet();
		}
		// The assignment inside the condition sets wb to the linked book; nothing is drawn when
		// either the book or the sheet is missing.
		if (linkwb != null && (wb = linkwb) != null && sheet != null) {
			if(lv.getIsComment())
			{
				Color oldColor = g.getColor();//为后继操作保存环境
				char[][] content = lv.getCommentContent();
				// Returns before the colour is changed, so no state needs restoring.
				if(content == null)
					return;
				Sheet sh = linkwb.getSheet(lv.getSheetID());
				PageSetup ps = sh.getReportInfo();
				GraphicsState.setClipRect(g,0,0,ps.getHeightUnits(),ps.getWidthUnits());
				g.setColor(Color.BLACK);
				Font ft;
				if(linkwb != null && linkwb.getDefAttr() != null)
				{
					ft = linkwb.getDefAttr().asiafont;

				}
				else
				{
					ft = BasicSup.defaultAsianFont;

				}
				
				// 取两个方向中较小的缩放比例
				float z = zoom_y;
				// For example, zoom_x 1.5 and zoom_y 1.2 give z = 1.2, so the text keeps its
				// proportions inside the box.
				if(!(zoom_x > zoom_y))
					z = zoom_x;
				FontMetrics fontMetrics = TextFontCache.getFontMetrics(TextFontCache.getNamedFont(ft.getName(),ft.getStyle(),(int)(ft.getSize() * z)));
				
				Font boldFt = new Font(ft.getName(),ft.getStyle() | 1,(int)(ft.getSize() * z));//批注的头用粗体
				FontMetrics fontMetrics2 = TextFontCache.getFontMetrics(boldFt);
				// One text line advances by ascent plus descent plus leading of the unbolded
				// scaled font.
				int lineHeight = (int)(fontMetrics.getAscent() + fontMetrics.getDescent() + fontMetrics.getLeading());
				
					// The text column starts after the left margin plus the wider of the two bold
					// labels, so every label fits to its left.
					int xPos = (int) (lv.getLeftMargin() * z) + Math.max(
							fontMetrics2.stringWidth("备注:"),
							fontMetrics2.stringWidth("单元格:"));
					int yPos = (int) (lv.getTopMargin() * z) + fontMetrics.getAscent();
				
				
				
				// Each row begins with a marker char (1 or 2 selects a label, anything else none)
				// followed by the text; yPos moves down one line per row and one more per embedded
				// newline.
				for(int i = 0, index,oldi;i < content.length;i++,yPos += lineHeight)
				{	
					String preStr = "";
					if(content[i][0] == 1)//表示为单元格的头
						preStr = "单元格:";
					else if(content[i][0] == 2)//表示为批注的内容
						preStr = "备注:";
					if(preStr.length() != 0)
					{
						g.setFont(boldFt);
						
						// Drawing at xPos minus the label width right-aligns the label against the
						// text column.
						g.drawString(preStr,xPos - fontMetrics2.stringWidth(preStr),yPos);
					}
					g.setFont(new Font(ft.getName(),ft.getStyle(),(int)(ft.getSize() * z)));
					// Scanning starts at index 1 to skip the marker. For a row
					// {2,'a','b','\n','c'}, "ab" is drawn, yPos moves down a line, and "c" is
					// drawn by the tail step below.
					for(index = oldi = 1;index < content[i].length;index++)
					{
						if(content[i][index] == '\n')
						{
							if(index > oldi)
								g.drawChars(content[i],oldi,index - oldi,xPos,yPos);
							yPos += lineHeight;//换行
							oldi = index + 1;
						}
					}
					// Draws whatever follows the last newline, or the whole row when it has none.
					if(index > oldi)
						g.drawChars(content[i],oldi,index - oldi,xPos,yPos);
				}
				
				g.setColor(oldColor);//恢复环境
			}
			else
			{
			Color oldColor = g.getColor();//为后继操作保存环境
			AffineTransform oldTransform = ((Graphics2D)g).getTransform();
			// Reuses the painter bound to this thread, or a fresh one when the thread has none.
			LinkRangePainter r = getThreadRenderer();
			r.setIsLinkRange(true);
			if (canChange) {
				// The scale is taken from the value's own size to the target. For example, width
				// 200 over cw 100 gives sx 2, and the extra scale becomes sx * tw / width once tw
				// is known.
				if (r.isRangeObject()) {//如果是表格对象重新对绘制
					int cw = getDrawWidth(lv);
					int ch = getDrawHeight(lv);
					float sx = (float) width / cw;
					float sy = (float) height / ch;
					int tw = lv == null ? 0 : (int)lv.getWidthForViewScale(sx);
					int th = lv == null ? 0 : (int)lv.getHeightForViewScale(sy);
					r.setPaintBounds(x, y, tw, th, wb, sheet);
					r.setExtraScale(sx * tw / width, sy * th / height);
				} else {
					r.setPaintBounds(x, y, width, height, wb, sheet);
					r.setExtraScale(zoom_x, zoom_y);
				}
			} 
			else 
			{
				
				double scaleX,scaleY;
				// For screen drawing the graphics scale is undone and the bounds are converted to
				// device pixels instead. For example, x 10, width 20 and scaleX 1.5 give tempx
				// 15.5, x 15, and width ceil(45.5) - 15 = 31.
				if (!r.isPrint()) {
					//对带坐标偏移的绘制进行坐标偏移处理
					scaleX = oldTransform.getScaleX();
					scaleY = oldTransform.getScaleY();
					
					// A non-positive scale from the transform is replaced by 1 on both axes.
					if(scaleX <= 0 || scaleY <= 0)
					{
						scaleX = 1;
						scaleY = 1;
					}
					( (Graphics2D) g).scale(1 / scaleX, 1 / scaleY);
					double tempx = x * scaleX + 0.5;
					double tempy = y * scaleY + 0.5;
					x = (int)Math.floor(tempx);
					y = (int)Math.floor(tempy);
					width = (int)Math.ceil(tempx + width * scaleX) - x;
					height = (int)Math.ceil(tempy + height * scaleY) - y;
					
					
				}
				else
					scaleX = scaleY = 1;
				r.setPaintBounds(x, y, width, height, wb, sheet);
				r.setExtraScale(scaleX,scaleY);

			}
			
            // The range must be bound after setPaintBounds and before painting.
            r.setLinkRange(sheet, lv, flag);			
			
            // The transform and colour are restored afterwards because the scale call above and
            // the painter may change them.
            r.paint( ((Graphics2D)g));
			
			((Graphics2D)g).setTransform(oldTransform);
			g.setColor(oldColor);
		
			}
		}
	}
	
	public static void drawLinkRange(WorkBook book, Graphics g, Rectangle r, LinkRangeValue lv, boolean canChange) {
		// Draws at 100% zoom.
		drawLinkRange(book, g, r, lv, canChange ,1.0f);
	}
	
	public static void drawLinkRange(WorkBook book, Graphics g, Rectangle r, LinkRangeValue lv, boolean canChange,float zoom) {
		
		//动态预览特殊绘制
		int flag = 0;
		// Only preview ranges can get a non-zero flag.
		if(lv.isPreviewRange()){
	     	  if( lv.getSheet().getReportInfo().isBlackAndWhite() ) //表明是黑白打印
	     		  flag = previewFlag;
		}		
		drawLinkRange(book, g, r, lv, canChange,zoom ,zoom , flag);
	}
	
	public static void drawLinkRange(WorkBook book, Graphics g, Rectangle r, LinkRangeValue lv, boolean canChange,float zoom_x ,float zoom_y ,int flag) {
		
		drawLinkRange(book, g, r.x, r.y, r.width, r.height, lv, canChange, zoom_x ,zoom_y , flag);
		
	}

	/**
	 * 为当前线程绑定一个空闲的绘制器，没有空闲的则新建一个
	 */
	public synchronized static void warmUpRenderer() {
		// Attaches the first painter with no thread to the caller and stops there; a new painter
		// is created and pooled only when none is free.
		if (painters != null && painters.size() > 0) {
			for (LinkRangePainter r : painters) {
				if(r.getcurrentThread() != null)
					continue;
				r.attachThread();
				return;
			}
		}
		LinkRangePainter r = new LinkRangePainter(MainTool.getContext()) ;
		r.attachThread();
		if(painters == null)
			painters = new ArrayList<LinkRangePainter>();
		painters.add(r);
	}

	/**
	 * 释放当前线程绑定的绘制器
	 */
	public static synchronized void flushCurrentThread() {
      // Every pooled painter bound to the calling thread is detached but kept in the pool for
      // later reuse.
      if (painters != null && painters.size() > 0) {
          Thread thr = Thread.currentThread();
          for (LinkRangePainter r : painters) {
      		if(r.getcurrentThread() == null)
      			continue;
      		if (thr == r.getcurrentThread()) {
  				r.detachThread();
  			}
          }
      }
  }
	/**
	 * 确保在一条工作线程内只使用一个绘制编辑器
	 */
	private synchronized static LinkRangePainter getThreadRenderer() {
		// Synchronized with the other pool methods so the scan never overlaps a change to the
		// list.
		LinkRangePainter r = null;
		if (painters != null && painters.size() > 0) {
			Thread thr = Thread.currentThread();
			for (Iterator<LinkRangePainter> itr = painters.iterator(); itr.hasNext();) {
				r = itr.next();
				if(r.getcurrentThread() == null)
					continue;
				if (thr == r.getcurrentThread()) {
					return r;
				}
			}
		}
		// This painter is not added to the pool, so a thread that never warmed up gets a new
		// painter on every call.
		r = new LinkRangePainter(MainTool.getContext());

		return r;
	}
	
	

}
