/*
 * Wraps a WpEditView as a HandlerHolder and hands it back with its concrete type from getHandler.
 */
package emo.wp.action;

import emo.text.handler.HandlerHolder;
import emo.text.handler.WpEditView;

public class CaretHolder extends HandlerHolder {
	WpEditView view;
	public CaretHolder(WpEditView caret) {
		super(caret);
		view = caret;
	}
	@Override
	public WpEditView getHandler() {
		return view;
	}
	
}
