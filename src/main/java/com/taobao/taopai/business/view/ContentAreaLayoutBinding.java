/*
 * Scales a content area of a given aspect ratio into a view and keeps the view's padding and the
 * listeners' insets in step with it. setContentArea and setGravity recompute from the view's
 * current width and height, and every layout change recomputes from the new bounds. Nothing is
 * computed until setContentArea supplies content sizes other than -1. Listeners get the insets of
 * the scaled content, and the padding around the scaled slice is applied later through post.
 */
package com.taobao.taopai.business.view;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ContentAreaLayoutBinding implements
	View.OnLayoutChangeListener
{

	private final View view;

	private int contentWidth;

	private int contentHeight;

	private int sliceWidth;

	private int sliceHeight;

	private int tPadding;

	private int gravity;

	private List<OnInsetChangeListener> listeners;

	public ContentAreaLayoutBinding(
		View view
	) {
		// The -1 values mark the content size as not set. While they remain, onViewSizeChange
		// returns before doing any division or notifying anyone.
		this.contentWidth = -1;
		this.contentHeight = -1;
		this.sliceWidth = 1;
		this.sliceHeight = 1;
		this.gravity = Gravity.NO_GRAVITY;
		this.view = view;
		this.view.addOnLayoutChangeListener(this);
	}

	public void addOnInsetChangeListener(OnInsetChangeListener listener){
		if(null == listeners){
			listeners = new ArrayList<>();
		}

		if(!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * cw and ch give the content size, and pw and ph give a slice in the same units, which is
	 * scaled by the same factor to form the padded area. ty is a top padding in view pixels and is
	 * used without scaling.
	 */
	public void setContentArea(
		int cw,
		int ch,
		int pw,
		int ph,
		int ty
	) {
		contentWidth = cw;
		contentHeight = ch;
		sliceWidth = pw;
		sliceHeight = ph;
		tPadding = ty;
		onViewSizeChange();
	}

	public void setContentSize(int contentWidth, int contentHeight){
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		onViewSizeChange();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		onViewSizeChange(right - left, bottom - top);
	}

	private void onViewSizeChange() {
		onViewSizeChange(view.getWidth(), view.getHeight());
	}

	private void onViewSizeChange(
		int outerWidth,
		int outerHeight
	) {
		if(contentHeight == -1 || contentWidth == -1) return;
		boolean fitToWidth;
		switch (gravity) {
			case Gravity.FILL:
				// FILL covers the view, the default fits inside it.
				// Example: content 100x200 in a 400x400 view: FILL gives 400x800, the default
				// gives 200x400 with hInset 100.
				fitToWidth = (contentHeight * outerWidth) > (contentWidth * outerHeight);
				break;
			case Gravity.FILL_HORIZONTAL:
				fitToWidth = true;
				break;
			case Gravity.FILL_VERTICAL:
				fitToWidth = false;
				break;
			default:
				// This branch fits the content inside the view along its limiting side. Example:
				// content 200x100 in a 400x400 view gives 100*400 < 200*400, so it fits to width
				// and the result is 400x200.
				fitToWidth = contentHeight * outerWidth < contentWidth * outerHeight;
				break;
		}

		int width;
		int height;
		int paddingW;
		int paddingH;
		if (fitToWidth) {
			width = outerWidth;
			// Integer division truncates the result. With a content width of 0, this division
			// throws ArithmeticException.
			height = outerWidth * contentHeight / contentWidth;
			paddingW = outerWidth * sliceWidth / contentWidth;
			paddingH = outerWidth * sliceHeight / contentWidth;
		}
		else {
			width = outerHeight * contentWidth / contentHeight;
			height = outerHeight;
			paddingW = outerHeight * sliceWidth / contentHeight;
			paddingH = outerHeight * sliceHeight / contentHeight;
		}

		// Example: a 400x400 view, content 100x200 fitted to height (factor 2), a slice of 50x100
		// and ty 20. This gives paddingW 100 and paddingH 200, so bPadding is 400-200-20 = 180 and
		// hPadding is (400-100)/2 = 150.
		final int bPadding = outerHeight - paddingH - tPadding;
		final int tInset = tPadding;
		final int bInset = outerHeight - height - tPadding;
		final int hPadding = (outerWidth - paddingW) / 2;
		// hInset is clamped at 0 when the scaled content is wider than the view, as under FILL.
		// bInset is not clamped and can go negative.
		final int hInset = Math.max((outerWidth - width) / 2, 0);

		if (listeners != null) {
			for(OnInsetChangeListener listener: listeners){
				listener.onInsetChange(view, hInset, tInset, hInset, bInset);
			}
		}

		// Returns early when the padding already matches, so repeated layout passes do not queue
		// more setPadding calls that change nothing.
		if (view.getPaddingLeft() == hPadding
		 && view.getPaddingRight() == hPadding
		 && view.getPaddingTop() == tPadding
		 && view.getPaddingBottom() == bPadding
		) {
			return;
		}
		final int finalTPadding = tPadding;
		// setPadding is posted, so it runs after the current layout callback returns instead of
		// inside it.
		view.post(
			new Runnable() {
				@Override
				public void run() {
					view.setPadding(hPadding, finalTPadding, hPadding, bPadding);
				}
			}
		);
	}

	public static interface OnInsetChangeListener{
		void onInsetChange(View v, int left, int top, int right, int bottom);
	}
}
