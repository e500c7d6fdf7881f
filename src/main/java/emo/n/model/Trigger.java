/*
 * Base class for actions that store an action name; the constructor always replaces the CLICK
 * default with its argument.
 */
package emo.n.model;

/**触发器类*/
public abstract class Trigger {

	public static String ACTION_DO 		= "DO";
	public static String ACTION_PO 		= "PO";
	public static String ACTION_CLICK 	= "CLICK";

	private String action = Trigger.ACTION_CLICK;

	public Trigger(String action) {
		this.action = action;
	}
}
