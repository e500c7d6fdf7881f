package emo.ss.formula;

import java.util.ArrayList;

/**
 * The function group of codes 660 .. 709 (FormulaMath.evaluateFunction hands them here): a table of
 * the group's functions by code. Which function each code is stands nowhere in the code, so the
 * table is sized by the band and empty until it is supplied; a code without a function is not
 * handled (null, as the other groups give).
 */
final class TextFunctions {

	/** The first code of the group. */
	static final int FIRST = 660;

	/** The group's functions, by code - FIRST; empty until supplied. */
	static final FormulaFunction[] FUNCTIONS = new FormulaFunction[710 - FIRST];

	private TextFunctions() {
	}

	static Object dispatch(short code, ArrayList<FormulaToken> params, FormulaScanner ctx, FormulaTokenWriter output) {
		int i = code - FIRST;
		FormulaFunction f = i >= 0 && i < FUNCTIONS.length ? FUNCTIONS[i] : null;
		return f == null ? null : f.evaluate(code, params, ctx, output);
	}
}
