package emo.core.shared;

import com.android.java.awt.Color;

import emo.ebeans.Theme;

/**
 * Defaults of the text layout and its drawing that no document setting supplies. The code gives
 * none of these values; each is the one its use needs (listed in the area notes):
 * <ul>
 * <li>altMarkColor: the colour of the second pass DecoratedGraphics draws over bold text while it
 * is shadowed; the overlay colour of the theme, as the pass over other text
 * (Theme.overlayColor).</li>
 * <li>maxLineWidth: the width a run that no longer fits its line may take when it is laid out
 * anyway (LineLayout); the width LineLayout gives a run with no limit, 10000.</li>
 * <li>startPunctuation, endPunctuation: the characters a line may not start or end with until the
 * document's own lists are read (LayoutStateUpdater.updatePunctuation); none.</li>
 * <li>whiteReplacement: the colour ColorPaint (the one-colour drawing, grey in revision comments)
 * draws white in, where every other colour takes its fixed colour; white itself, so white text
 * and fills stay white.</li>
 * </ul>
 */
public final class DirNode {

	public static final Color altMarkColor = Theme.overlayColor;

	public static final float maxLineWidth = 10000.0F;

	public static final String startPunctuation = "";

	public static final String endPunctuation = "";

	public static final Color whiteReplacement = Color.white;

	private DirNode() {
	}
}
