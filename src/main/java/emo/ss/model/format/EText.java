package emo.ss.model.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import emo.ss.formula2.NumberFormatter;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;

/**
 * The "General" number format at a width: the number's general text (NumberFormatter.format);
 * when its font's metrics are given (or the font it was made with) and that text is wider than the width, the number is shown
 * with fewer decimals, then in the exponent form with fewer digits, and as '#' when nothing fits.
 */
public class EText {

	private final CompositeFont font;
	private NumberResult result;

	public EText(CompositeFont font) {
		this.font = font;
	}

	/**
	 * Formats value in the general format; width is the room in pixels (0 or less: no limit, as
	 * without metrics). The format, style, digit, grouping and flag arguments of the number
	 * formats do not change the general text.
	 */
	public void formatResult(double value, String format, CompositeFont font, CompositeFontMetrics metrics,
			CharFormat style, int width, int minDigits, boolean grouping, int flags) {
		if (metrics == null && this.font != null)
			metrics = TextFontCache.getFontSetInfo(this.font);
		String text = NumberFormatter.format(value);
		int needed = metrics == null ? -1 : metrics.stringWidth(text);
		String shown = text;
		if (metrics != null && width > 0 && needed > width)
			shown = fit(value, metrics, width);
		result = new NumberResult(text, shown, null, needed);
	}

	public NumberResult getNumberResult() {
		return result;
	}

	private static String fit(double value, CompositeFontMetrics metrics, int width) {
		if (!Double.isNaN(value) && !Double.isInfinite(value) && value != 0.0d) {
			BigDecimal b = new BigDecimal(value).round(new MathContext(15, RoundingMode.HALF_UP));
			for (int scale = b.scale() - 1; scale >= 0; scale--) {
				BigDecimal r = b.setScale(scale, RoundingMode.HALF_UP);
				if (r.signum() == 0)
					break;
				String t = r.stripTrailingZeros().toPlainString();
				if (metrics.stringWidth(t) <= width)
					return t;
			}
			for (int decimals = 5; decimals >= 0; decimals--) {
				StringBuffer sb = new StringBuffer();
				if (value < 0)
					sb.append('-');
				NumberFormatter.appendFormatted(sb, value, 2, decimals, 0, 0, false);
				if (metrics.stringWidth(sb.toString()) <= width)
					return sb.toString();
			}
		}
		return ENumberFormat.hashes(metrics, width);
	}
}
