package emo.common.consts.bullet;

/**
 * Names of the slide bullets' automatic numbering schemes, as a presentation file names them
 * (the buAutoNum type, ST_TextAutonumberScheme). SheetFormatHelper.setFormatByName compares a
 * scheme name with them; the formats its branches give fix the order: (a), (A), a), A), a., A.,
 * (1), 1), 1., 1, (i), (I) ... which is the schema type's own order.
 */
public final class PPTConst {

	private PPTConst() {
	}

	/** ST_TextAutonumberScheme, 41 schemes, in schema order. */
	public static final String[] BULLET_NAMES = { "alphaLcParenBoth", "alphaUcParenBoth", "alphaLcParenR",
			"alphaUcParenR", "alphaLcPeriod", "alphaUcPeriod", "arabicParenBoth", "arabicParenR", "arabicPeriod",
			"arabicPlain", "romanLcParenBoth", "romanUcParenBoth", "romanLcParenR", "romanUcParenR", "romanLcPeriod",
			"romanUcPeriod", "circleNumDbPlain", "circleNumWdBlackPlain", "circleNumWdWhitePlain", "arabicDbPeriod",
			"arabicDbPlain", "ea1ChsPeriod", "ea1ChsPlain", "ea1ChtPeriod", "ea1ChtPlain", "ea1JpnChsDbPeriod",
			"ea1JpnKorPlain", "ea1JpnKorPeriod", "arabic1Minus", "arabic2Minus", "hebrew2Minus", "thaiAlphaPeriod",
			"thaiAlphaParenR", "thaiAlphaParenBoth", "thaiNumPeriod", "thaiNumParenR", "thaiNumParenBoth",
			"hindiAlphaPeriod", "hindiNumPeriod", "hindiNumParenR", "hindiAlpha1Period" };
}
