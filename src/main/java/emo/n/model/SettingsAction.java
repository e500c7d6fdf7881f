/*
 * Trigger carrying an action name and the FitSettings it applies.
 */
package emo.n.model;

public class SettingsAction extends Trigger {

	private FitSettings settings;
	
	public SettingsAction(String action, FitSettings settings) {
		super(action);
		this.settings = settings;
	}
}
