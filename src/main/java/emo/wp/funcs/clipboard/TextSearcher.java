package emo.wp.funcs.clipboard;

import emo.fc.attr.NumberParser;
import emo.text.font.FontFallback;

public class TextSearcher {

	private EditorHost text;
	private String pattern = "";
	private boolean caseSensitive = false;
	private boolean wholeWord = false;
	private boolean ignoreWidth;
	private boolean regexMode;
	private boolean skipIgnorable;
	private long matchEnd;
	private boolean skipNext;

	public TextSearcher(EditorHost text, boolean ignoreWidth) {
		this(ignoreWidth);
		this.text = text;
	}

	public TextSearcher(boolean ignoreWidth) {
		this.ignoreWidth = !ignoreWidth;
		regexMode = false;
		skipIgnorable = false;
	}

	private long matchForward(long start, long end, boolean ignoreWidth) {
		long find = start - 1;
		int pos = 0;
		int patternLen = pattern.length();
		int spTextPos = 0;
		int spCharPos = 0;
		long skip = 0;
		if (text.gotoLeaf(start) && text.gotoParagraph(start)) {
			long leafStart = text.getParagraphEnd();
			long leafEnd = text.getLeafEndPos();
			boolean hidden = text.isCurrentHidden();
			int leafLen = text.getCurrentLength();
			char[] textChar = text.getCurrentChars();
			while (start < end) {
				find += 1 + skip;
				int charPos;
				if (text instanceof CaretNavigator && find < text.getLeafStartPos()) {
					if (leafEnd != ((CaretNavigator)text).getLeafEnd(find)) {
						leafEnd = ((CaretNavigator)text).getLeafEnd(find);
						hidden = ((CaretNavigator)text).isHidden(find);
						leafLen = (int) ((CaretNavigator)text).getLeafLength(find);
						textChar = ((CaretNavigator)text).getCharsAt(find);
					}
					charPos = (int) (find - ((CaretNavigator)text).getLeafStart(find));
				} else {
					charPos = (int) (find - text.getLeafStartPos());
				}
				skip = 0;
				start = find;
				pos = 0;
				while (pos < patternLen) {
					if (start >= end)
						return -1;
					// keep the paragraph cursor on the paragraph that holds start (leafStart is its bound)
					if (start >= leafStart && text.nextParagraph()) {
						leafStart = text.getParagraphEnd();
					}
					if (start >= leafEnd || charPos >= leafLen) {
						while (start >= text.getLeafEndPos()) {
							if (!text.nextLeaf())
								return -1;
						}
						leafEnd = text.getLeafEndPos();
						hidden = text.isCurrentHidden();
						leafLen = text.getCurrentLength();
						textChar = text.getCurrentChars();
						charPos = 0;
					}
					char sp1 = pattern.charAt(pos);
					char sp2 = textChar[charPos];
					if (!caseSensitive && !regexMode)
						sp2 = Character.toUpperCase(sp2);
					skipNext = false;
					if (!ignoreWidth) {
						if (sp1 == sp2) {
							pos++;
							start++;
							charPos++;
							continue;
						}
						if (CellInfo.isComposable(sp1)) {
							if (pos + 1 < patternLen) {
								sp1 = pattern.charAt(pos + 1);
								sp1 = CellInfo.composeChar(pattern.charAt(pos), sp1, true);
							} else {
								sp1 = CellInfo.composeChar(pattern.charAt(pos), pattern.charAt(pos), true);
							}
							spTextPos = 1;
						}
						if (CellInfo.isComposable(sp2)) {
							char nextChar = textChar[charPos + 1 < leafLen ? charPos + 1 : charPos];
							if (!caseSensitive && !regexMode)
								nextChar = Character.toUpperCase(nextChar);
							sp2 = CellInfo.composeChar(sp2, nextChar, true);
							spCharPos = 1;
						}
					}
					// neither a plain match nor a control code of the pattern that accepts sp2
					if (sp1 != sp2 && (sp1 != '\r' || sp2 != '\r' && sp2 != '\n') && sp1 != '\u0015'
							&& (sp1 != '\u0016' || !CellInfo.isDigitClass(sp2))
							&& (sp1 != '\u0017' || !CellInfo.isLetterClass(sp2))
							&& (sp1 != '\u0001' && sp1 != '\u0005' && sp1 != '\u0006' || sp2 != '\b')) {
						if (sp1 == '\u0018' && sp2 == ' ') {
							while (sp2 == ' ') {
								start++;
								charPos++;
								if (start == end)
									break;
								sp2 = text.getCharAt(start);
								if (!caseSensitive && !regexMode)
									sp2 = Character.toUpperCase(sp2);
							}
							pos++;
							spCharPos = spTextPos = 0;
							continue;
						} else if (sp1 == '\u0003') {
							long ll = 0;
							if (text instanceof CaretNavigator)
								ll = ((CaretNavigator)text).getTextSpanLength(start, true);
							if (ll != 0) {
								start += ll;
								pos++;
								spCharPos = spTextPos = 0;
								charPos += ll;
								continue;
							} else {
								start++;
								charPos++;
							}
						} else if (!skipIgnorable && hidden) {
							skip += text.getCurrentLength();
							start += text.getCurrentLength();
							charPos += text.getCurrentLength();
							continue;
						} else {
							start++;
							charPos++;
							spCharPos = spTextPos = 0;
						}
					} else {
						if (hidden) {
							start++;
							charPos++;
						} else if (skipIgnorable && text instanceof CaretNavigator
								&& ((CaretNavigator)text).isChineseBoundary(find, true)) {
							start++;
							charPos++;
						} else if (sp1 == '\u0015' && sp2 == '\b'
								&& text instanceof CaretNavigator
								&& ((CaretNavigator)text).isShapeChar(sp1, start)) {
							start++;
							charPos++;
						} else {
							if (sp1 == '\r' && (sp2 == '\r' || sp2 == '\n')) {
								if (text instanceof CaretNavigator && ((CaretNavigator)text).isHiddenLeaf(start)) {
									start++;
									charPos++;
									break;
								} else if (pos < patternLen - 1 && start < end - 1
										&& text instanceof CaretNavigator && ((CaretNavigator)text).isLeafBoundary(start)) {
									start++;
									charPos++;
									break;
								}
							}
							if (sp1 != '\u0001' && sp1 != '\u0005' && sp1 != '\u0006' || sp2 != '\b'
									|| !(text instanceof CaretNavigator)
									|| !((CaretNavigator)text).isShapeChar(sp1, start)) {
								if (skipNext) {
									pos += spTextPos != 0 ? 1 : 0;
									start += spCharPos != 0 ? 1 : 0;
									charPos += spCharPos != 0 ? 1 : 0;
								}
								start++;
								spCharPos = spTextPos = 0;
								pos++;
								charPos++;
								continue;
							}
							start++;
							charPos++;
						}
					}
					break;
				}
				if (pos == patternLen) {
					matchEnd = start;
					if (text instanceof CaretNavigator)
						find += ((CaretNavigator)text).isHidden(find) ? ((CaretNavigator)text).getLeafLength(find) : 0;
					return find;
				}
			}
		}
		return -1;
	}

	private boolean isWordBoundary(long pos) {
		boolean leftBoundary = true; // start by default
		long matchStart = pos - 1;
		long matchEnd = pos + pattern.length();
		if (matchStart >= text.getDocument().getAreaStartOffset(pos)) {
			char ch = text.getCharAt(matchStart);
			leftBoundary = Character.isLetterOrDigit(ch) && (ch > 0x9fa5 || ch < 0x4e00) ? false : true;
		}
		long leafLength = text.getCurrentLength();
		long docLength = text instanceof CaretNavigator ? ((CaretNavigator)text).getDocLength(pos) : leafLength;
		boolean rightBoundary = true; // end by default
		if (matchEnd < docLength + text.getDocument().getAreaStartOffset(pos)) {
			char ch = text.getCharAt(matchEnd);
			rightBoundary = Character.isLetterOrDigit(ch) && (ch > 0x9fa5 || ch < 0x4e00) ? false : true;
		}
		return !leftBoundary ? false : !rightBoundary ? false : true;
	}

	private boolean matchBracket(String bracket, char sp2) {
		boolean match = false;
		int length = bracket.length();
		if (bracket.charAt(0) == '!') {
			// negated set: matches when sp2 is none of the listed chars or ranges
			char sp3 = 0;
			char sp4 = 0;
			for (int i = 1; i < length; i++) {
				char ch = bracket.charAt(i);
				if (ch == sp2 || ch == '\r' && (sp2 == '\r' || sp2 == '\n')
						|| sp4 == '-' && sp2 >= sp3 && sp2 <= ch) {
					return match;
				}
				sp3 = sp4;
				sp4 = ch;
			}
			return true;
		}
		char sp3 = 0;
		char sp4 = 0;
		for (int i = 0; i < length; i++) {
			char ch = bracket.charAt(i);
			if (ch == sp2 || ch == '\r' && (sp2 == '\r' || sp2 == '\n')) {
				match = true;
				break;
			}
			// range written as "a-z"
			if (sp4 == '-' && sp2 >= sp3 && sp2 <= ch) {
				match = true;
				break;
			}
			sp3 = sp4;
			sp4 = ch;
		}
		return match;
	}

	private long matchBackward(long start, long end, boolean ignoreWidth) {
		long searchStart = start;
		long find = start + 1;
		int pos = 0;
		int patternLen = pattern.length();
		int spTextPos = 0;
		int spCharPos = 0;
		long skip = 0;
		if (!text.gotoLeaf(start) || !text.gotoParagraph(start)) {
			text.gotoLeaf(start-1);
			text.gotoParagraph(start-1);
		}
		long leafStart = text.getParagraphStart();
		long leafEnd = text.getLeafStartPos();
		boolean hidden = text.isCurrentHidden();
		int leafLen = text.getCurrentLength();
		char[] textChar = text.getCurrentChars();
		while (start >= end) {
			pos = patternLen - 1;
			find -= 1 + skip;
			start = find - 1;
			int charPos;
			if (text instanceof CaretNavigator) {
				if (leafEnd != ((CaretNavigator)text).getLeafStart(start)) {
					leafEnd = ((CaretNavigator)text).getLeafStart(start);
					hidden = ((CaretNavigator)text).isHidden(start);
					leafLen = (int) ((CaretNavigator)text).getLeafLength(start);
					textChar = ((CaretNavigator)text).getCharsAt(start);
					charPos = (int) (start - leafEnd);
				} else {
					charPos = (int) (start - ((CaretNavigator)text).getLeafStart(start));
				}
			} else {
				charPos = (int) (start - text.getLeafStartPos());
			}
			skip = 0;
			while (pos >= 0) {
				if (start < end)
					return -1;
				// keep the paragraph cursor on the paragraph that holds start (leafStart is its bound)
				if (start < leafStart && text.prevParagraph()) {
					leafStart = text.getParagraphStart();
				}
				if (start < leafEnd || charPos < 0) {
					while (start < text.getLeafStartPos()) {
						if (!text.prevLeaf())
							return -1;
					}
					while (start >= text.getLeafEndPos()) {
						if (!text.nextLeaf())
							return -1;
					}
					leafEnd = text.getLeafStartPos();
					hidden = text.isCurrentHidden();
					leafLen = text.getCurrentLength();
					textChar = text.getCurrentChars();
					charPos = leafLen - 1;
				}
				char sp1 = pattern.charAt(pos);
				char sp2 = textChar[charPos];
				if (!caseSensitive && !regexMode)
					sp2 = Character.toUpperCase(sp2);
				skipNext = false;
				if (!ignoreWidth) {
					if (sp1 == sp2) {
						pos--;
						start--;
						charPos--;
						continue;
					}
					if (CellInfo.isComposable(sp1) || sp1 == 0xFF9E || sp1 == 0xFF9F) {
						if (pos - 1 >= 0) {
							sp1 = pattern.charAt(pos - 1);
							sp1 = CellInfo.composeChar(pattern.charAt(pos), sp1, false);
						} else {
							sp1 = CellInfo.composeChar(pattern.charAt(pos), pattern.charAt(pos), false);
						}
						spTextPos = 1;
					}
					if (CellInfo.isComposable(sp2) || sp2 == 0xFF9E || sp2 == 0xFF9F) {
						char prevChar = textChar[charPos - 1 >= 0 ? charPos - 1 : charPos];
						if (!caseSensitive && !regexMode)
							prevChar = Character.toUpperCase(prevChar);
						sp2 = CellInfo.composeChar(sp2, prevChar, false);
						spCharPos = 1;
					}
				}
				// neither a plain match nor a control code of the pattern that accepts sp2
				if (sp1 != sp2 && (sp1 != '\r' || sp2 != '\r' && sp2 != '\n') && sp1 != '\u0015'
						&& (sp1 != '\u0016' || !CellInfo.isDigitClass(sp2))
						&& (sp1 != '\u0017' || !CellInfo.isLetterClass(sp2))
						&& (sp1 != '\u0001' && sp1 != '\u0005' && sp1 != '\u0006' || sp2 != '\b')) {
					if (sp1 == '\u0018' && sp2 == ' ') {
						while (sp2 == ' ') {
							start--;
							charPos--;
							if (start == -1 || charPos == -1)
								break;
							sp2 = text.getCharAt(start);
							if (!caseSensitive && !regexMode)
								sp2 = Character.toUpperCase(sp2);
						}
						pos--;
						spCharPos = spTextPos = 0;
						continue;
					} else if (sp1 == '\u0003') {
						long ll = 0;
						if (text instanceof CaretNavigator)
							ll = ((CaretNavigator)text).getTextSpanLength(start, false);
						if (ll != 0) {
							start -= ll;
							pos--;
							spCharPos = spTextPos = 0;
							charPos -= ll;
							continue;
						} else {
							start--;
							charPos--;
						}
					} else if (!skipIgnorable && hidden) {
						skip += text.getCurrentLength();
						start -= text.getCurrentLength();
						charPos -= text.getCurrentLength();
						continue;
					} else {
						start--;
						charPos--;
						spCharPos = spTextPos = 0;
					}
				} else {
						if (hidden) {
							start--;
							charPos--;
						} else if (skipIgnorable && text instanceof CaretNavigator
								&& ((CaretNavigator)text).isChineseBoundary(find, false)) {
							start--;
							charPos--;
						} else if (sp1 == '\u0015' && sp2 == '\b'
								&& text instanceof CaretNavigator
								&& ((CaretNavigator)text).isShapeChar(sp1, start)) {
							start--;
							charPos--;
						} else {
							if (sp1 == '\r' && (sp2 == '\r' || sp2 == '\n')) {
								if (text instanceof CaretNavigator && ((CaretNavigator)text).isHiddenLeaf(start)) {
									start--;
									charPos--;
									break;
								} else if (pos > 0 && start < searchStart - 1
										&& text instanceof CaretNavigator && ((CaretNavigator)text).isLeafBoundary(start)) {
									start--;
									charPos--;
									break;
								}
							}
							if (sp1 != '\u0001' && sp1 != '\u0005' && sp1 != '\u0006' || sp2 != '\b'
									|| !(text instanceof CaretNavigator)
									|| !((CaretNavigator)text).isShapeChar(sp1, start)) {
								if (skipNext) {
									pos += spTextPos != 0 ? -1 : 0;
									start += spCharPos != 0 ? -1 : 0;
									charPos += spCharPos != 0 ? -1 : 0;
								}
								start--;
								spCharPos = spTextPos = 0;
								pos--;
								charPos--;
								continue;
							}
							start--;
							charPos--;
						}
				}
				break;
			}
			if (pos < 0) {
				matchEnd = start + 1;
				if (text instanceof CaretNavigator)
					find -= ((CaretNavigator)text).isHidden(find) ? ((CaretNavigator)text).getLeafLength(find) : 0;
				return find;
			}
		}
		return -1;
	}

	private boolean isAllStars() {
		boolean all = true;
		int length = pattern.length();
		for (int i = 0; i < length; i++) {
			if (pattern.charAt(i) != '*') {
				all = false;
				break;
			}
		}
		return all;
	}
	private int[] parseRepeatRange(String range) {
		int length = range.length();
		int[] result = new int[2];
		for (int i = 0; i < length; i++) {
			if (range.charAt(i) == ',') {
				String value = range.substring(0, i);
				result[0] = NumberParser.parseInt(value);
				value = range.substring(i + 1, length);
				i++;
				if (i == length) {
					result[1] = -1;
				} else {
					result[1] = NumberParser.parseInt(value);
				}
				return result;
			}
		}

		String value = range.substring(0, length);
		result[0] = NumberParser.parseInt(value);
		result[1] = NumberParser.parseInt(value);
		return result;
	}
	private long searchWildcardForward(long start, long end) {
		long find = start - 1;
		int starPos = 0;
		long starStart = 0;
		int pos = 0, charPos;
		int patternLen = pattern.length();
		int searchStatus = 0;
		char sp1, preSp1 = 0, sp2;
		char preSp2 = 0;
		char c;
		int repeat = 0;
		StringBuffer bracket = new StringBuffer();
		if (text.gotoLeaf(start) && text.gotoParagraph(start)) {
			long leafStart = text.getParagraphEnd();
			long leafEnd = text.getLeafEndPos();
			boolean hidden = text.isCurrentHidden();
			int leafLen = text.getCurrentLength();
			char[] textChar = text.getCurrentChars();
			if (isAllStars()) {
				matchEnd = start + 1;
				return start;
			}
			while (start < end) {
				if (searchStatus == 0) {
					start = find += 1;
					pos = 0;
				} else {
					// retry from just after the text taken by the last '*'
					start = starStart + 1;
					pos = starPos;
				}
				if (text instanceof CaretNavigator) {
					if (leafEnd != ((CaretNavigator)text).getLeafEnd(start)) {
						leafEnd = ((CaretNavigator)text).getLeafEnd(start);
						hidden = ((CaretNavigator)text).isHidden(start);
						leafLen = (int) ((CaretNavigator)text).getLeafLength(start);
						textChar = ((CaretNavigator)text).getCharsAt(start);
					}
					charPos = (int) (start - ((CaretNavigator)text).getLeafStart(start));
				} else {
					charPos = (int) (start - text.getLeafStartPos());
				}
				if (searchStatus == 0) {
					preSp1 = (char) 0;
				} else {
					preSp1 = (char) 42;
				}
				while (pos < patternLen) {
					if (start >= end) {
						return -1;
					}
					// keep the paragraph cursor on the paragraph that holds start (leafStart is its bound)
					if (start >= leafStart && text.nextParagraph()) {
						leafStart = text.getParagraphEnd();
					}
					if (start >= leafEnd || charPos >= leafLen) {
						while (start >= text.getLeafEndPos()) {
							if (!text.nextLeaf()) {
								return -1;
							}
						}
						leafEnd = text.getLeafEndPos();
						hidden = text.isCurrentHidden();
						leafLen = text.getCurrentLength();
						textChar = text.getCurrentChars();
						charPos = 0;
					}
					sp1 = pattern.charAt(pos);
					if (start == end) {
						if (sp1 == 93 || sp1 == 62 || sp1 == 41 || sp1 == 125 || sp1 == 64) {
							pos++;
							continue;
						} else
							return -1;
					} else {
						sp2 = textChar[charPos];
					}
					if (preSp1 == 92) {
						if (sp1 == sp2) {
							pos++;
							start++;
							charPos++;
							preSp1 = sp1;
							preSp2 = sp2;
							continue;
						} else {
							charPos++;
							start++;
						}
					} else if (sp1 == 42) {
						starPos = pos + 1;
						searchStatus = 1;
						pos = starPos;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == 92) {
						if (preSp1 == 42) {
							starStart = start;
						}
						pos++;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == 63 || sp1 == sp2 || sp1 == '\r'
							&& (sp2 == '\r' || sp2 == '\n')) {
						if (preSp1 == 42) {
							starStart = start;
						}
						if (hidden) {
							start++;
							charPos++;
						} else {
							pos++;
							start++;
							charPos++;
							preSp1 = sp1;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == 91) {
						if (preSp1 == 42) {
							starStart = start;
						}
						pos++;
						c = pattern.charAt(pos);
						bracket.setLength(0);
						while (c != ']') {
							bracket.append(c);
							pos++;
							c = pattern.charAt(pos);
						}
						preSp1 = c;
						boolean match = matchBracket(bracket.substring(0), sp2);
						if (!match) {
							start++;
							charPos++;
						} else {
							pos++;
							start++;
							charPos++;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == 60) {
						if (preSp1 == 42) {
							starStart = start;
						}
						if (Character.isLetterOrDigit(preSp2) && preSp2 != 0) {
							start++;
							charPos++;
						} else {
							pos++;
							preSp1 = sp1;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == 62) {
						if (preSp1 == 42) {
							starStart = start;
						}
						if (Character.isLetterOrDigit(sp2)) {
							start++;
							charPos++;
						} else {
							pos++;
							preSp1 = sp1;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == 40) {
						if (preSp1 == 42) {
							starStart = start;
						}
						pos++;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == 41) {
						if (preSp1 == 42) {
							starStart = start;
						}
						pos++;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == 123) {
						if (preSp1 == 42) {
							starStart = start;
						}
						pos++;
						c = pattern.charAt(pos);
						char preC = pattern.charAt(pos - 2);
						repeat = 0;
						if (preSp2 == preC) {
							repeat++;
						}
						bracket.setLength(0);
						while (c != 125) {
							bracket.append(c);
							pos++;
							c = pattern.charAt(pos);
						}
						int[] rangeA = parseRepeatRange(bracket.substring(0));
						while (sp2 == preC && start <= end) {
							start++;
							charPos++;
							sp2 = text.getCharAt(start);
							repeat++;
						}
						if (repeat >= rangeA[0] && (repeat <= rangeA[1] || rangeA[1] == (-1))) {
							c = preSp1;
							pos++;
						} else if (repeat > rangeA[1] && start >= repeat - rangeA[1]
								&& charPos >= repeat - rangeA[1]) {
							pos++;
							start -= repeat - rangeA[1];
							charPos -= repeat - rangeA[1];
						}
						preSp1 = c;
						preSp2 = sp2;
						continue;
					} else if (sp1 == 64) {
						if (preSp1 == 42) {
							starStart = start;
						}
						char preC = pattern.charAt(pos - 1);
						boolean isBrackets = false;
						if (preC == 93 || preC == 125 || bracket.length() > 0) {
							isBrackets = true;
						}
						boolean match = false;
						if (isBrackets)
							match = matchBracket(bracket.substring(0), sp2);
						while (match || preC == sp2 || preC == '\r'
								&& (sp2 == '\r' || sp2 == '\n')) {
							if (start < end - 1) {
								start++;
								charPos++;
								sp2 = text.getCharAt(start);
								if (isBrackets)
									match = matchBracket(bracket.substring(0), sp2);
							} else {
								break;
							}
						}
						pos++;
						preSp2 = sp2;
						continue;
					} else if (sp1 == '\u0014'
							&& FontFallback.isHighPriorityChar(sp2, true)) {
						if (preSp1 == 42) {
							starStart = start;
						}
						pos++;
						start++;
						charPos++;
						preSp2 = sp2;
						continue;
					} else if (sp1 != sp2) {
						start++;
						charPos++;
						if (preSp1 == 42) {
							if (start == end) {
								preSp2 = sp2;
								break;
							} else {
								preSp2 = sp2;
								continue;
							}
						}
						preSp2 = sp2;
						break;
					} else {
						preSp2 = sp2;
						continue;
					}
					preSp2 = sp2;
					break;
				}
				if (pos == patternLen) {
					matchEnd = start;
					return find;
				}
			}
		}
		return -1;
	}

	private long searchWildcardBackward(long start, long end) {
		long find = start + 1;
		int starPos;
		long starStart;
		int pos, charPos;
		int patternLen = pattern.length();
		int searchStatus = 0;
		starPos = patternLen - 1;
		starStart = 0;
		char sp1, preSp1 = 0, sp2;
		char preSp2 = 0;
		StringBuffer bracket = new StringBuffer();
		if (text.gotoLeaf(start - 1) && text.gotoParagraph(start - 1)) {
			long leafStart = text.getParagraphStart();
			long leafEnd = text.getLeafStartPos();
			boolean hidden = text.isCurrentHidden();
			int leafLen = text.getCurrentLength();
			char[] textChar = text.getCurrentChars();
			if (isAllStars()) {
				matchEnd = start - 1;
				return start;
			}
			while (start >= end) {
				if (searchStatus == 0) {
					find -= 1;
					start = find - 1;
					pos = patternLen - 1;
				} else {
					// retry from just before the text taken by the last '*'
					start = starStart - 1;
					pos = starPos;
				}
				if (text instanceof CaretNavigator) {
					if (leafEnd != ((CaretNavigator)text).getLeafStart(start)) {
						leafEnd = ((CaretNavigator)text).getLeafStart(start);
						hidden = ((CaretNavigator)text).isHidden(start);
						leafLen = (int) ((CaretNavigator)text).getLeafLength(start);
						textChar = ((CaretNavigator)text).getCharsAt(start);
						charPos = (int) (start - leafEnd);
					} else {
						charPos = (int) (start - ((CaretNavigator)text).getLeafStart(start));
					}
				} else {
					charPos = (int) (start - text.getLeafStartPos());
				}
				if (searchStatus == 0) {
					preSp1 = (char) 0;
				} else {
					preSp1 = (char) 42;
				}
				while (pos >= 0) {
					if (start < end)
						return -1;
					// keep the paragraph cursor on the paragraph that holds start (leafStart is its bound)
					if (start < leafStart && text.prevParagraph()) {
						leafStart = text.getParagraphStart();
					}
					if (start < leafEnd || charPos < 0) {
						while (start < text.getLeafStartPos()) {
							if (!text.prevLeaf())
								return -1;
						}
						while (start >= text.getLeafEndPos()) {
							if (!text.nextLeaf())
								return -1;
						}
						leafEnd = text.getLeafStartPos();
						hidden = text.isCurrentHidden();
						leafLen = text.getCurrentLength();
						textChar = text.getCurrentChars();
						charPos = leafLen - 1;
					}
					sp1 = pattern.charAt(pos);
					char prePatternChar = 0;
					if (pos >= 1) {
						prePatternChar = pattern.charAt(pos - 1);
					}
					if (start == -1) {
						if (sp1 == '[' || sp1 == '<' || sp1 == '(' || sp1 == '{') {
							pos--;
							continue;
						} else {
							return -1;
						}
					} else {
						sp2 = textChar[charPos];
					}

					if (prePatternChar == '\\') {
						if (sp1 == sp2) {
							pos--;
							start--;
							charPos--;
							preSp2 = sp2;
							continue;
						} else {
							preSp2 = sp2;
							start--;
						}
					} else if (sp1 == '*') {
						starPos = pos - 1;
						searchStatus = 1;
						pos = starPos;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == '\\') {
						if (preSp1 == '*') {
							starStart = start;
						}
						pos--;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == '?' || sp1 == sp2 || sp1 == '\r'
							&& (sp2 == '\r' || sp2 == '\n')) {
						if (preSp1 == '*') {
							starStart = start;
						}
						if (hidden) {
							start--;
							charPos--;
						} else {
							pos--;
							start--;
							charPos--;
							preSp1 = sp1;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == ']') {
						if (preSp1 == '*') {
							starStart = start;
						}
						pos--;
						char c = pattern.charAt(pos);
						bracket.setLength(0);
						while (c != '[') {
							bracket.append(c);
							pos--;
							c = pattern.charAt(pos);
						}
						preSp1 = c;
						boolean match = matchBracket(bracket.substring(0), sp2);
						if (!match) {
							start--;
							charPos--;
						} else {
							pos--;
							start--;
							charPos--;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == '>') {
						if (preSp1 == '*') {
							starStart = start;
						}
						if (Character.isLetterOrDigit(preSp2) && preSp2 != sp2) {
							start--;
							charPos--;
						} else {
							pos--;
							preSp1 = sp1;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == '<') {
						if (preSp1 == '*') {
							starStart = start;
						}
						if (Character.isLetterOrDigit(sp2)) {
							start--;
							charPos--;
						} else {
							pos--;
							preSp1 = sp1;
							preSp2 = sp2;
							continue;
						}
					} else if (sp1 == ')') {
						if (preSp1 == '*') {
							starStart = start;
						}
						pos--;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == '(') {
						if (preSp1 == '*') {
							starStart = start;
						}
						pos--;
						preSp1 = sp1;
						preSp2 = sp2;
						continue;
					} else if (sp1 == '}') {
						if (preSp1 == '*') {
							starStart = start;
						}
						pos--;
						char c = pattern.charAt(pos);
						bracket.setLength(0);
						while (c != '{') {
							bracket.append(c);
							pos--;
							c = pattern.charAt(pos);
						}
						pos--;
						char preC = pattern.charAt(pos);
						int[] rangeA = parseRepeatRange(bracket.substring(0));
						int countInit = 0;

						while (sp2 == preC && start >= end) {
							start--;
							charPos--;
							sp2 = text.getCharAt(start);
							countInit++;
						}
						if (countInit != 0) {
							if (countInit != 0 && (countInit < rangeA[0] || (countInit > rangeA[1] && rangeA[1] != (-1)))) {
								if (countInit > rangeA[1]) {
									start += 1 + (countInit - rangeA[1]);
									charPos += 1 + (countInit - rangeA[1]);
								}
							} else {
								pos--;
								preC = preSp1;
							}
							preSp1 = preC;
							preSp2 = sp2;
							continue;
						}
						start--;
						charPos--;
					} else if (sp1 == '@') {
						if (preSp1 == '*') {
							starStart = start;
						}
						pos--;
						prePatternChar = pattern.charAt(pos);
						pos--;
						if (sp2 == prePatternChar) {
							while (sp2 == prePatternChar && start > end) {
								start--;
								charPos--;
								sp2 = text.getCharAt(start);
							}
							preSp2 = sp2;
							continue;
						} else {
							start--;
							charPos--;
						}

					} else if (sp1 == '\u0014'
							&& FontFallback.isHighPriorityChar(sp2, true)) {
						if (preSp1 == '*') {
							starStart = start;
						}
						pos--;
						start--;
						charPos--;
						preSp2 = sp2;
						continue;
					} else if (sp1 != sp2) {
						start--;
						charPos--;
						if (preSp1 == '*') {
							if (start < end) {
								preSp2 = sp2;
								break;
							} else {
								preSp2 = sp2;
								continue;
							}
						}
						preSp2 = sp2;
						break;
					} else {
						preSp2 = sp2;
						continue;
					}
					preSp2 = sp2;
					break;
				}
				if (pos < 0) {
					matchEnd = start + 1;
					return find;
				}
			}
		}
		return -1;
	}

	public long getMatchEnd() {
		return matchEnd;
	}

	public long find(long start, long end) {
		if (start == end)
			return -1;
		if (regexMode)
			return searchWildcardForward(start, end);
		if (wholeWord) {
			while (start <= end) {
				long find = matchForward(start, end, ignoreWidth);
				if (find < 0)
					return -1;
				if (isWordBoundary(find))
					return find;
				start = find + 1;
			}
			return start;
		} else {
			return matchForward(start, end, ignoreWidth);
		}
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public long findBackward(long start, long end) {
		if (start == end)
			return -1;
		if (regexMode) {
			return searchWildcardBackward(start, end);
		}
		if (wholeWord) {
			while (start >= end) {
				long find = matchBackward(start, end, ignoreWidth);
				if (find < 0)
					return -1;
				if (isWordBoundary(matchEnd))
					return find;
				start = find - 1;
			}
			return start;
		} else
			return matchBackward(start, end, ignoreWidth);
	}

	public void setIgnoreWidth(boolean ignoreWidth) {
		this.ignoreWidth = ignoreWidth;
	}

	public void setWholeWord(boolean wholeWord) {
		this.wholeWord = wholeWord;
	}

	public void setRegexMode(boolean regexMode) {
		this.regexMode = regexMode;
	}

	public void setSkipIgnorable(boolean skipIgnorable) {
		this.skipIgnorable = skipIgnorable;
	}
}
