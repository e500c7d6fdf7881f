package emo.ss.model.data;

import emo.sheet.AuxSheet;

/**
 * One condition of a conditional format: its comparison of the cell with a first and a second
 * value (values or formulas), and the format applied when it holds (an index of the attribute
 * library, 0 for none).
 */
public class ConditionalFormatDataModel implements Cloneable {
	private int type;
	private int operator;
	private Object firstValue;
	private Object secondValue;
	private int formatIndex;
	private AuxSheet doors;

	public ConditionalFormatDataModel(int type, int operator, Object firstValue, Object secondValue, int formatIndex) {
		this.type = type;
		this.operator = operator;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.formatIndex = formatIndex;
	}

	/**
	 * What is compared: the cell's value, or (formula) the result of the first value.
	 */
	public int getType() {
		return type;
	}

	public int getOperator() {
		return operator;
	}

	public Object getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(Object firstValue) {
		this.firstValue = firstValue;
	}

	public Object getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}

	public int getFormatIndex() {
		return formatIndex;
	}

	public void setFormatIndex(int formatIndex) {
		this.formatIndex = formatIndex;
	}

	/**
	 * Binds the condition to the auxiliary sheet that stores it, after its formulas changed: the
	 * sheet is marked as to be saved.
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
