/*
 * Builds a Font from a FontSpec's name and style at a truncated integer size, and keeps the first
 * Font built for each spec in a lazily created static Hashtable.
 */
package emo.n.cache;

import com.android.java.awt.Font;

import emo.n.model.FontSpec;

import java.util.Hashtable;

/**字体缓存类*/
public class FontFactory {

	private static Hashtable<FontSpec, Font> fontCache;
	
	public static Font getFont(FontSpec fontSpec, float size) {
		// The size is truncated, so 11.9 gives 11; the font built here is what gets returned.
		Font font = new Font(fontSpec.getFontName(), fontSpec.getStyle(), (int) size);
		if (fontCache == null) {
			fontCache = new Hashtable<FontSpec, Font>();
			fontCache.put(fontSpec, font);
		}
		// An existing entry is never replaced.
		if(fontCache.get(fontSpec) == null) {
			fontCache.put(fontSpec, font);
		}
		return font;
	}
}
