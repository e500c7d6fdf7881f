package emo.ss.model.format;

/**
 * A number as a whole part and a fraction whose denominator is bounded, as the "# ?/?" formats
 * show it (SpreadsheetNumberFormatter: "?" allows denominators up to 9, "??" up to 99 ...).
 */
public class EFraction {

	/** The whole part, with the sign of the value (the formatter shows its absolute value). */
	private double integerPart;
	private int numerator;
	private int denominator = 1;

	/**
	 * Splits value into its whole part and the fraction nearest to the rest whose denominator is
	 * at most max (the best rational approximation, through the continued fraction of the rest).
	 * Example: 2.3 with max 9 gives 2 and 2/7; 0.999 with max 9 rounds to 1/1 and is carried into
	 * the whole part, leaving 0/1.
	 */
	public void processFraction(double value, int max) {
		double whole = value < 0 ? Math.ceil(value) : Math.floor(value);
		double rest = Math.abs(value - whole);
		if (max < 1) {
			max = 1;
		}
		// Convergents p/q of rest; p0/q0 is the one before p1/q1.
		long p0 = 0, q0 = 1, p1 = 1, q1 = 0;
		double x = rest;
		while (true) {
			long a = (long) Math.floor(x);
			long q2 = q0 + a * q1;
			if (q2 > max) {
				break;
			}
			long p2 = p0 + a * p1;
			p0 = p1;
			q0 = q1;
			p1 = p2;
			q1 = q2;
			double frac = x - a;
			if (frac < 1e-12 || Math.abs(rest - (double) p1 / q1) < 1e-15) {
				break;
			}
			x = 1.0 / frac;
		}
		// The last semiconvergent within the bound may lie nearer than the last convergent.
		long k = (max - q0) / q1;
		long pb = p0 + k * p1, qb = q0 + k * q1;
		long p = p1, q = q1;
		if (qb > 0 && Math.abs(rest - (double) pb / qb) < Math.abs(rest - (double) p1 / q1)) {
			p = pb;
			q = qb;
		}
		if (p >= q) {
			whole += value < 0 ? -1 : 1;
			p = 0;
			q = 1;
		}
		integerPart = whole;
		numerator = (int) p;
		denominator = (int) q;
	}

	public double getIntegerPart() {
		return integerPart;
	}

	public int getNumerator() {
		return numerator;
	}

	/** The denominator (the callers' name). */
	public int getDemominator() {
		return denominator;
	}

	/**
	 * The fraction in lowest terms: {numerator, denominator}. 10/4 gives {5, 2}; 0/8 gives {0, 1}.
	 */
	public static int[] reduceFraction(int numerator, int denominator) {
		int a = Math.abs(numerator), b = Math.abs(denominator);
		while (b != 0) {
			int t = a % b;
			a = b;
			b = t;
		}
		if (a == 0) {
			return new int[] { numerator, denominator };
		}
		return new int[] { numerator / a, denominator / a };
	}
}
