/*
 * Trigger carrying an action name and a string value.
 */
package emo.n.model;

public class ValueAction extends Trigger {

	private String value;
	
	public ValueAction(String action, String value) {
		super(action);
		this.value = value;
	}
}
