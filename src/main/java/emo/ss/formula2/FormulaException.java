package emo.ss.formula2;

/**
 * A formula text that cannot be parsed. The code names the message shown for it (FormulaContext
 * hands it to ErrorDialog).
 */
class FormulaException extends Exception {

	private final String errorCode;

	FormulaException(String errorCode) {
		super(errorCode);
		this.errorCode = errorCode;
	}

	String getErrorCode() {
		return errorCode;
	}
}
