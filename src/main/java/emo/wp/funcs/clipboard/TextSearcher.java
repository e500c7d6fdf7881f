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
					char patternChar = pattern.charAt(pos);
					char docChar = textChar[charPos];
					if (!caseSensitive && !regexMode)
						docChar = Character.toUpperCase(docChar);
					skipNext = false;
					if (!ignoreWidth) {
						if (patternChar == docChar) {
							pos++;
							start++;
							charPos++;
							continue;
						}
						if (CellInfo.isComposable(patternChar)) {
							if (pos + 1 < patternLen) {
								patternChar = pattern.charAt(pos + 1);
								patternChar = CellInfo.composeChar(pattern.charAt(pos), patternChar, true);
							} else {
								patternChar = CellInfo.composeChar(pattern.charAt(pos), pattern.charAt(pos), true);
							}
							spTextPos = 1;
						}
						if (CellInfo.isComposable(docChar)) {
							char nextChar = textChar[charPos + 1 < leafLen ? charPos + 1 : charPos];
							if (!caseSensitive && !regexMode)
								nextChar = Character.toUpperCase(nextChar);
							docChar = CellInfo.composeChar(docChar, nextChar, true);
							spCharPos = 1;
						}
					}
					// neither a plain match nor a control code of the pattern that accepts docChar
					if (patternChar != docChar && (patternChar != '\r' || docChar != '\r' && docChar != '\n') && patternChar != '\u0015'
							&& (patternChar != '\u0016' || !CellInfo.isDigitClass(docChar))
							&& (patternChar != '\u0017' || !CellInfo.isLetterClass(docChar))
							&& (patternChar != '\u0001' && patternChar != '\u0005' && patternChar != '\u0006' || docChar != '\b')) {
						if (patternChar == '\u0018' && docChar == ' ') {
							while (docChar == ' ') {
								start++;
								charPos++;
								if (start == end)
									break;
								docChar = text.getCharAt(start);
								if (!caseSensitive && !regexMode)
									docChar = Character.toUpperCase(docChar);
							}
							pos++;
							spCharPos = spTextPos = 0;
							continue;
						} else if (patternChar == '\u0003') {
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
						} else if (patternChar == '\u0015' && docChar == '\b'
								&& text instanceof CaretNavigator
								&& ((CaretNavigator)text).isShapeChar(patternChar, start)) {
							start++;
							charPos++;
						} else {
							if (patternChar == '\r' && (docChar == '\r' || docChar == '\n')) {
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
							if (patternChar != '\u0001' && patternChar != '\u0005' && patternChar != '\u0006' || docChar != '\b'
									|| !(text instanceof CaretNavigator)
									|| !((CaretNavigator)text).isShapeChar(patternChar, start)) {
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

	private boolean matchBracket(String bracket, char docChar) {
		boolean match = false;
		int length = bracket.length();
		if (bracket.charAt(0) == '!') {
			// negated set: matches when docChar is none of the listed chars or ranges
			char rangeStart = 0;
			char lastChar = 0;
			for (int i = 1; i < length; i++) {
				char ch = bracket.charAt(i);
				if (ch == docChar || ch == '\r' && (docChar == '\r' || docChar == '\n')
						|| lastChar == '-' && docChar >= rangeStart && docChar <= ch) {
					return match;
				}
				rangeStart = lastChar;
				lastChar = ch;
			}
			return true;
		}
		char rangeStart = 0;
		char lastChar = 0;
		for (int i = 0; i < length; i++) {
			char ch = bracket.charAt(i);
			if (ch == docChar || ch == '\r' && (docChar == '\r' || docChar == '\n')) {
				match = true;
				break;
			}
			// range written as "a-z"
			if (lastChar == '-' && docChar >= rangeStart && docChar <= ch) {
				match = true;
				break;
			}
			rangeStart = lastChar;
			lastChar = ch;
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
				char patternChar = pattern.charAt(pos);
				char docChar = textChar[charPos];
				if (!caseSensitive && !regexMode)
					docChar = Character.toUpperCase(docChar);
				skipNext = false;
				if (!ignoreWidth) {
					if (patternChar == docChar) {
						pos--;
						start--;
						charPos--;
						continue;
					}
					if (CellInfo.isComposable(patternChar) || patternChar == 0xFF9E || patternChar == 0xFF9F) {
						if (pos - 1 >= 0) {
							patternChar = pattern.charAt(pos - 1);
							patternChar = CellInfo.composeChar(pattern.charAt(pos), patternChar, false);
						} else {
							patternChar = CellInfo.composeChar(pattern.charAt(pos), pattern.charAt(pos), false);
						}
						spTextPos = 1;
					}
					if (CellInfo.isComposable(docChar) || docChar == 0xFF9E || docChar == 0xFF9F) {
						char prevChar = textChar[charPos - 1 >= 0 ? charPos - 1 : charPos];
						if (!caseSensitive && !regexMode)
							prevChar = Character.toUpperCase(prevChar);
						docChar = CellInfo.composeChar(docChar, prevChar, false);
						spCharPos = 1;
					}
				}
				// neither a plain match nor a control code of the pattern that accepts docChar
				if (patternChar != docChar && (patternChar != '\r' || docChar != '\r' && docChar != '\n') && patternChar != '\u0015'
						&& (patternChar != '\u0016' || !CellInfo.isDigitClass(docChar))
						&& (patternChar != '\u0017' || !CellInfo.isLetterClass(docChar))
						&& (patternChar != '\u0001' && patternChar != '\u0005' && patternChar != '\u0006' || docChar != '\b')) {
					if (patternChar == '\u0018' && docChar == ' ') {
						while (docChar == ' ') {
							start--;
							charPos--;
							if (start == -1 || charPos == -1)
								break;
							docChar = text.getCharAt(start);
							if (!caseSensitive && !regexMode)
								docChar = Character.toUpperCase(docChar);
						}
						pos--;
						spCharPos = spTextPos = 0;
						continue;
					} else if (patternChar == '\u0003') {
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
						} else if (patternChar == '\u0015' && docChar == '\b'
								&& text instanceof CaretNavigator
								&& ((CaretNavigator)text).isShapeChar(patternChar, start)) {
							start--;
							charPos--;
						} else {
							if (patternChar == '\r' && (docChar == '\r' || docChar == '\n')) {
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
							if (patternChar != '\u0001' && patternChar != '\u0005' && patternChar != '\u0006' || docChar != '\b'
									|| !(text instanceof CaretNavigator)
									|| !((CaretNavigator)text).isShapeChar(patternChar, start)) {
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
		char patternChar, prevPatternChar = 0, docChar;
		char prevDocChar = 0;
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
					prevPatternChar = (char) 0;
				} else {
					prevPatternChar = (char) 42;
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
					patternChar = pattern.charAt(pos);
					if (start == end) {
						if (patternChar == 93 || patternChar == 62 || patternChar == 41 || patternChar == 125 || patternChar == 64) {
							pos++;
							continue;
						} else
							return -1;
					} else {
						docChar = textChar[charPos];
					}
					if (prevPatternChar == 92) {
						if (patternChar == docChar) {
							pos++;
							start++;
							charPos++;
							prevPatternChar = patternChar;
							prevDocChar = docChar;
							continue;
						} else {
							charPos++;
							start++;
						}
					} else if (patternChar == 42) {
						starPos = pos + 1;
						searchStatus = 1;
						pos = starPos;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == 92) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						pos++;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == 63 || patternChar == docChar || patternChar == '\r'
							&& (docChar == '\r' || docChar == '\n')) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						if (hidden) {
							start++;
							charPos++;
						} else {
							pos++;
							start++;
							charPos++;
							prevPatternChar = patternChar;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == 91) {
						if (prevPatternChar == 42) {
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
						prevPatternChar = c;
						boolean match = matchBracket(bracket.substring(0), docChar);
						if (!match) {
							start++;
							charPos++;
						} else {
							pos++;
							start++;
							charPos++;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == 60) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						if (Character.isLetterOrDigit(prevDocChar) && prevDocChar != 0) {
							start++;
							charPos++;
						} else {
							pos++;
							prevPatternChar = patternChar;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == 62) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						if (Character.isLetterOrDigit(docChar)) {
							start++;
							charPos++;
						} else {
							pos++;
							prevPatternChar = patternChar;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == 40) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						pos++;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == 41) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						pos++;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == 123) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						pos++;
						c = pattern.charAt(pos);
						char preC = pattern.charAt(pos - 2);
						repeat = 0;
						if (prevDocChar == preC) {
							repeat++;
						}
						bracket.setLength(0);
						while (c != 125) {
							bracket.append(c);
							pos++;
							c = pattern.charAt(pos);
						}
						int[] rangeA = parseRepeatRange(bracket.substring(0));
						while (docChar == preC && start <= end) {
							start++;
							charPos++;
							docChar = text.getCharAt(start);
							repeat++;
						}
						if (repeat >= rangeA[0] && (repeat <= rangeA[1] || rangeA[1] == (-1))) {
							c = prevPatternChar;
							pos++;
						} else if (repeat > rangeA[1] && start >= repeat - rangeA[1]
								&& charPos >= repeat - rangeA[1]) {
							pos++;
							start -= repeat - rangeA[1];
							charPos -= repeat - rangeA[1];
						}
						prevPatternChar = c;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == 64) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						char preC = pattern.charAt(pos - 1);
						boolean isBrackets = false;
						if (preC == 93 || preC == 125 || bracket.length() > 0) {
							isBrackets = true;
						}
						boolean match = false;
						if (isBrackets)
							match = matchBracket(bracket.substring(0), docChar);
						while (match || preC == docChar || preC == '\r'
								&& (docChar == '\r' || docChar == '\n')) {
							if (start < end - 1) {
								start++;
								charPos++;
								docChar = text.getCharAt(start);
								if (isBrackets)
									match = matchBracket(bracket.substring(0), docChar);
							} else {
								break;
							}
						}
						pos++;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == '\u0014'
							&& FontFallback.isHighPriorityChar(docChar, true)) {
						if (prevPatternChar == 42) {
							starStart = start;
						}
						pos++;
						start++;
						charPos++;
						prevDocChar = docChar;
						continue;
					} else if (patternChar != docChar) {
						start++;
						charPos++;
						if (prevPatternChar == 42) {
							if (start == end) {
								prevDocChar = docChar;
								break;
							} else {
								prevDocChar = docChar;
								continue;
							}
						}
						prevDocChar = docChar;
						break;
					} else {
						prevDocChar = docChar;
						continue;
					}
					prevDocChar = docChar;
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
		char patternChar, prevPatternChar = 0, docChar;
		char prevDocChar = 0;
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
					prevPatternChar = (char) 0;
				} else {
					prevPatternChar = (char) 42;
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
					patternChar = pattern.charAt(pos);
					char prePatternChar = 0;
					if (pos >= 1) {
						prePatternChar = pattern.charAt(pos - 1);
					}
					if (start == -1) {
						if (patternChar == '[' || patternChar == '<' || patternChar == '(' || patternChar == '{') {
							pos--;
							continue;
						} else {
							return -1;
						}
					} else {
						docChar = textChar[charPos];
					}

					if (prePatternChar == '\\') {
						if (patternChar == docChar) {
							pos--;
							start--;
							charPos--;
							prevDocChar = docChar;
							continue;
						} else {
							prevDocChar = docChar;
							start--;
						}
					} else if (patternChar == '*') {
						starPos = pos - 1;
						searchStatus = 1;
						pos = starPos;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == '\\') {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						pos--;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == '?' || patternChar == docChar || patternChar == '\r'
							&& (docChar == '\r' || docChar == '\n')) {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						if (hidden) {
							start--;
							charPos--;
						} else {
							pos--;
							start--;
							charPos--;
							prevPatternChar = patternChar;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == ']') {
						if (prevPatternChar == '*') {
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
						prevPatternChar = c;
						boolean match = matchBracket(bracket.substring(0), docChar);
						if (!match) {
							start--;
							charPos--;
						} else {
							pos--;
							start--;
							charPos--;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == '>') {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						if (Character.isLetterOrDigit(prevDocChar) && prevDocChar != docChar) {
							start--;
							charPos--;
						} else {
							pos--;
							prevPatternChar = patternChar;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == '<') {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						if (Character.isLetterOrDigit(docChar)) {
							start--;
							charPos--;
						} else {
							pos--;
							prevPatternChar = patternChar;
							prevDocChar = docChar;
							continue;
						}
					} else if (patternChar == ')') {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						pos--;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == '(') {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						pos--;
						prevPatternChar = patternChar;
						prevDocChar = docChar;
						continue;
					} else if (patternChar == '}') {
						if (prevPatternChar == '*') {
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

						while (docChar == preC && start >= end) {
							start--;
							charPos--;
							docChar = text.getCharAt(start);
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
								preC = prevPatternChar;
							}
							prevPatternChar = preC;
							prevDocChar = docChar;
							continue;
						}
						start--;
						charPos--;
					} else if (patternChar == '@') {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						pos--;
						prePatternChar = pattern.charAt(pos);
						pos--;
						if (docChar == prePatternChar) {
							while (docChar == prePatternChar && start > end) {
								start--;
								charPos--;
								docChar = text.getCharAt(start);
							}
							prevDocChar = docChar;
							continue;
						} else {
							start--;
							charPos--;
						}

					} else if (patternChar == '\u0014'
							&& FontFallback.isHighPriorityChar(docChar, true)) {
						if (prevPatternChar == '*') {
							starStart = start;
						}
						pos--;
						start--;
						charPos--;
						prevDocChar = docChar;
						continue;
					} else if (patternChar != docChar) {
						start--;
						charPos--;
						if (prevPatternChar == '*') {
							if (start < end) {
								prevDocChar = docChar;
								break;
							} else {
								prevDocChar = docChar;
								continue;
							}
						}
						prevDocChar = docChar;
						break;
					} else {
						prevDocChar = docChar;
						continue;
					}
					prevDocChar = docChar;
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
