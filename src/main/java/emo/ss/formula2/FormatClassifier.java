/*
 * Maps a number-format specification string to an integer category code, returning 11 when no rule
 * matches. splitSections first cuts the string at unquoted semicolons. The number of sections, and
 * whether the second section is exactly "@", gate most of the rules. classify then tokenizes the
 * first section, or the whole string, with NumberFormatParser and turns the token types into an
 * int sequence. That sequence is compared with the fixed pattern arrays, grouped by length,
 * together with checks on token texts and on the raw text of the other sections. The pattern
 * arrays are shared but are only read.
 */
package emo.ss.formula2;

import emo.resource.object.ss.SSResourceObjectCons;

import java.util.Arrays;

public class FormatClassifier {

	// Token type sequences recognised by classify
	private static final int[] pattern01 = new int[] {28};
	/**
	 * Patterns 01 to 49 are used only in the branch where the first two token stacks are null and
	 * the third is present.
	 */
	private static final int[] pattern02 = new int[] {13};
	private static final int[] pattern03 = new int[] {12};
	private static final int[] pattern04 = new int[] {7};
	private static final int[] pattern05 = new int[] {3, 12};
	private static final int[] pattern06 = new int[] {3, 7};
	private static final int[] pattern07 = new int[] {7, 0};
	private static final int[] pattern08 = new int[] {7, 0, 8};
	private static final int[] pattern09 = new int[] {6, 0, 0};
	private static final int[] pattern10 = new int[] {8, 0, 7};
	private static final int[] pattern11 = new int[] {7, 0, 6};
	private static final int[] pattern12 = new int[] {6, 0, 7, 0};
	private static final int[] pattern13 = new int[] {7, 0, 8, 0};
	private static final int[] pattern14 = new int[] {3, 8, 0, 7};
	private static final int[] pattern15 = new int[] {3, 7, 0, 6};
	private static final int[] pattern16 = new int[] {7, 0, 0, 6};
	private static final int[] pattern17 = new int[] {6, 0, 7, 0, 8};
	private static final int[] pattern18 = new int[] {7, 0, 8, 0, 6};
	private static final int[] pattern19 = new int[] {26, 6, 0, 7, 0};
	private static final int[] pattern20 = new int[] {26, 7, 0, 8, 0};
	private static final int[] pattern21 = new int[] {8, 0, 7, 0, 6};
	private static final int[] pattern22 = new int[] {26, 3, 6, 0, 7, 0};
	private static final int[] pattern23 = new int[] {26, 3, 7, 0, 8, 0};
	private static final int[] pattern24 = new int[] {6, 0, 7, 0, 8, 0};
	private static final int[] pattern25 = new int[] {3, 8, 0, 7, 0, 6};
	private static final int[] pattern26 = new int[] {6, 0, 0, 0, 9, 0, 10};
	private static final int[] pattern27 = new int[] {26, 6, 0, 7, 0, 8, 0};
	private static final int[] pattern28 = new int[] {26, 3, 6, 0, 7, 0, 8, 0};
	private static final int[] pattern29 = new int[] {6, 0, 7, 0, 8, 0, 9, 0, 10};
	private static final int[] pattern30 = new int[] {3, 6, 0, 0, 0, 9, 0, 10, 0, 29};
	private static final int[] pattern31 = new int[] {6, 0, 7, 0, 8, 0, 9, 0, 10, 0, 29};
	private static final int[] pattern32 = new int[] {3, 6, 0, 7, 0, 8, 0, 9, 0, 10, 0, 29};
	private static final int[] pattern33 = new int[] {26, 28};
	private static final int[] pattern34 = new int[] {27, 28};
	private static final int[] pattern35 = new int[] {43, 28};
	private static final int[] pattern36 = new int[] {9, 0, 10};
	private static final int[] pattern37 = new int[] {9, 0, 10, 0};
	private static final int[] pattern38 = new int[] {9, 0, 10, 0, 11};
	private static final int[] pattern39 = new int[] {29, 9, 0, 10, 0};
	private static final int[] pattern40 = new int[] {9, 0, 10, 0, 29};
	private static final int[] pattern41 = new int[] {26, 9, 0, 10, 0};
	private static final int[] pattern42 = new int[] {3, 9, 0, 10, 0, 29};
	private static final int[] pattern43 = new int[] {9, 0, 10, 0, 11, 0};
	private static final int[] pattern44 = new int[] {26, 3, 9, 0, 10, 0};
	private static final int[] pattern45 = new int[] {26, 29, 9, 0, 10, 0};
	private static final int[] pattern46 = new int[] {29, 9, 0, 10, 0, 11, 0};
	private static final int[] pattern47 = new int[] {26, 3, 29, 9, 0, 10, 0};
	private static final int[] pattern48 = new int[] {9, 0, 10, 0, 11, 0, 29};
	private static final int[] pattern49 = new int[] {3, 9, 0, 10, 0, 11, 0, 29};
	/**
	 * Patterns 50 to 90 are used only in the other branch, against the tokens of the first stack
	 * followed by those of the second stack.
	 */
	private static final int[] pattern50 = new int[] {1, 5};
	private static final int[] pattern51 = new int[] {1, 0, 1};
	private static final int[] pattern52 = new int[] {1, 0, 1, 5};
	private static final int[] pattern53 = new int[] {0, 1};
	private static final int[] pattern54 = new int[] {3, 1};
	private static final int[] pattern55 = new int[] {0, 1, 5};
	private static final int[] pattern56 = new int[] {1, 0, 3};
	private static final int[] pattern57 = new int[] {3, 1, 5};
	private static final int[] pattern58 = new int[] {3, 0, 1};
	private static final int[] pattern59 = new int[] {0, 1, 0, 1};
	private static final int[] pattern60 = new int[] {1, 0, 3, 5};
	private static final int[] pattern61 = new int[] {1, 5, 0, 3};
	private static final int[] pattern62 = new int[] {3, 1, 0, 1};
	private static final int[] pattern63 = new int[] {3, 0, 1, 5};
	private static final int[] pattern64 = new int[] {1, 0, 1, 3};
	private static final int[] pattern65 = new int[] {0, 1, 0, 1, 5};
	private static final int[] pattern66 = new int[] {1, 0, 1, 0, 3};
	private static final int[] pattern67 = new int[] {3, 1, 0, 1, 5};
	private static final int[] pattern68 = new int[] {3, 0, 1, 0, 1};
	private static final int[] pattern69 = new int[] {1, 0, 1, 0, 3, 5};
	private static final int[] pattern70 = new int[] {1, 0, 1, 5, 0, 3};
	private static final int[] pattern71 = new int[] {3, 0, 1, 0, 1, 5};
	private static final int[] pattern72 = new int[] {1, 0};
	private static final int[] pattern73 = new int[] {1, 0, 1, 0};
	private static final int[] pattern74 = new int[] {5, 4, 1, 5};
	private static final int[] pattern75 = new int[] {5, 0, 4, 1, 5};
	private static final int[] pattern76 = new int[] {5, 3, 4, 1, 5};
	private static final int[] pattern77 = new int[] {5, 4, 1, 0, 1, 5};
	private static final int[] pattern78 = new int[] {5, 3, 0, 4, 1, 5};
	private static final int[] pattern79 = new int[] {5, 4, 1, 0, 3, 5};
	private static final int[] pattern80 = new int[] {5, 0, 4, 1, 0, 1, 5};
	private static final int[] pattern81 = new int[] {5, 4, 1, 5, 0, 3, 5};
	private static final int[] pattern82 = new int[] {5, 3, 4, 1, 0, 1, 5};
	private static final int[] pattern83 = new int[] {5, 4, 1, 0, 1, 3, 5};
	private static final int[] pattern84 = new int[] {5, 3, 0, 4, 1, 0, 1, 5};
	private static final int[] pattern85 = new int[] {5, 4, 1, 0, 1, 0, 3, 5};
	private static final int[] pattern86 = new int[] {5, 4, 1, 0, 1, 5, 0, 3, 5};
	private static final int[] pattern87 = new int[] {1, 0, 1, 25};
	private static final int[] pattern88 = new int[] {1, 0, 1, 25, 1};
	private static final int[] pattern89 = new int[] {1, 0, 1, 25, 0};
	private static final int[] pattern90 = new int[] {1, 0, 23, 1};

	/**
	 * Returns 0 for null and 11 by default; the other codes come from the rules below. For
	 * example, a three-section string returns 11 before any tokenizing, and a pattern match sets
	 * formatDef, which is then checked once more at the end.
	 */
	public static int classify(String specificationString) {
		if (specificationString == null) {
			return 0;
		}
		// Every path that matches no rule ends with this value.
		int formatDef = 11;
		String[] sections = splitSections(specificationString);
		// Three sections are never classified further; two or four sections, or none (null),
		// continue.
		if (sections != null && sections.length == 3) {
			return formatDef;
		}
		// "format;@": replace a temporary Chinese date format by its stored form
		if (sections != null && sections.length == 2 && sections[1].equals("@")) {
			// Walks the table from the last index down to 0. CHN_DATE_FORMAT must have an entry at
			// every index of TEMP_CHN_DATE_FORMAT, because the same index is read from it.
			int size = SSResourceObjectCons.TEMP_CHN_DATE_FORMAT.length;
			for (int i = size; i-- > 0;) {
				if (specificationString.equals(SSResourceObjectCons.TEMP_CHN_DATE_FORMAT[i])) {
					specificationString = SSResourceObjectCons.CHN_DATE_FORMAT[i];
					// Re-splitting keeps sections consistent with the replaced string, so the "@"
					// checks and sections[0] below refer to the new text.
					sections = splitSections(specificationString);
					break;
				}
			}
		}
		NumberFormatParser numberFormatParser = new NumberFormatParser();
		// Only the first section is tokenized; the remaining sections are inspected as raw strings
		// further down.
		TokenStack[] tokenStack = numberFormatParser.splitSections(sections == null ? specificationString : sections[0]);
		// Either the third token stack alone or the first two combined are classified
		if (tokenStack != null) {
			if (tokenStack[0] == null && tokenStack[1] == null) { // If the first two token stacks are null
				if (tokenStack[2] != null) {
					// The pattern holds only token types in order, so token texts must be tested
					// separately in the cases below.
					Token[] tokens = tokenStack[2].toArray();
					int size = tokenStack[2].size();
					int[] pattern = new int[size];
					for (int i = 0;i < size; i++) {
						pattern[i] = tokens[i].type;
					}
					// Lengths outside 1 to 12 match nothing and keep 11.
					switch (size) {
					case 1:
						if (Arrays.equals(pattern, pattern01)) {
							formatDef = 0;
						} else if (Arrays.equals(pattern, pattern02)) {
							formatDef = 9;
						} else if (Arrays.equals(pattern, pattern03) || (Arrays.equals(pattern, pattern04) && sections != null && sections.length == 2 && sections[1].equals("@"))) {
							formatDef = 4;
						}
						break;
					// The DBNum rule needs one of three type pairs plus a first-token text
					// starting with "DBNum"; the text "DBNum3" is excluded.
					case 2:
						if (Arrays.equals(pattern, pattern05) || Arrays.equals(pattern, pattern06) || (Arrays.equals(pattern, pattern07) && sections != null
								&& sections.length == 2 && sections[1].equals("@"))) {
							formatDef = 4;
						} else if ((Arrays.equals(pattern, pattern33) || Arrays.equals(pattern, pattern34) || Arrays.equals(pattern, pattern35))
								&& tokens[0].text.startsWith("DBNum") && !tokens[0].text.equals("DBNum3")) {
							formatDef = 10;
						}
						break;
					case 3:
						// From length 3 upward, each case requires exactly two sections with "@"
						// as the second section; otherwise the result stays 11.
						if (sections != null && sections.length == 2 && sections[1].equals("@")) {
							if (Arrays.equals(pattern, pattern08) || Arrays.equals(pattern, pattern09) || Arrays.equals(pattern, pattern10) || Arrays.equals(pattern, pattern11)) {
								formatDef = 4;
							} else if (Arrays.equals(pattern, pattern36)) {
								formatDef = 5;
							}
						}
						break;
					case 4:
						if (sections != null && sections.length == 2 && sections[1].equals("@")) {
							// These five patterns also need the fourth token's text to be "-" or
							// one of two other literal texts; any other separator leaves 11.
							if (Arrays.equals(pattern, pattern12) || Arrays.equals(pattern, pattern13) || Arrays.equals(pattern, pattern14) || Arrays.equals(pattern, pattern15) || Arrays.equals(pattern, pattern16)) {
								if (tokens[3].text.equals("-") || tokens[3].text.equals("\u65e5")
										|| tokens[3].text.equals("\u6708")) {
									formatDef = 4;
								}
							} else if (Arrays.equals(pattern, pattern37)) {
								formatDef = 5;
							}
						}
						break;
					case 5:
						if (sections != null && sections.length == 2 && sections[1].equals("@")) {
							if (Arrays.equals(pattern, pattern17) || Arrays.equals(pattern, pattern18) || Arrays.equals(pattern, pattern19) || Arrays.equals(pattern, pattern20)
									|| Arrays.equals(pattern, pattern21)) {
								// A single space as the second token's text blocks code 4 for
								// these five patterns.
								if (!" ".equals(tokens[1].text)) {
									formatDef = 4;
								}
							} else if (Arrays.equals(pattern, pattern38) || Arrays.equals(pattern, pattern39) || Arrays.equals(pattern, pattern40) || Arrays.equals(pattern, pattern41)) {
								formatDef = 5;
							}
						}
						break;
					case 6:
						if (sections != null && sections.length == 2 && sections[1].equals("@")) {
							if (Arrays.equals(pattern, pattern22) || Arrays.equals(pattern, pattern23) || Arrays.equals(pattern, pattern24) || Arrays.equals(pattern, pattern25)) {
								formatDef = 4;
							} else if (Arrays.equals(pattern, pattern42) || Arrays.equals(pattern, pattern43) || Arrays.equals(pattern, pattern44) || Arrays.equals(pattern, pattern45)) {
								formatDef = 5;
							}
						}
						break;
					case 7:
						if (sections != null && sections.length == 2 && sections[1].equals("@")) {
							if (Arrays.equals(pattern, pattern46) || Arrays.equals(pattern, pattern47) || Arrays.equals(pattern, pattern48)) {
								formatDef = 5;
							} else if (Arrays.equals(pattern, pattern26) || Arrays.equals(pattern, pattern27)) {
								formatDef = 4;
							}
						}
						break;
					case 8:
						if (sections != null && sections.length == 2 && sections[1].equals("@")) {
							if (Arrays.equals(pattern, pattern28)) {
								formatDef = 4;
							} else if (Arrays.equals(pattern, pattern49)) {
								formatDef = 5;
							}
						}
						break;
					case 9:
						if (sections != null && sections.length == 2 && sections[1].equals("@") && Arrays.equals(pattern, pattern29)) {
							formatDef = 4;
						}
						break;
					case 10:
						if (sections != null && sections.length == 2 && sections[1].equals("@") && Arrays.equals(pattern, pattern30)) {
							formatDef = 4;
						}
						break;
					case 11:
						if (sections != null && sections.length == 2 && sections[1].equals("@") && Arrays.equals(pattern, pattern31)) {
							formatDef = 4;
						}
						break;
					case 12:
						if (sections != null && sections.length == 2 && sections[1].equals("@") && Arrays.equals(pattern, pattern32)) {
							formatDef = 4;
						}
						break;
					}
				}
			} else if (tokenStack[2] == null) { // If the third token stack is null
				// Reached only when the third stack is null. The first two stacks are joined, left
				// first, into one token list.
				TokenStack leftParenthesisTokenStack = tokenStack[0];
				TokenStack ampersandTokenStack = tokenStack[1];
				int leftParenthesisSize = 0;
				Token[] leftParenthesisTokens = null;
				int[] pattern = null;
				// Without a second stack, this pattern, built from the first stack alone, is the
				// one that is matched.
				if (leftParenthesisTokenStack != null) {
					leftParenthesisTokens = leftParenthesisTokenStack.toArray();
					leftParenthesisSize = leftParenthesisTokenStack.size();
					pattern = new int[leftParenthesisSize];
					for (int i = 0; i < leftParenthesisSize; i++) {
						pattern[i] = leftParenthesisTokens[i].type;
					}
				}
				Token[] tokens;
				int size = 0;
				if (ampersandTokenStack != null) {
					// For example, 2 tokens in the first stack and 1 in the second give size 3,
					// with the second stack's token at index 2.
					size = ampersandTokenStack.size() + leftParenthesisSize;
					tokens = new Token[size];
					System.arraycopy(leftParenthesisTokens, 0, tokens, 0, leftParenthesisSize);
					for (int i = leftParenthesisSize; i < size; i++) {
						tokens[i] = ampersandTokenStack.toArray()[i - leftParenthesisSize];
					}
					pattern = new int[size];
					for (int i = 0; i < size; i++) {
						pattern[i] = tokens[i].type;
					}
				} else {
					tokens = leftParenthesisTokens;
					size = leftParenthesisSize;
				}
				// Sizes outside 1 to 9 keep 11.
				switch(size) {
				case 1:
					// The comparison ignores case, so the token text must be six zeros and nothing
					// else.
					if (tokens[0].text.equalsIgnoreCase("000000")) {
						formatDef = 10;
					} else if (tokens[0].text.equalsIgnoreCase("0_ ") || tokens[0].text.equalsIgnoreCase("###0_")) {
						if (sections != null) {
							boolean hasRedColor = false;
							// The second section is upper-cased and then searched for each
							// RED_ARRAY entry; the first hit ends the scan.
							for (int i = SSResourceObjectCons.RED_ARRAY.length; i-- > 0;) {
								if (sections[1].toUpperCase().contains(SSResourceObjectCons.RED_ARRAY[i])) {
									hasRedColor = true;
									break;
								}
							}
							// Code 1 needs two sections, with a '#' in the second section and
							// either a red entry or '(' in it.
							if (sections.length == 2 && sections[1].contains("#") && (hasRedColor || sections[1].indexOf('(') != -1)) {
								formatDef = 1;
							}
						}
					} else if (tokens[0].text.equalsIgnoreCase("###0")) {
						// "###0" gets 2 with no sections, with four sections, or with two sections
						// under the same red-or-parenthesis rule used for code 1.
						if (sections == null) {
							formatDef = 2;
						} else if (sections.length == 2) {
							boolean hasRedColor = false;
							for (int i = SSResourceObjectCons.RED_ARRAY.length; i-- > 0;) {
								if (sections[1].toUpperCase().contains(SSResourceObjectCons.RED_ARRAY[i])) {
									hasRedColor = true;
									break;
								}
							}
							if (sections[1].contains("#") && (hasRedColor || sections[1].indexOf('(') != -1)) {
								formatDef = 2;
							}
						} else if (sections.length == 4) {
							formatDef = 2;
						}
					}
					break;
				case 2:
					// Code 1 needs a '#' in the first token, or a space or ')' in the second
					// token.
					if (Arrays.equals(pattern, pattern50)) {
						if ((tokens[0].text.contains("#") || tokens[1].text.contains(" ") || tokens[1].text.contains(")"))) {
							formatDef = 1;
						}
					} else if (Arrays.equals(pattern, pattern53) || Arrays.equals(pattern, pattern54)) {
						// The first token's text is treated as the symbol to look up. With two
						// sections, that same text must also occur in the second section.
						String lang = tokens[0].text;
						if ((sections == null) || (sections.length == 1) || (sections.length == 2 && sections[1].contains(lang))) {
							boolean isCurrencyCode = false;
							// Without sections, the first four symbols are not accepted
							for (int i = SSResourceObjectCons.formatSym.length; i-- > (sections == null ? 4 : 1);) {
								if (lang.equals(SSResourceObjectCons.formatSym[i])) {
									isCurrencyCode = true;
									break;
								}
							}
							if (isCurrencyCode) {
								formatDef = 2;
							}
						}
					} else if (Arrays.equals(pattern, pattern72) && !tokens[0].text.startsWith("?")) {
						if (tokens[1].text.endsWith("%")) {
							formatDef = 6;
						}
					}
					break;
				case 3:
					if (Arrays.equals(pattern, pattern51)) {
						// A '#' before a "." token gives 2 under the red-or-parenthesis rule for
						// two sections, and unconditionally with four sections or none.
						if (tokens[0].text.contains("#") && tokens[1].text.equals(".")) {
							boolean hasRedColor = false;
							if (sections != null) {
								if (sections.length == 2) {
									for (int i = SSResourceObjectCons.RED_ARRAY.length; i-- > 0;) {
										if (sections[1].toUpperCase().contains(SSResourceObjectCons.RED_ARRAY[i])) {
											hasRedColor = true;
											break;
										}
									}
									if (sections[1].contains("#") && (hasRedColor || sections[1].indexOf('(') != -1)) {
										formatDef = 2;
									}
								} else if (sections.length == 4) {
									formatDef = 2;
								}
							} else {
								formatDef = 2;
							}
						} else if (tokens[0].text.contains("0") && tokens[1].text.equals(".") && sections != null && sections.length == 2) {
							formatDef = 1;
						}
					} else if (Arrays.equals(pattern, pattern55) || Arrays.equals(pattern, pattern56) || Arrays.equals(pattern, pattern57) || Arrays.equals(pattern, pattern58)) {
						// The quote test runs on the whole string, so any double quote anywhere,
						// even in a later section, blocks code 2.
						if (specificationString.indexOf('\"') == -1) {
							formatDef = 2;
						}
					}
					break;
				case 4:
					if (Arrays.equals(pattern, pattern52)) {
						// Three sections already returned early, so only two sections or none can
						// pass the length test here.
						if (tokens[0].text.contains("#") || tokens[3].text.contains(" ") || tokens[3].text.contains(")")) {
							if (sections == null || sections.length <= 2) {
								formatDef = 1;
							}
						}
					} else if (Arrays.equals(pattern, pattern59)) {
						String lang = tokens[0].text;
						// Same symbol lookup as the two-token case, but it always skips only index
						// 0 and always requires two sections.
						if (sections != null && sections.length == 2 && (sections[1].indexOf(lang) != -1)) {
							boolean isCurrencyCode = false;
							for (int i = SSResourceObjectCons.formatSym.length; i-- > 1;) {
								if (lang.equals(SSResourceObjectCons.formatSym[i])) {
									isCurrencyCode = true;
									break;
								}
							}
							if (isCurrencyCode) {
								formatDef = 2;
							}
						}
					} else if (Arrays.equals(pattern, pattern60) || Arrays.equals(pattern, pattern61) || Arrays.equals(pattern, pattern62) || Arrays.equals(pattern, pattern63) || Arrays.equals(pattern, pattern64)) {
						if (specificationString.indexOf('\"') == -1) {
							formatDef = 2;
						}
					} else if (Arrays.equals(pattern, pattern74)) {
						// Code 3 needs a leading " " or "-" token and an '&' inside the fourth
						// token's text.
						if ((" ".equals(tokens[0].text)) || "-".equals(tokens[0].text)) {
							if (tokens[3].text.indexOf('&') != -1) {
								formatDef = 3;
							}
						}
					} else if (Arrays.equals(pattern, pattern73)) {
						// Excludes a first token starting with "#"; the fourth token must end with
						// "%".
						if (!tokens[0].text.startsWith("#")) {
							if (tokens[3].text.endsWith("%")) {
								formatDef = 6;
							}
						}
					} else if (Arrays.equals(pattern, pattern87)) {
						// pattern87 is accepted on the type sequence alone, with no text check.
						formatDef = 7;
					} else if (Arrays.equals(pattern, pattern90)) {
						// "00" is compared ignoring case.
						if (tokens[3].text.equalsIgnoreCase("00")) {
							formatDef = 8;
						}
					}
					break;
				case 5:
					if (Arrays.equals(pattern, pattern65) || Arrays.equals(pattern, pattern66) || Arrays.equals(pattern, pattern67) || Arrays.equals(pattern, pattern68)) {
						if (specificationString.indexOf('\"') == -1) {
							formatDef = 2;
						}
					} else if (Arrays.equals(pattern, pattern75) || Arrays.equals(pattern, pattern76)) {
						// For patterns 75 to 86, the first token's text must be exactly " " or
						// "-".
						if (" ".equals(tokens[0].text) || "-".equals(tokens[0].text)) {
							formatDef = 3;
						}
					} else if (Arrays.equals(pattern, pattern88) || Arrays.equals(pattern, pattern89)) {
						// Code 7 is refused only when both the third and the fifth token texts are
						// "??"; one of them alone still passes.
						if (!("??".equals(tokens[2].text) && "??".equals(tokens[4].text))) {
							formatDef = 7;
						}
					}
					break;
				case 6:
					if (Arrays.equals(pattern, pattern69) || Arrays.equals(pattern, pattern70) || Arrays.equals(pattern, pattern71)) {
						if (specificationString.indexOf('\"') == -1) {
							formatDef = 2;
						}
					} else if (Arrays.equals(pattern, pattern77) || Arrays.equals(pattern, pattern78) || Arrays.equals(pattern, pattern79)) {
						if (" ".equals(tokens[0].text) || "-".equals(tokens[0].text)) {
							formatDef = 3;
						}
					}
					break;
				case 7:
					if (Arrays.equals(pattern, pattern80) || Arrays.equals(pattern, pattern81) || Arrays.equals(pattern, pattern82) || Arrays.equals(pattern, pattern83)) {
						if (" ".equals(tokens[0].text) || "-".equals(tokens[0].text)) {
							// For example, a first section "#,##0.00" counts 2 zeros after ".0",
							// and a third section "-??" counts 2 question marks, so 3 is set.
							if (sections !=null && sections.length == 4 && countChar(sections[0], '0', true) == countChar(sections[2], '?', false)) { // The decimal places must match the '?' count of the third section
								formatDef = 3;
							}
						}
					}
					break;
				case 8:
					if (Arrays.equals(pattern, pattern84) || Arrays.equals(pattern, pattern85)) {
						if (" ".equals(tokens[0].text) || "-".equals(tokens[0].text)) {
							formatDef = 3;
						}
					}
					break;
				case 9:
					// The longest pattern; the same leading " " or "-" rule applies.
					if (Arrays.equals(pattern, pattern86) && (" ".equals(tokens[0].text) || "-".equals(tokens[0].text))) {
						formatDef = 3;
					}
					break;
				}
			}
		}
		// A result of 2 is kept only when splitSections found sections; with no unquoted semicolon
		// it falls back to 11. Every other result is returned as is.
		if ((formatDef != 2 || sections != null)) {
			return formatDef;
		}
		return 11;
	}

	/**
	 * Counts ch in str. In decimal mode the count starts at the character after the first ".0". If
	 * ".0" is absent, indexOf gives -1, end becomes 0, and the whole string is counted.
	 */
	private static int countChar(String str, char ch, boolean isDecimal) {
		int count = 0;
		int start = 0;
		int decimalPointPos = str.indexOf(".0");
		// For "0.00_ ", indexOf gives 1 and end is 2, so indices 2 to 5 are scanned and the count
		// of '0' is 2.
		int end = decimalPointPos + 1; // Start of the decimal places
		if (isDecimal) {
			// The loop tests i before decrementing, so the indices visited are length-1 down to
			// end inclusive.
			for (int i = str.length(); i-- > end;) {
				if (str.charAt(i) == ch) {
					count ++;
				}
			}
			return count;
		}
		for (int i = str.length(); i-- > start;) { // Count over the whole string
			if (str.charAt(i) == ch) {
				count ++;
			}
		}
		return count;
	}

	/**
	 * Splits at unquoted semicolons into 2, 3 or 4 strings, in order of appearance. It returns
	 * null when there is no such semicolon, when there are four or more, or when the end-position
	 * check fails. For example, "0;;" gives "0", "" and "".
	 */
	public static String[] splitSections(String specificationString) {
		// Null input gives null, never an exception, so callers must handle a null result as "no
		// sections".
		if (specificationString == null || !SpreadsheetNumberFormatter.isUnquotedAt(specificationString, specificationString.length())) {
			return null;
		}
		String[] sections = null;
		int sectionBeginChar = 0;
		int sectionEndChar = -1;
		int count = 0; // Records the number of semicolons
		int sectionBoundaryChar1 = -1; // Records the boundary character position of the first section
		int sectionBoundaryChar2 = -1; // Records the boundary character position of the second section
		int sectionBoundaryChar3 = -1; // Records the boundary character position of the third section
		// Only semicolons for which isUnquotedAt reports true are counted as separators.
		for (int i = 0; i < specificationString.length(); i++) {
			if (specificationString.charAt(i) == ';' && SpreadsheetNumberFormatter.isUnquotedAt(specificationString, i)) {
				count ++;
			}
			// count is raised on the semicolon itself, so each boundary records the index of the
			// first, second or third separator.
			switch (count) {
			case 0:
				continue;
			case 1: // Record the first part, boundary of the 2 parts
				if (sectionBoundaryChar1 == -1) {
					sectionBoundaryChar1 = i;
				}
				break;
			case 2: // Record the first, second part, boundary of the 3 parts
				if (sectionBoundaryChar2 == -1) {
					sectionBoundaryChar2 = i;
				}
				break;
			case 3: // Record the first, second, third part, boundary of the 4 parts
				if (sectionBoundaryChar3 == -1) {
					sectionBoundaryChar3 = i;
				}
				break;
			}
		}
		// With no counted semicolon, or four or more, no case applies and the result stays null.
		switch (count) {
		case 1:
			sectionEndChar = sectionBoundaryChar1;
			// For "#,##0;-#,##0" the boundary is 5, giving "#,##0" and "-#,##0".
			String section01 = specificationString.substring(sectionEndChar + 1, specificationString.length());
			int beginChar = sectionBeginChar;
			int endChar = sectionEndChar;
			String section00 = specificationString.substring(beginChar, endChar);
			sections = new String[2];
			sections[0] = section00;
			sections[1] = section01;
			break;
		case 2:
			sectionBeginChar = sectionBoundaryChar1 + 1;
			sectionEndChar = sectionBoundaryChar2;
			String section10 = specificationString.substring(sectionEndChar + 1, specificationString.length());
			String section11 = specificationString.substring(sectionBeginChar, sectionEndChar);
			sections = new String[3];
			// Section 0 runs up to the first separator, and section 1 lies strictly between the
			// first and the second separator.
			sections[0] = specificationString.substring(0, sectionBoundaryChar1);
			sections[1] = section11;
			sections[2] = section10;
			break;
		case 3:
			sectionBeginChar = sectionBoundaryChar2 + 1;
			sectionEndChar = sectionBoundaryChar3;
			String section20 = specificationString.substring(sectionEndChar + 1, specificationString.length());
			String section21 = specificationString.substring(sectionBeginChar, sectionEndChar);
			// The four sections are cut at the three recorded boundaries, each excluding its
			// semicolon, and stored left to right.
			String section22 = specificationString.substring(sectionBoundaryChar1 + 1, sectionBoundaryChar2);
			sections = new String[4];
			sections[0] = specificationString.substring(0, sectionBoundaryChar1);
			sections[1] = section22;
			sections[2] = section21;
			sections[3] = section20;
		}
		return sections;
	}
}
