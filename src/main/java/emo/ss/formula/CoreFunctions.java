package emo.ss.formula;

import java.util.ArrayList;

/**
 * The function group below code 380 (FormulaMath.evaluateFunction hands every such code here): a
 * table of the group's functions by code. Which function each code is stands nowhere in the code
 * (CalendarUtil's function table is empty too), so the table is sized by the band and empty until
 * it is supplied; a code without a function is not handled (null, as the other groups give).
 */
final class CoreFunctions {

	/** The codes of the group: 0 .. 379. */
	static final int CODES = 380;

	/** The group's functions by code; empty until supplied. */
	static final FormulaFunction[] FUNCTIONS = new FormulaFunction[CODES];

	private CoreFunctions() {
	}

	static Object evaluate(short code, ArrayList<FormulaToken> params, FormulaScanner ctx, FormulaTokenWriter output) {
		FormulaFunction f = code >= 0 && code < CODES ? FUNCTIONS[code] : null;
		return f == null ? null : f.evaluate(code, params, ctx, output);
	}
}
