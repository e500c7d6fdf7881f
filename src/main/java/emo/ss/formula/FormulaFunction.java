package emo.ss.formula;

import java.util.ArrayList;

/**
 * One worksheet function of a function group (CoreFunctions, StatFunctions2, TextFunctions): it
 * writes its result for the arguments to the writer, as the groups' own evaluators do, and returns
 * the writer (null: the function is not handled, as FormulaMath.evaluateFunction takes it).
 */
interface FormulaFunction {
	Object evaluate(short code, ArrayList<FormulaToken> params, FormulaScanner ctx, FormulaTokenWriter output);
}
