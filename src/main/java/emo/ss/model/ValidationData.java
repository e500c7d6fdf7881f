package emo.ss.model;

import emo.sheet.AuxSheet;

/**
 * The rule of a data validation: what a cell may hold (allow type, e.g. 3 a value from a list,
 * shown in a drop-down), the comparison (data operator) against a minimum and a maximum (values
 * or formulas), whether blanks pass, the prompt shown when the cell is selected and the alert
 * shown (and its style) when a value fails.
 */
public class ValidationData implements Cloneable {
	private int allowValue;
	private int dataValue;
	private Object minimumValue;
	private Object maximumValue;
	private boolean ignoreBlank = true;
	private boolean dropDown = true;
	private boolean showMessage = true;
	private String title;
	private String message;
	private boolean showErrorAlert = true;
	private int alertStyle;
	private String alertTitle;
	private String alertMessage;
	private AuxSheet doors;

	public int getAllowValue() {
		return allowValue;
	}

	public void setAllowValue(int allowValue) {
		this.allowValue = allowValue;
	}

	/**
	 * The comparison of the value with the minimum and maximum.
	 */
	public int getDataValue() {
		return dataValue;
	}

	public void setDataValue(int dataValue) {
		this.dataValue = dataValue;
	}

	public Object getMinimumValue() {
		return minimumValue;
	}

	public void setMinimumValue(Object minimumValue) {
		this.minimumValue = minimumValue;
	}

	public Object getMaximumValue() {
		return maximumValue;
	}

	public void setMaximumValue(Object maximumValue) {
		this.maximumValue = maximumValue;
	}

	public boolean getIgnoreBlank() {
		return ignoreBlank;
	}

	public void setIgnoreBlank(boolean ignoreBlank) {
		this.ignoreBlank = ignoreBlank;
	}

	public boolean getDropDown() {
		return dropDown;
	}

	public void setDropDown(boolean dropDown) {
		this.dropDown = dropDown;
	}

	public boolean getShowMessage() {
		return showMessage;
	}

	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getShowErrorAlert() {
		return showErrorAlert;
	}

	public void setShowErrorAlert(boolean showErrorAlert) {
		this.showErrorAlert = showErrorAlert;
	}

	public int getAlertStyle() {
		return alertStyle;
	}

	public void setAlertStyle(int alertStyle) {
		this.alertStyle = alertStyle;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	/**
	 * Binds the rule to the auxiliary sheet that stores it, after its formulas changed: the sheet
	 * is marked as to be saved.
	 */
	public void setDoors(AuxSheet sheet) {
		doors = sheet;
		if (sheet != null)
			sheet.mustSave(true);
	}

	public AuxSheet getDoors() {
		return doors;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
