package emo.pg.undo;

import emo.draw.shape.ShapeObject;
import emo.pg.data.PresentationModel;
import emo.pg.layout.SlideStyleCache;
import emo.pg.layout2.GroupShape;
import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;
import emo.text.font.TextFontCache;
import emo.wp.action.ViewCache;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.model.WPDocument;

/**
 * 重新绘制段落样式的编辑。根据记载的段落样式值，撤消恢复段落样式
 */
public final class StyleRestoreEdit extends BaseEdit {

	private SlideStyleCache store;
	private short[] savedAttrs;
	private short[][] savedAttrTables;
	private int startIndex;

	/**
	 * 构造
	 * @param store 段落样式缓存
	 * @param startIndex 段落样式缓存开始的下标
	 * @param tables 样式表
	 */
	public StyleRestoreEdit(SlideStyleCache store, int startIndex, short[][] tables) {
		// tables needs at least 9 rows, one for each row from startIndex to startIndex+8.
		this.store = store;
		this.startIndex = startIndex;
		this.savedAttrTables = tables;
	}

	/**
	 * 构造
	 * @param store 段落样式缓存
	 * @param startIndex 段落样式缓存开始的下标
	 * @param attrs 属性值
	 */
	public StyleRestoreEdit(SlideStyleCache store, int startIndex, short[] attrs) {
		// Only the single cache row at startIndex is swapped.
		this.store = store;
		this.startIndex = startIndex;
		this.savedAttrs = attrs;
	}

	/**
	 * 交换段落样式缓存
	 */
	private void swapStyles() {
		// Each call exchanges the saved values with the values in the cache. The same method
		// therefore serves undo and redo, and two calls restore the start state.
		short[] tem;
		if (savedAttrTables != null) {
			// 依次交换从开始下标起的 9 行样式
			for (int i = 0; i < 9; i++) {
				tem = store.readRowData(startIndex + i);
				store.setSheetData(startIndex + i, savedAttrTables[i]);
				savedAttrTables[i] = tem;
			}
		} else {
			tem = store.readRowData(startIndex);
			store.setSheetData(startIndex, savedAttrs);
			savedAttrs = tem;
		}
		PresentationModel doc = store.getDocument();
		// Cached font lists are dropped so text is measured with the swapped styles.
		TextFontCache.clearViewFontLists(((WPDocument) doc.getDocument5()).getAttributeStyleManager());
		
		//刷新文稿中受影响的段落样式
		refreshStyleRows(doc, startIndex);
	}
	
	/**
	 * 刷新指定级别的大纲级段落样式
	 * @param doc 文稿
	 * @param startIndex 段落样式缓存开始的下标
	 */
	public static void refreshStyleRows(PresentationModel doc, int startIndex) {
		// Every exception is swallowed, so a failed refresh never fails the undo or redo.
		try {
			WPDocument pageDoc = (WPDocument) doc.getDocument5();
			
			long start = 0;
			long len = pageDoc.getLength(start);
			
			// The event spans the whole document, from 0 to its length.
			WPDocument.DefaultModelEvent de = pageDoc.new DefaultModelEvent(pageDoc, start, len, 8, 0);
			//刷新列表
			((ListPaster) pageDoc.getHandler(5)).updateLists(null, false, new long[] {0}, false);
			
			//更新段落
			ViewCache.updateSelection(doc.getViewPane().getOutlinePane(), pageDoc, de);
			
			//更新大纲文稿里文本占位符的大纲级别样式
			AuxSheet table = doc.getSheet();
			int rowLen = table.getRowLength(49);
			// Flagged shapes in table row 49 are marked for update.
			for(int row=0; row<rowLen; row++){
				Object obj = table.getCellObject(49, row);
				if(obj != null && ((ShapeObject)obj).isFlagged()){
					((ShapeObject)obj).markStateTwo();
				}
			}
			
			//更新对应的页
			if(startIndex % 18 >= 9){//是大纲级，而不是首页各段落
				// Style rows come in blocks of 18, and offsets 9 to 17 are outline levels. For
				// example, startIndex 27 gives 9, which selects placeholder 3. startIndex 30 gives
				// 12, which selects placeholder 10.
				GroupShape page = null;//对应大纲级的页
				for(int i=0; i<doc.getPageCountValue(); i++){
					GroupShape tpage = doc.getPage(i);
					// The first master with slides on it (not isEmptyGroup) whose style base lies
					// less than 18 below startIndex is chosen.
					if(startIndex - tpage.getStyleIndex() < 18 && !tpage.isEmptyGroup()){//含有大纲级幻灯片
						page = doc.getPage(i);
						break;
					}
				}
				if(page != null){
					ShapeObject tob = null;
					if(startIndex % 18 == 9){//第一级
						tob = page.getElementAt(3);
					}else{
						tob = page.getElementAt(10);
					}
					if(tob != null){
						tob.markStateTwo();
					}
				}
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * 清理编辑内的所有数据和引用
	 */
	@Override
	public void clear() {
		store = null;
		savedAttrs = null;
	}

	/**
	 * 重做
	 * @return true 重做成功
	 * false 重做失败
	 */
	@Override
	public boolean redo() {
		boolean exist = false;
		if (!super.redo()) {
			exist = false;
		} else {
			exist = true;
			swapStyles();
		}
		return exist;
	}

	/**
     * 撤消
     * @return
     *  true 撤消成功
     *  false 撤消失败
     */
	@Override
	public boolean undo() {
		boolean exist = false;
		if (!super.undo()) {
			exist = false;
		} else {
			exist = true;
			swapStyles();
		}
		return exist;
	}
}
