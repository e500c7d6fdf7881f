/*
 * Stores the editor's current state byte, starting at 0, for its owning Dispatcher; a Registry
 * instance is fetched once at class load.
 */
package emo.n.core;

import unnamed.ListenerRegistry;
import unnamed.Registry;

/**记录编辑器当前状态的类*/
public class StateHolder {
	
	private static Registry instance = ListenerRegistry.getInstance();

	private byte state;
	private Dispatcher owner;
	
	public StateHolder(Dispatcher owner) {
		this.owner = owner;
	}
	
	public void setState(byte state) {
		// Assigns only when the value actually changes.
		if(this.state != state) {
			this.state = state;
		}
	}
	
	
}
