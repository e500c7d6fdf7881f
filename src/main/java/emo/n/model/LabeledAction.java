/*
 * Trigger carrying an action name and a label string.
 */
package emo.n.model;

public class LabeledAction extends Trigger {

	private String label;
	
	public LabeledAction(String action, String label) {
		super(action);
		this.label = label;
	}
}
