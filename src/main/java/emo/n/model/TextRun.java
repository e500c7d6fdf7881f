/*
 * Element that draws a run of characters one glyph at a time. paint saves the graphics transform,
 * color, clip and antialias hint, and moves to the element's bounds. It then picks a font from the
 * document's style cache by variant, with a fallback chain through FontMatcher, places each
 * character by adding advances to the offsets, and restores the saved state. Availability is
 * checked against the static availableFamilies set, which FontMatcher also reads.
 */
package emo.n.model;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.geom.AffineTransform;

import emo.ebeans.Theme;
import emo.n.cache.FontFactory;
import emo.text.font.FontFallback;
import emo.text.font.FontFileParseKit;

import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.RenderingHints;
import unnamed.Shape2;

/**文本的字符单元类*/
public class TextRun extends Element2 {

	/**
	 * Built once at class load from the parsed family names; being sorted, first() returns the
	 * lowest name.
	 */
	public static java.util.TreeSet availableFamilies = new java.util.TreeSet<Object>(FontFileParseKit.getFamilyNames());
	/**
	 * Fixed at class load; when true, the fallback skips resolve and takes the first family.
	 */
	private static boolean rtlEnabled = Theme.horizontalSign == 1;
	
	/**
	 * Source of the font size: paint rounds this field, not its scale argument, so 11.5 gives 12.
	 */
	private float scale;
	private char[] text;
	
	private float[] advancesX;
	private float offsetX;

	private float[] advancesY;
	private float offsetY;
	
	private int variant;
	private Boolean bold;
	private Boolean italic;
	
	private Document2 model;
	
	public TextRun(Document2 model) {
		this.model = model;
	}
	
	private void drawGlyph(Graphics2D g2d, boolean accented, float pt, 
			Font font, boolean alterd) {
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public void paint(Graphics2D g2d, float scale) {
		// Hidden runs and null or empty text draw nothing and leave the graphics state untouched.
		if (!isVisible() || text == null || text.length <= 0) {
			return;
		}
		AffineTransform backupTransform = g2d.getTransform();
		Color backupColor = g2d.getColor();
		Shape2 backupClip = (Shape2)GraphicsState.getClip(g2d);
		g2d.scale(scale, scale);
		// Decided once from the first character and applied to the whole run.
		boolean accented = FontFallback.isHighPriorityLetter(text[0]);
		boolean arabic = FontFallback.isArabicChar(text[0]);
		Bounds b = getBounds();
		// Rounds by adding 0.5 and truncating, so left 10.4 gives 10 and 10.5 gives 11; the clip
		// is applied in the scaled space.
		g2d.clipRect((int)(b.getLeft() + 0.5), 
				(int)(b.getTop() + 0.5), 
				(int)(b.getWidth() + 0.5), 
				(int)(b.getHeight() + 0.5));
		if (getColor() == null) {
			g2d.setColor(Color.BLACK);
		} else {
			g2d.setColor(getColor());
		}
		// Glyph positions below are relative to the bounds' top-left corner and then pass through
		// the element transform.
		g2d.translate((int)(b.getLeft() + 0.5), (int)(b.getTop() + 0.5));
		AffineTransform transform = getTransform();
		if (transform != null) {
			g2d.transform(transform);
		}
		// The cache must hold a spec for this variant. The shared cached object is edited in
		// place, so style and family changes persist for other runs using it.
		FontSpec fontSpec = model.getStyleCache().get(getVariant());
		// Style is reset first because the bold and italic setters only OR bits in; a null flag
		// leaves its bit clear.
		fontSpec.setStyle(0);
		if (bold != null) {
			fontSpec.setBold(bold);
		}
		if (italic != null) {
			fontSpec.setItalic(italic);
		}
		if (fontSpec.getFamilyName() == null 
				&& fontSpec.getFontName() != null) {
			fontSpec.setFamilyName(fontSpec.getFontName());
		}
		// Dialog is accepted without being listed in availableFamilies.
		if (fontSpec.getFamilyName() == null || (!availableFamilies.contains(fontSpec.getFamilyName()) && !"Dialog".equals(fontSpec.getFamilyName()))) {
			if (fontSpec.getFontName() != null && availableFamilies.contains(fontSpec.getFontName())) {
				fontSpec.setFamilyName(fontSpec.getFontName());
			} else {
				FontMatcher fontMatcher = FontMatcher.getInstance();
				// resolve needs a font name, so a spec without one takes the first family too.
				if (rtlEnabled || fontSpec.getFontName() == null) {
					fontSpec = fontMatcher.firstAvailable(fontSpec);
				} else {
					// Matcher results are new specs, so the cached entry keeps its earlier name.
					fontSpec = fontMatcher.resolve(fontSpec);
					if (fontSpec.getFamilyName() == null || !availableFamilies.contains(fontSpec.getFamilyName())) {
						fontSpec = fontMatcher.firstAvailable(fontSpec);
					}
				}
			}
		}
		
		g2d.setFont(FontFactory.getFont(fontSpec, (int)(this.scale + 0.5)));
		// Compares the family name's hash with a fixed value; on a match, the characters 4 and 7
		// are flagged for drawGlyph.
		boolean alterd = g2d.getFont().getFamily().hashCode() == 746792;
		int len = this.text.length;
		float x = offsetX;
		float y = offsetY;
		Object backupHint = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Glyph i sits at the offset plus advances 0..i-1, so offsetX 2 with advances {5, 6} gives
		// x of 2, 7 and 13. A null array keeps every glyph at the offset; a non-null one needs at
		// least len - 1 entries.
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				x += advancesX != null ? advancesX[i -1]: 0;
				y += advancesY != null ? advancesY[i -1]: 0;
			}
			boolean f = false;
			if (alterd) {
				if (text[i] == '4' || text[i] == '7') {
					f = true;
				}
			}
			drawGlyph(g2d, accented, (int)(this.scale + 0.5), g2d.getFont(), f);
			
			if (accented) {
				g2d.drawChars(text, i, 1, (int)(x + 0.5), (int)(y + 0.5));
			} else if (arabic) {
				// Arabic glyphs round x with -0.5 instead, so x 7.3 lands on 6 rather than 7.
				g2d.drawChars(text, i, 1, (int)(x - 0.5), (int)(y + 0.5));
				
			} else {
				g2d.drawChars(text, i, 1, (int)(x + 0.5), (int)(y + 0.5));
			}
		}
		// When no earlier hint was set, none is restored and antialiasing stays on.
		if (backupHint != null) {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, backupHint);
		}
		// Restores the state saved at the start, transform first.
		g2d.setTransform(backupTransform);
		GraphicsState.setClip(g2d, backupClip);
		g2d.setColor(backupColor);
	}
	
	public void setBold(Boolean bold) {
		this.bold = bold;
	}
	
	public void setText(char[] text) {
		this.text = text;
	}
	
	public void setItalic(Boolean italic) {
		this.italic = italic;
	}

	public void setAdvancesX(float[] advanceX) {
		this.advancesX = advanceX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public void setAdvancesY(float[] advanceY) {
		this.advancesY = advanceY;
	}
	
	public void setVariant(int variant) {
		this.variant = variant;
	}
	
	public int getVariant() {
		return this.variant;
	}
}
