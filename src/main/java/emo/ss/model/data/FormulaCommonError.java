package emo.ss.model.data;

import java.io.Serializable;

/**
 * An error value of a cell or formula result. There is one shared instance a code; codes are
 * the formula token types of the errors (7 to 13), written to files through
 * FormulaTokenWriter.errorCodeOf and read back through FormulaParser.mapErrorCode. The text of an
 * error starts with '*', the way cell input marks an error (FormulaContext) and formulas print it
 * (FormulaText).
 */
public final class FormulaCommonError implements Serializable {

	private static final String[] TEXTS = {"*VALUE!", "*DIV/0!", "*N/A", "*NULL!", "*NAME?", "*NUM!", "*REF!"};
	private static final int FIRST = 7;
	private static final FormulaCommonError[] ERRORS = new FormulaCommonError[TEXTS.length];
	static {
		for (int i = 0; i < TEXTS.length; i++) {
			ERRORS[i] = new FormulaCommonError(FIRST + i);
		}
	}

	private final int type;

	private FormulaCommonError(int type) {
		this.type = type;
	}

	/**
	 * The error of a code, or null for a code that is no error.
	 */
	public static FormulaCommonError getError(int type) {
		int i = type - FIRST;
		return i >= 0 && i < ERRORS.length ? ERRORS[i] : null;
	}

	/**
	 * The error a text names, or null when it names none.
	 */
	public static FormulaCommonError getError(String text) {
		if (text != null) {
			for (int i = 0; i < TEXTS.length; i++) {
				if (TEXTS[i].equalsIgnoreCase(text.trim())) {
					return ERRORS[i];
				}
			}
		}
		return null;
	}

	/**
	 * The code of the error a text names, or -1 when it names none.
	 */
	public static int getErrorType(String text) {
		FormulaCommonError e = getError(text);
		return e == null ? -1 : e.type;
	}

	/**
	 * The text of the error of a code, or null for a code that is no error.
	 */
	public static String getCommonErrorString(int type) {
		FormulaCommonError e = getError(type);
		return e == null ? null : e.getCommonErrorString();
	}

	public int getErrorType() {
		return type;
	}

	public String getCommonErrorString() {
		return TEXTS[type - FIRST];
	}

	@Override
	public String toString() {
		return getCommonErrorString();
	}

	private Object readResolve() {
		return getError(type);
	}
}
