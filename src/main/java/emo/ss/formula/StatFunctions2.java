package emo.ss.formula;

/**
 * Numeric helpers of the statistics functions: the factorials the functions read by index
 * (0! to 170!, the largest a double holds: FACT, MULTINOMIAL, the combinations) and the
 * complementary error function (ERF, ERFC).
 *
 * The statistics functions 500 to 599 that FormulaMath hands on to dispatchFormula: nothing in the
 * code shows which function each number is, so their table (FUNCTIONS) is empty until supplied.
 */
public final class StatFunctions2 {

	/** n! for n = 0 .. 170. */
	public static final double[] factorials = new double[171];

	static {
		factorials[0] = 1.0d;
		for (int i = 1; i < factorials.length; i++)
			factorials[i] = factorials[i - 1] * i;
	}

	private StatFunctions2() {
	}

	/** The first code of the statistics functions FormulaMath hands here (500 .. 599). */
	static final int FIRST = 500;

	/** Those functions, by code - FIRST; empty until supplied (see the class comment). */
	static final FormulaFunction[] FUNCTIONS = new FormulaFunction[600 - FIRST];

	/**
	 * Evaluates the statistics function of this code through the table; a code without a function
	 * is not handled (null, as the other groups give).
	 */
	static Object dispatchFormula(short code, java.util.ArrayList<FormulaToken> params, FormulaScanner ctx,
			FormulaTokenWriter output) {
		int i = code - FIRST;
		FormulaFunction f = i >= 0 && i < FUNCTIONS.length ? FUNCTIONS[i] : null;
		return f == null ? null : f.evaluate(code, params, ctx, output);
	}

	/** erfc(x) = 1 - erf(x), to about 15 digits. */
	public static double erfc(double x) {
		if (Double.isNaN(x))
			return x;
		if (x < 0.0d)
			return 2.0d - erfc(-x);
		if (x < 2.0d)
			return 1.0d - erfSeries(x);
		if (x > 27.3d)
			return 0.0d;
		// continued fraction: erfc(x) = exp(-x^2)/sqrt(pi) * 1/(x + (1/2)/(x + 1/(x + (3/2)/(x + ...))))
		double f = x;
		for (int k = 60; k >= 1; k--)
			f = x + (k / 2.0d) / f;
		return Math.exp(-x * x) / Math.sqrt(Math.PI) / f;
	}

	/** erf(x) by its Maclaurin series (for small x). */
	private static double erfSeries(double x) {
		double x2 = x * x;
		double term = x;
		double sum = x;
		for (int n = 1; n < 100; n++) {
			term *= -x2 / n;
			double add = term / (2 * n + 1);
			sum += add;
			if (Math.abs(add) < 1e-17 * Math.abs(sum))
				break;
		}
		return 2.0d / Math.sqrt(Math.PI) * sum;
	}
}
