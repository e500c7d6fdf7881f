/*
 * Tracks the text layout width taken from an edit view's visible area and tells callers whether it
 * changed. It also builds page-state flags through ErrorLog.withBitFlag, which getCount returns in
 * place of a count.
 */
package emo.wp.layout;

import emo.log.ErrorLog;

import com.android.java.awt.Rectangle;
import emo.config.SettingsAccessor;
import emo.text.handler.WpEditView;
import emo.text.layout.RunContainer;
import emo.text.layout.TextRun;
import emo.text.style2.AttrCache;

public class ViewWidthTracker extends PageLayouter implements RunContainer {

	/**
	 * 布局宽度
	 */
	protected float layoutWidth;
	
	/**
	 * 缩放
	 */
	protected float zoom = 1.0f;
	
	public ViewWidthTracker() {
		
		this.pendingRelayout = true;
		this.pageState = ErrorLog.withBitFlag(0, 5, true);
		this.pageState = ErrorLog.withBitFlag(pageState, 8, true);
		
	}

	@Override
	public int getCount() {
		
		// Recomputed on each call; flag 7 is the negation of the backup setting.
		pageState = ErrorLog.withBitFlag(pageState, 7, !SettingsAccessor.isBackupEnabled());
		pageState = ErrorLog.withBitFlag(pageState, 2, true);
		pageState = ErrorLog.withBitFlag(pageState, 8, true);
		
		return pageState;
		
	}
	
	@Override
	public void setPadding(AttrCache values) {
		
	}
	
	@Override
	public void addRun(TextRun run) {
		// A run with no root takes its own sheet index as end x; otherwise it takes its root's.
		if (run.getRoot() == null)
			run.setEndX(run.getSheetIndex());
		else
			run.setEndX(run.getRoot().getSheetIndex());
	}
	
	@Override
	public boolean accepts(WpEditView view) {
		
		// With a null view the width stays 1034 and zoom keeps its old value.
		float width = 1034;
		
		if (view != null) {
			
			Rectangle vr = view.getVisibleRect();
			int visibleWidth = vr.width == 0 ? 984 : vr.width; // 可视区域宽度
			width = visibleWidth - 50;
			
			zoom = view.getZoom(); // 视图缩放值
			
		}

		// A change under 3 is ignored. Example: a zero-width rect gives 984 - 50 = 934, so a
		// stored 933 returns false and stays 933.
		if(Math.abs(layoutWidth - width) < 3)
		 
			return false;
		
		layoutWidth = width;
		
		return true;
		
	}
	
}
