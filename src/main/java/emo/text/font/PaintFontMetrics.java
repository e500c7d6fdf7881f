/*
 * Computes AWT-style font metrics from an Android Paint set up for the font's family, style and
 * size. Sizes under 100 are measured at 100 times their size, and the metric getters and width
 * methods divide that factor back out, so small sizes keep fractional precision in the paint's
 * measurements. Character widths are multiplied by the font transform's x scale; vertical metrics
 * are not.
 */
package emo.text.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.geom.AffineTransform;

public class PaintFontMetrics extends FontMetrics
{
	private float ascent, descent, leading, maxAscent, maxDescent, maxAdvance;
	public Paint paint;
	private int[] widths;
	private Font font;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private float[] widthBuffer = new float[1];
	private float scaleFactor = 100.0f;
	private boolean scaled = false;
	
	public PaintFontMetrics(Font fnt)
	{
		super(fnt);
		this.font = fnt;
		this.paint = new Paint();
		
		// Example: a 12-point font gets text size 1200. A char measured 660 wide then reports 6.6,
		// which charWidth truncates to 6.
		float size = Math.abs(fnt.getSize());
		if(size < 100f)
		{
			size *= scaleFactor;
			scaled = true;
		}
		
		paint.setTextSize(size);
		
		int style = fnt.getStyle();
		Typeface typeface = TextFontCache.getTypeface(fnt.getFamily(), style);
		paint.setTypeface(typeface);

		int mstyle = typeface.getStyle(); // 实际的style
		// When the resolved typeface lacks requested style bits, the missing bits are simulated:
		// fake bold for bold, a -0.2 skew for italic, and both for bold italic.
		if (style != mstyle)
		{
			if ((style & ~mstyle) == Typeface.BOLD)

				paint.setFakeBoldText(true);

			else if ((style & ~mstyle) == Typeface.BOLD_ITALIC)
			{

				paint.setFakeBoldText(true);
				paint.setTextSkewX(-0.2f);

			}
			else if ((style & ~mstyle) == Typeface.ITALIC)

				paint.setTextSkewX(-0.2f);
		}

		// Paint reports ascent as a negative value above the baseline, so it is negated into a
		// positive distance.
		ascent = -paint.ascent();
		descent = paint.descent();
		leading = paint.getFontMetricsInt().leading;

		AffineTransform tf = fnt.getTransform();
		// Only a non-identity transform replaces the default scales of 1.
		if (!tf.isIdentity())
		{
			scaleX = (float) tf.getScaleX();
			scaleY = (float) tf.getScaleY();
		}
		
		maxAscent = ascent;
		maxDescent = descent;
	}

	private float measureWidth(char charAt)
	{
		char[] chars = { charAt };
		widthBuffer[0] = 0;
		paint.getTextWidths(chars, 0, 1, widthBuffer);
		widthBuffer[0] = scaled ? widthBuffer[0]/scaleFactor : widthBuffer[0];
		return widthBuffer[0];
	}

	@Override
	public int charWidth(char ch)
	{
		return (int)(measureWidth(ch) * scaleX);
	}

	@Override
	public int charWidth(int ch)
	{
		float w = paint.measureText(new String(Character.toChars(ch)));
		w = scaled ? w/scaleFactor : w;
		return (int) (w * scaleX);
	}

	@Override
	public int getAscent()
	{
		return (int) (scaled ? ascent/scaleFactor : ascent);
	}

	@Override
	public int getDescent()
	{
		return (int) (scaled ? descent/scaleFactor : descent);
	}

	@Override
	public int getLeading()
	{
		return (int) (scaled ? leading/scaleFactor : leading);
	}

	@Override
	public int getMaxAdvance()
	{
		return (int) (scaled ? maxAdvance/scaleFactor : maxAdvance);
	}

	@Override
	public int getMaxAscent()
	{
		return (int) (scaled ? maxAscent/scaleFactor : maxAscent);
	}

	@Override
	public int getMaxDescent()
	{
		return (int) (scaled ? maxDescent/scaleFactor : maxDescent);
	}

	@Override
	public int[] getWidths()
	{
		return widths;
	}

	@Override
	public int stringWidth(String string)
	{
		float width = 0;
		for (int i = 0; i < string.length(); i++)
			width += measureWidth(string.charAt(i));
		return (int) (width * scaleX);
	}

}
