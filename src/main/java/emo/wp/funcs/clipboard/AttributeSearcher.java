/*
 * Finds runs of text that meet formatting conditions, either on their own or as a further check on
 * plain-text hits. The caller sets the host with setContext, then sets the flags, mode, reference
 * and filter sets, and the search text. findNextMatch and findPrevMatch walk the model paragraph
 * by paragraph and character by character, while search runs a TextSearcher and can recheck its
 * hits with rangeMatches. Paragraph tests go through matchesTabs and character tests through
 * matchesFilter, and each hit leaves its other end in matchEnd.
 */
package emo.wp.funcs.clipboard;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;

public class AttributeSearcher {
	
	private EditorHost context;

	/**
	 * The constructor leaves this null and only setContext assigns it, so setContext must run
	 * before any search method.
	 */
	private DocumentModel model;
	private String searchText;
	/**
	 * Highlight condition read by matchesFilter: 2 skips it; 0 wants highlightColor or no
	 * highlight; 1 wants a highlight other than highlightColor; any other value wants some
	 * highlight of any color.
	 */
	private int mode;
	/**
	 * Bits 0x2000, 0x4000 and 0x8000 turn on the paragraph checks, and 0x8000 also demands the
	 * same based style. Bit 0x400 makes search recheck text hits against the attribute conditions.
	 */
	private int flags;
	private Color highlightColor;
	private AttributeArraySet refAttrs;
	private AttributeArraySet filterAttrs;
	/**
	 * Exclusive far end of the last match. After findPrevMatch it is the lower offset, since that
	 * method returns the upper one.
	 */
	private long matchEnd;
	
	public AttributeSearcher(EditorHost context) {
		this.context = context;
		this.searchText = "";
		this.highlightColor = Color.white;
	}

	/**
	 * A stop matches only if its flags and value index are equal and its position is within 0.4,
	 * so 72.0 and 72.3 count as the same stop while 72.0 and 72.5 do not.
	 */
	private boolean containsTabStop(int flags, int index, float position, short[] tabset, int count) {
		for(int i = 0; i < count; i++) {
			int tabFlags = ClipSupport.getAttributeFlags(tabset, i);
			int tabIndex = ClipSupport.getAttributeValueIndex(tabset, i);
			float tabPosition = ClipSupport.getAttributeValue(tabset, i);
			if(flags == tabFlags && index == tabIndex
					&& Math.abs(position - tabPosition) < 0.4d) {
				return true;
			}
		}
		return false;
	}
	
	// Every tab stop of the paragraph must also exist in the reference attributes
	private boolean matchesTabs(TextAttributes attributes) {
		AttrStyleManager styleManager = model.getAttributeStyleManager();
		short[] tabSet2 = styleManager.getTabset(attributes);
		short[] refTabSet2 = styleManager.getTabset(refAttrs);
		if(tabSet2 != null && refTabSet2 != null) {
			int count = AttrStyleHelper.countAttrEntries(tabSet2);
			int refCount = AttrStyleHelper.countAttrEntries(refTabSet2);
			for(int i = 0; i < count; i++) {
				int flags = ClipSupport.getAttributeFlags(tabSet2, i);
				int index = ClipSupport.getAttributeValueIndex(tabSet2, i);
				float position = ClipSupport.getAttributeValue(tabSet2, i);
				if(!containsTabStop(flags, index, position, refTabSet2, refCount)) {
					return false;
				}
			}
		}
		if((flags & 0x8000) != 0) {
			int basedStyle2 = styleManager.getBasedStyle(attributes);
			int basedStyle3 = styleManager.getBasedStyle(refAttrs);
			if(basedStyle3 != basedStyle2) {
				return false;
			}
		}
		// The paragraph must also carry every reference attribute with its value, so with an empty
		// reference set the result is false whatever the tab stops.
		if(refAttrs.getCount() > 0
				&& ClipSupport.containsAttributes(new AttributeArraySet(attributes, model), refAttrs)) {
			return true;
		}
		return false;
	}

	private boolean matchesFilter(TextAttributes attributes, TextAttributes attributes2) {
		AttrStyleManager styleManager = model.getAttributeStyleManager();
		if(mode != 2) {
			Color background = styleManager.getHighlightColor(attributes);
			if(background == null) {
				if(mode == 0) {
					return true;
				}
				return false;
			}
			if(mode == 1) {
				if(background.equals(highlightColor)) {
					return false;
				}
			} else if(mode == 0) {
				if(!background.equals(highlightColor)) {
					return false;
				}
			}
		}
		// An empty filter set imposes no attribute condition.
		// The character's attributes are put over its paragraph's, and every filter entry must be
		// among them with its value.
		if(filterAttrs.getCount() > 0 && !ClipSupport.containsAttributes(new AttributeArraySet(
				AttrStyleHelper.merge(new AttributeArraySet(attributes2, model).getAttributes(null),
						new AttributeArraySet(attributes, model).getAttributes(null))), filterAttrs)) {
			return false;
		}
		return true;
	}

	public long getMatchEnd() {
		return matchEnd;
	}

	/**
	 * Scans forward from caretPosition, keeping characters below paragraphEnd. Within paragraphs
	 * that pass the paragraph checks, it returns the start of the first run of characters passing
	 * matchesFilter. For example, in a paragraph [5, 20) with caret 10, where characters 12 to 14
	 * pass and 15 fails, it returns 12 and sets matchEnd to 15. Without any character condition
	 * the first qualifying paragraph is returned whole.
	 */
	public long findNextMatch(long caretPosition, long paragraphEnd) {
		// A caret at the range end, or one before it, yields -1 without scanning.
		if(caretPosition == paragraphEnd || caretPosition == paragraphEnd - 1L) {
			return -1;
		}
		long documentLength = model.getParagraph(paragraphEnd - 1L).getEndOffset(model);
		long matchedOffset = -1;
		long i = caretPosition;
		while(i < documentLength) {
			boolean matchesTabs2 = true;
			DocElement paragraph = model.getParagraph(i);
			// Moving i to the paragraph end before any test means each paragraph is visited once,
			// whether it passes or not.
			i = paragraph.getEndOffset(model);
			TextAttributes attributeSet = paragraph.getAttributes();
			if((flags & 0x2000) != 0 || (flags & 0x4000) != 0 || (flags & 0x8000) != 0) {
				matchesTabs2 = matchesTabs(attributeSet);
			}
			if(matchesTabs2) {
				if(filterAttrs.getCount() > 0 || mode != 2) {
					long start = Math.max(paragraph.getStartOffset(model), caretPosition);
					long end = Math.min(paragraph.getEndOffset(model), paragraphEnd);
					for(long j = start; j < end; j++) {
						DocElement characterElement = model.getLeaf(j);
						DocElement paragraph2 = model.getParagraph(j);
						if(matchesFilter(characterElement.getAttributes(), paragraph2.getAttributes())) {
							if(matchedOffset < 0) {
								matchedOffset = j;
							}
						} else if(matchedOffset >= 0) {
							matchEnd = j;
							return matchedOffset;
						}
					}
					// A run that reaches end is returned here, so a match never continues into the
					// next paragraph.
					if(matchedOffset >= 0) {
						matchEnd = end;
						return matchedOffset;
					}
				} else {
					matchedOffset = paragraph.getStartOffset(model);
					matchEnd = paragraph.getEndOffset(model);
					return matchedOffset;
				}
				
			}
		}
		return -1;
	}

	/**
	 * Builds a TextSearcher from the flag bits and searches toward endIndex in the given
	 * direction. With bit 0x400 each hit must also pass rangeMatches. A rejected hit restarts the
	 * search one offset past it, or one before it when going backward, until no hit is left or the
	 * position crosses endIndex.
	 */
	public long search(long startIndex, long endIndex, boolean isForward) {
		TextSearcher textSearcher = new TextSearcher(context, false);
		textSearcher.setCaseSensitive((flags & 1) != 0);
		textSearcher.setPattern(searchText);
		textSearcher.setIgnoreWidth((flags & 0x200) != 0);
		textSearcher.setWholeWord((flags & 4) != 0);
		textSearcher.setRegexMode((flags & 8) != 0);
		textSearcher.setSkipIgnorable((flags & 0x20000000) != 0);
		long caretPosition = startIndex;
		long matchedOffset;
		if(isForward) {
			while(caretPosition < endIndex) {
				matchedOffset = textSearcher.find(caretPosition, endIndex);
				matchEnd = textSearcher.getMatchEnd();
				if((flags & 0x400) == 0 || matchedOffset <= -1L || rangeMatches(matchedOffset, matchEnd, isForward)) {
					return matchedOffset;
				}
				caretPosition = matchedOffset + 1L;
			}
		} else {
			while(caretPosition > endIndex) {
				matchedOffset = textSearcher.findBackward(caretPosition, endIndex);
				matchEnd = textSearcher.getMatchEnd();
				if((flags & 0x400) == 0 || matchedOffset <= -1L || rangeMatches(matchedOffset, matchEnd, isForward)) {
					return matchedOffset;
				}
				caretPosition = matchedOffset - 1L;
			}
		}
		return -1;
	}

	public void setFlags(int newFlags) {
		flags = newFlags;
	}

	public void setRefAttrs(AttributeArraySet referenceAttributes) {
		refAttrs = referenceAttributes;
	}

	public void setContext(EditorHost editorContext) {
		context = editorContext;
		model = context.getDocument();
	}

	/**
	 * Without case-sensitive bit 1 or regex bit 8 the pattern is stored upper-cased, so setFlags
	 * must come first for the stored pattern to agree with the flags.
	 */
	public void setSearchText(String searchPattern) {
		if((flags & 1) == 0 && (flags & 8) == 0) {
			searchText = searchPattern.toUpperCase();
		} else {
			searchText = searchPattern;
		}
	}

	/**
	 * Backward counterpart of findNextMatch that stops at paragraphStart. It returns the upper,
	 * exclusive end of the nearest run and stores the run's lower start in matchEnd. For example,
	 * with caret 20 in a paragraph [5, 30), where characters 17 to 19 pass and 16 fails, it
	 * returns 20 and sets matchEnd to 17.
	 */
	public long findPrevMatch(long caretPosition, long paragraphStart) {
		if(caretPosition == paragraphStart) {
			return -1;
		}
		long paragraphStartOffset = model.getParagraph(paragraphStart).getStartOffset(model);
		long matchedOffset = -1;
		long i = caretPosition;
		while(i > paragraphStartOffset) {
			boolean matchesTabs2 = true;
			DocElement paragraph = model.getParagraph(i - 1L);
			i = paragraph.getStartOffset(model);
			TextAttributes attributeSet = paragraph.getAttributes();
			if((flags & 0x2000) != 0 || (flags & 0x4000) != 0 || (flags & 0x8000) != 0) {
				matchesTabs2 = matchesTabs(attributeSet);
			}
			if(matchesTabs2) {
				if(filterAttrs.getCount() > 0 || mode != 2) {
					long start = Math.max(paragraph.getStartOffset(model), paragraphStart);
					long end = Math.min(paragraph.getEndOffset(model), caretPosition);
					for(long j = end - 1L; j >= start; j--) {
						DocElement characterElement = model.getLeaf(j);
						DocElement paragraph2 = model.getParagraph(j);
						if(matchesFilter(characterElement.getAttributes(), paragraph2.getAttributes())) {
							if(matchedOffset < 0) {
								// Going down, j + 1 is just past the first passing character met,
								// which is the run's end.
								matchedOffset = j + 1L;
							}
						} else if(matchedOffset >= 0) {
							matchEnd = j + 1L;
							return matchedOffset;
						}
					}
					if(matchedOffset >= 0) {
						matchEnd = start;
						return matchedOffset;
					}
				} else {
					matchedOffset = paragraph.getEndOffset(model);
					matchEnd = paragraph.getStartOffset(model);
					return matchedOffset;
				}
			}
		}
		return -1;
	}

	/**
	 * Drops the model and all condition sets. setContext and setFilter must be called again before
	 * searching, because the search methods read them directly.
	 */
	public void reset() {
		model = null;
		searchText = null;
		highlightColor = null;
		refAttrs = null;
		filterAttrs = null;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setFilter(AttributeArraySet filterAttributes) {
		filterAttrs = filterAttributes;
	}

	/**
	 * A hit qualifies only if each paragraph it touches passes matchesTabs, when a paragraph bit
	 * is set, and each character passes matchesFilter. Going backward, startOffset is the upper
	 * end and endOffset the lower, in the same order findPrevMatch uses.
	 */
	public boolean rangeMatches(long startOffset, long endOffset, boolean isForward) {
		if((flags & 0x2000) != 0 || (flags & 0x4000) != 0 || (flags & 0x8000) != 0) {
			if(isForward) {
				long documentLength = model.getParagraph(endOffset - 1L).getEndOffset(model);
				long i = startOffset;
				while(i < documentLength) {
					DocElement paragraph = model.getParagraph(i);
					i = paragraph.getEndOffset(model);
					TextAttributes attributeSet = paragraph.getAttributes();
					if(!matchesTabs(attributeSet)) {
						return false;
					}
				}
			} else {
				long paragraphStart = model.getParagraph(endOffset).getStartOffset(model);
				long i = startOffset;
				while(i > paragraphStart) {
					DocElement paragraph = model.getParagraph(i - 1L);
					i = paragraph.getStartOffset(model);
					TextAttributes attributeSet = paragraph.getAttributes();
					if(!matchesTabs(attributeSet)) {
						return false;
					}
				}
			}
		}
		if(filterAttrs.getCount() > 0 || mode != 2) {
			if(isForward) {
				for(long i = startOffset; i < endOffset; i++) {
					DocElement characterElement = model.getLeaf(i);
					DocElement paragraph2 = model.getParagraph(i);
					if(!matchesFilter(characterElement.getAttributes(), paragraph2.getAttributes())) {
						return false;
					}
				}
			} else {
				// Backward hits are checked over characters from endOffset up to startOffset, so
				// an empty or reversed pair checks nothing.
				for(long i = endOffset; i < startOffset; i++) {
					DocElement characterElement = model.getLeaf(i);
					DocElement paragraph2 = model.getParagraph(i);
					if(!matchesFilter(characterElement.getAttributes(), paragraph2.getAttributes())) {
						return false;
					}
				}
			}
		}
		return true;
	}

}
