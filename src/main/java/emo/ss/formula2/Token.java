package emo.ss.formula2;

/**
 * A token of an input or formula text as the parsers of this package cut it: its type code and
 * its text.
 */
final class Token {
	short type;
	String text;

	Token() {
	}

	Token(short type, String text) {
		this.type = type;
		this.text = text;
	}
}
