/*
 * Forwards state changes to its own StateHolder and keeps the Editor's Holder.
 */
package emo.n.core;

import emo.n.c.control.Holder;

/**编辑器消息分发类*/
public class Dispatcher {

	private Editor editor;
	private StateHolder state;
	private Holder holder;
	
	public Dispatcher(Editor editor) {
		this.editor = editor;
		state = new StateHolder(this);
		// The Editor must have created its Holder before this runs; Editor's constructor does that
		// before init.
		holder = editor.getHolder();
	}
	
	public void setState(byte state) {
		this.state.setState(state);
	}
}
