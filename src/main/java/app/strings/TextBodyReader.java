/*
 * Converts an Office Open XML text body, held as dom4j elements, into paragraphs, runs, bullets
 * and hyperlinks on a DocComposer. parseTextBody is the entry point: it applies the list style and
 * autofit settings, then hands each paragraph element to parseParagraph, which uses
 * parseParagraphProps, parseRun, parseFieldRun and parseRunProps to fill attribute sets and append
 * text to the composer. Hyperlink elements found in run properties sit in two fields until
 * recordBreakEntry pairs them with text offsets; at the end of the body each pair becomes a
 * paragraph action or a hyperlink. setup must run before any parsing, because the composer and
 * style manager are null until then, and reset releases the composer and clears the per-body
 * state.
 */
package app.strings;

import com.android.java.awt.Color;

import emo.common.constants.tables.ConstTables;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.SheetFormatHelper;
import emo.fc.oox.compose.DocComposer;
import emo.fc.oox.drawing.ShapeFill;
import emo.fc.vml.ParseUtil;
import emo.pg.render.CellAttribute;
import emo.resource.text.links.LinkResources;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.url.UrlHelper;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Keeps parsing state in fields: the current run's hyperlink elements, the pending hyperlink
 * entries and the typefaces already registered. An instance can therefore work on only one text
 * body at a time, and that state carries over between bodies until reset is called.
 */
public class TextBodyReader
{
    /**
     * Taken from the WPDocument in setup; every paragraph, run and bullet attribute is written
     * into an AttributeArraySet through this manager.
     */
    private AttrStyleManager styleManager;
    /**
     * Composer that receives text, attributes, offsets and bullets; it is null before setup and
     * again after reset, and every parse method dereferences it.
     */
    private DocComposer builder;
    /**
     * Hyperlink elements stored two per text range, the click element at even indexes and the
     * mouse-over element at odd ones; element i lines up with entry i of builder.getOffsets(),
     * where even entries are range starts and odd entries are range ends.
     */
    private Vector<Element> pendingEntries;
    /**
     * Sheet given to setup; used for CellAttribute positions, font substitution and fill reading.
     */
    private AuxSheet sheet;
    /**
     * Raised by parseTextBody only while one body's paragraphs are parsed (display mode 4
     * placeholders) and cleared right after; parseParagraphProps reads it to hide bullets that
     * were configured but never produced.
     */
    private boolean hideBulletsOnEmpty;
    /**
     * Copies of the hlinkClick and hlinkMouseOver elements from the latest run properties;
     * parseRun and parseFieldRun clear both before parsing, so recordBreakEntry only sees the
     * current run's links.
     */
    private Element hyperlinkClick = null;
    private Element hyperlinkMouseOver = null;
    /**
     * Resolved typeface names already passed to font substitution, so each name is registered only
     * once; created lazily and dropped by reset.
     */
    private ArrayList<String> typefaces = null;
    /**
     * Source of theme data: it resolves "+" typeface references, colors (through its style store),
     * relationship target paths and the current language.
     */
    private OOXReader themeContext;
    /**
     * Relationships used to turn link and image ids into targets; set by parseTextBody or
     * setRelations and cleared by reset.
     */
    private Relationships relations;
    /**
     * Fixed at construction; the value 26 sends hyperlinks to paragraph actions, and the values 24
     * and 26 turn on the empty-placeholder removal and some property defaults.
     */
    private int shapeType;

    /**
     * Only stores the shape type and reader; setup must still be called to supply the sheet,
     * document and composer.
     */
    public TextBodyReader(int shapeType, OOXReader reader)
    {
        this.shapeType = shapeType;
        themeContext = reader;
    }

    /**
     * Returns the spacing of one spacing element, with the sign showing its kind: a positive ratio
     * from the percentage child, a negative point size from the second lookup, or Float.MIN_VALUE
     * when neither gives a value. Callers test for Float.MIN_VALUE first and only then branch on
     * the sign.
     */
    private float parseSpacing(Node val)
    {
        Node spcPct;
        float spcValue;
        spcPct = ParseUtil.selectChild(val, "");
        if (spcPct != null && spcPct.getNodeType() == Node.ELEMENT_NODE)
        {
            Element ePct = (Element) spcPct;
            String tmp = ePct.attributeValue("val");
            if (ParseUtil.isNotEmpty(tmp))
            {
                // Percentages arrive in thousandths of a percent, so dividing by 100000 gives a
                // plain ratio: "150000" becomes 1.5, which the line-spacing code maps to type 1.
                spcValue = NumberParser.parseFloatPrefix(tmp, 100000f);
                return (spcValue / 100000f);
            }
        } else
        {
            spcPct = ParseUtil.selectChild(val, "");
            if (spcPct != null && spcPct.getNodeType() == Node.ELEMENT_NODE)
            {
                Element ePct = (Element) spcPct;
                String tmp = ePct.attributeValue("val");
                if (ParseUtil.isNotEmpty(tmp))
                {
                    // The value arrives in hundredths of a point: "2400" becomes 24 and is
                    // returned as -24. Results over 526 are capped, so "60000" becomes -526; the
                    // negation tells callers this is an absolute size, not a ratio.
                    spcValue = NumberParser.parseFloatPrefix(tmp, 4400f);
                    spcValue /= 100;
                    if (spcValue > 526)
                        spcValue = 526;
                    return -Math.abs(spcValue);
                }
            }
        }
        // Float.MIN_VALUE is a tiny positive number that a real ratio never equals, so callers use
        // it to mean "no spacing given".
        return Float.MIN_VALUE;
    }

    private String stripControlChars(String url)
    {
        String strip = url;
        int idx = -1;
        final int len = url.length();
        for (int i = 0; i < len; ++i)
        {
            char c = url.charAt(i);
            if (c < '\u0015')
            {
                idx = i;
                break;
            }
        }
        if (idx != -1)
        {
            // The buffer never needs to be longer than the input, since characters are only ever
            // dropped.
            final char[] newchars = new char[len];
            if (idx > 0)
                url.getChars(0, idx, newchars, 0);
            char c;
            for (int p1 = idx + 1; p1 < len; ++p1)
            {
                c = url.charAt(p1);
                if (c > '\u0014')
                {
                    newchars[idx++] = url.charAt(p1);
                }
            }
            strip = new String(newchars, 0, idx);
        }
        return strip;
    }

    /**
     * Records the text range [curOffset, current text length) of the run just appended, but only
     * when its properties carried a click or mouse-over hyperlink. The entries and the offsets
     * grow in pairs, so the two lists stay index-aligned.
     */
    private void recordBreakEntry(long curOffset)
    {
        long offset = builder.getTextLength();

        if (hyperlinkClick != null || hyperlinkMouseOver != null)
        {
            // On the first link the entry list is created and the composer's offsets are reset, so
            // both lists start empty together.
            if (pendingEntries == null)
            {
                pendingEntries = new Vector<Element>();
                builder.resetOffsets();
            }

            // offsetIdx is the index of the last entry; being above 0 means at least one pair
            // exists, with the mouse-over at offsetIdx and the click just before it.
            final int offsetIdx = pendingEntries.size() - 1;
            if (offsetIdx > 0)
            {
                Element entry1 = pendingEntries.get(offsetIdx);
                Element entry2 = pendingEntries.get(offsetIdx - 1);
                // Adjacent runs with the same links are merged. If the previous range ended
                // exactly where this run starts and both link trees match, the previous end is
                // replaced instead of adding a pair. Example: runs 0..5 and 5..9 with the same
                // click link leave offsets [0, 9] rather than [0, 5, 5, 9].
                if (((Long) builder.getOffsets().get(offsetIdx)).longValue() == curOffset && isSameTree(entry2, hyperlinkClick) && isSameTree(entry1, hyperlinkMouseOver))
                {
                    builder.getOffsets().remove(offsetIdx);
                    builder.getOffsets().add(offset);
                } else
                {
                    pendingEntries.add(hyperlinkClick);
                    pendingEntries.add(hyperlinkMouseOver);
                    builder.getOffsets().add(curOffset);
                    builder.getOffsets().add(offset);
                }
            } else
            {
                pendingEntries.add(hyperlinkClick);
                pendingEntries.add(hyperlinkMouseOver);
                builder.getOffsets().add(curOffset);
                builder.getOffsets().add(offset);
            }
        }
    }

    /**
     * Builds one paragraph. It picks the list-style level named by the paragraph's level attribute
     * (0 when absent) as the base attributes, clones that base, and applies the paragraph
     * properties to the clone. It then sends each child element to the run, field or
     * end-of-paragraph handler, each working on its own clone of the base. createParagraph and
     * endParagraph close the paragraph in that order.
     */
    private void parseParagraph(Element p, Vector<AttributeArraySet> listStyle, boolean isLastParagraph, int fieldType) throws CloneNotSupportedException
    {
        Element runProps;
        AttributeArraySet base;
        boolean setParaProps = false;
        boolean run = false;

        builder.beginParagraph();

        List paragraphParts = p.content();
        if (paragraphParts != null)
        {
            Node pPrNode = ParseUtil.selectChild(p, "");
            if (pPrNode != null && pPrNode.getNodeType() == Node.ELEMENT_NODE)
            {
                Element ePr = (Element) pPrNode;
                String lvl = ePr.attributeValue("");
                base = null;
                if (listStyle != null && listStyle.size() > 0)
                {
                    int lvlV = 0;
                    // A missing level means level 0. A level past the end of the list style leaves
                    // base null, so the paragraph starts from an empty attribute set.
                    if (ParseUtil.isNotEmpty(lvl))
                        lvlV = NumberParser.parseIntPrefix(lvl, 0);
                    if (lvlV < listStyle.size())
                        base = listStyle.get(lvlV);
                }
                AttributeArraySet paraAttrs;
                if (base == null)
                    paraAttrs = new AttributeArraySet();
                else
                    paraAttrs = (AttributeArraySet) base.clone();
                parseParagraphProps(ePr, paraAttrs, false);
                builder.setParaAttrs(paraAttrs);
                setParaProps = true;
            } else
            {
                // Without a properties element only level 0 of the list style applies, and it is
                // handed to the composer as is; runs still clone it before changing anything.
                base = null;
                if (listStyle != null && listStyle.size() > 0)
                {
                    base = listStyle.get(0);
                    if (base != null)
                        builder.setParaAttrs(base);
                    setParaProps = false;
                }
            }
            final int len = paragraphParts.size();
            for (int i = 0; i < len; ++i)
            {
                Node part = (Node) paragraphParts.get(i);
                if (part.getNodeType() == Node.ELEMENT_NODE)
                {
                    runProps = (Element) part;
                    String name = runProps.getName();
                    AttributeArraySet textAttr;
                    if ("".equalsIgnoreCase(name) || "".equalsIgnoreCase(name))
                    {
                        textAttr = null;
                        if (base != null)
                        {
                            textAttr = (AttributeArraySet) base.clone();
                            // Each run works on a copy of the paragraph base with key -307
                            // removed, the same key that parseParagraphProps tests before
                            // assigning a based style.
                            textAttr.removeAttribute(-307);
                        }
                        parseRun(runProps, textAttr, false);
                    } else if ("".equalsIgnoreCase(name))
                    {
                        textAttr = null;
                        if (base != null)
                        {
                            textAttr = (AttributeArraySet) base.clone();
                            textAttr.removeAttribute(-307);
                        }
                        parseFieldRun(runProps, textAttr);
                    } else if ("endParaRPr".equalsIgnoreCase(name))
                    {
                        textAttr = null;
                        if (base != null)
                        {
                            textAttr = (AttributeArraySet) base.clone();
                            textAttr.removeAttribute(-307);
                        }
                        // A placeholder field goes into the last paragraph when it holds no other runs
                        if (isLastParagraph && (len == 1 || (len == 2 && setParaProps)) && fieldType > 0)
                        {
                            setParaProps = false;
                            parseRunProps(runProps, textAttr);
                            builder.setTextAttrs(textAttr);
                            builder.insertFieldText(fieldType);
                        }
                        // The end marker also passes through parseRun, where it appends the
                        // composer's pending text; lastParagraph tells the composer whether this
                        // is the body's final paragraph.
                        parseRun(runProps, textAttr, isLastParagraph);
                        run = true;
                    }
                }
            }
        }

        // A paragraph with no end marker still needs its pending text. If the last hyperlink range
        // ends exactly at the current length, it is moved one past it so the range takes in the
        // text appended next. Example: offsets [0, 5] with length 5 become [0, 6].
        if (!run)
        {
            if (builder.getOffsets() != null && builder.getOffsets().size() > 0 && ((Long) builder.getOffsets().lastElement()).longValue() == builder.getTextLength())
            {
                builder.getOffsets().remove(builder.getOffsets().size() - 1);
                builder.getOffsets().add(builder.getTextLength() + 1);
            }
            builder.appendText(builder.pendingText, false, false);
        }

        builder.createParagraph();
        builder.endParagraph();
    }

    /**
     * Compares two elements structurally. Attribute counts must match, and attributes at the same
     * index need the same qualified name and values that are equal ignoring case, so attribute
     * order matters. The content lists must have equal sizes, and element children are compared
     * recursively position by position. Non-element children, such as text, are not compared. Two
     * nulls count as equal; one null does not.
     */
    private boolean isSameTree(Element entry1, Element entry2)
    {
        boolean sameTree = false;
        if (entry1 != null && entry2 != null)
        {
            final int entry1Atts = entry1.attributeCount();
            if (entry1Atts == entry2.attributeCount())
            {
                Attribute entry2Att;
                for (int i = 0; i < entry1Atts; ++i)
                {
                    Attribute entry1Att = entry1.attribute(i);
                    entry2Att = entry2.attribute(i);
                    if (!entry1Att.getQualifiedName().equals(entry2Att.getQualifiedName()) || !entry1Att.getValue().equalsIgnoreCase(entry2Att.getValue()))
                        return sameTree;
                }
                List children1 = entry1.content();
                List children2 = entry2.content();
                if (children1 != null && children2 != null)
                {
                    final int childLen = children1.size();
                    if (childLen == children2.size())
                    {
                        sameTree = true;
                        for (int j = 0; j < childLen; ++j)
                        {
                            Node child1 = (Node) children1.get(j);
                            Node child2 = (Node) children2.get(j);
                            if (child1.getNodeType() == Node.ELEMENT_NODE && child2.getNodeType() == Node.ELEMENT_NODE)
                            {
                                if (!isSameTree((Element) child1, (Element) child2))
                                {
                                    sameTree = false;
                                    break;
                                }
                            }
                        }
                    }
                } else
                {
                    // When a content list is null, the trees match only if both lists are the same
                    // reference, which in practice means both are null.
                    sameTree = children1 == children2 ? true : false;
                }
            }
        } else
        {
            sameTree = entry1 == entry2;
        }

        return sameTree;
    }

    private HashMap<String, String> parseActionUrl(String url)
    {
        HashMap<String, String> params = null;

        if (ParseUtil.isNotEmpty(url))
        {
            String type;
            try
            {
                final String actionUrl = stripControlChars(url);
                if (actionUrl.regionMatches(true, 0, "ppaction://", 0, 11))
                {
                    params = new HashMap<String, String>();
                    final String pUrl = actionUrl.substring(11);
                    final int queryIdx = pUrl.indexOf('?');
                    if (queryIdx == -1)
                    {
                        params.put("type=", pUrl);
                    } else
                    {
                        params.put("type=", pUrl.substring(0, queryIdx));
                        // A trailing '?' with nothing after it leaves only the type entry.
                        if (queryIdx != pUrl.length() - 1)
                        {
                            final String query = pUrl.substring(queryIdx + 1);
                            final StringTokenizer st = new StringTokenizer(query, "&");
                            while (st.hasMoreTokens())
                            {
                                final String token = st.nextToken();
                                final int eqIdx = token.indexOf('=');
                                if (eqIdx != -1)
                                {
                                    type = token.substring(0, eqIdx);
                                    params.put(type, token.substring(eqIdx + 1));
                                }
                            }
                        }
                    }
                }
            } catch (Exception exc)
            {
                SheetObjectUtil.printError(exc);
                params = null;
            }
        }

        return params;
    }

    /**
     * Appends one field run. It first sets the run attributes, parsing the field's own properties
     * into base, which is modified in place or created when null. It then starts a field range by
     * type and appends the field's cached text. Date fields trim the last offset after the text,
     * and every path ends with recordBreakEntry using the start offset taken before any text.
     */
    private void parseFieldRun(Element f, AttributeArraySet base) throws CloneNotSupportedException
    {
        Node t;
        int fieldType = 0;

        hyperlinkMouseOver = hyperlinkClick = null;
        builder.setTextAttrs(null);
        Node fRPr = ParseUtil.selectChild(f, "");
        if (fRPr != null && fRPr.getNodeType() == Node.ELEMENT_NODE)
        {
            if (base == null)
                base = new AttributeArraySet();
            parseRunProps((Element) fRPr, base);
            builder.setTextAttrs(base);
        } else
        {
            if (base != null)
                builder.setTextAttrs(base);
        }
        // The start offset is taken before the field range and its text, so a hyperlink range
        // covers the whole field.
        long offset = builder.getTextLength();
        String fieldVal;
        String fType = f.attributeValue("type");

        if (ParseUtil.isNotEmpty(fType))
        {
            if (fType.equalsIgnoreCase("datetimeFigureOut"))
            {
                fieldType = 1;
                builder.appendFieldRange(styleManager.getLanguageMark(base), fieldType);
            } else if (fType.equalsIgnoreCase("slidenum"))
            {
                // A slide-number field gets a fixed range, empty text and a trimmed offset, then
                // returns early, so any cached text inside the element is ignored.
                builder.appendFieldRange(0, 16);
                builder.appendText(new char[]{}, false, false);
                builder.trimLastOffset();
                recordBreakEntry(offset);
                return; // No real data here so escape now
            } else if (fType.startsWith("datetime"))
            {
                // The digits after "datetime" choose the format: "datetime3" gives format 3. A
                // bare or non-numeric suffix throws NumberFormatException, which leaves the
                // default 1.
                int format = 1;
                try
                {
                    format = Integer.parseInt(fType.substring(8));
                } catch (NumberFormatException exc)
                {
                    // keeps the default format
                }
                builder.appendFieldRange(styleManager.getLanguageMark(base), format);
                fieldType = 1;
            }
        }

        t = ParseUtil.selectChild(f, "");
        if (t != null && t.getNodeType() == Node.ELEMENT_NODE)
        {
            fieldVal = ((Element) t).getText();
            char[] textRun = fieldVal.toCharArray();
            builder.appendText(textRun, false, false);
        }

        if (fieldType != 0)
            builder.trimLastOffset();

        recordBreakEntry(offset);
    }

    /**
     * Appends one text run or the end-of-paragraph marker. For the marker the element is itself
     * the properties element; for other runs a child is looked up. The attributes are parsed into
     * base, which is changed in place, or into a new set, and handed to the composer before any
     * text is appended. The run's range is then recorded with the offset taken on entry.
     */
    private void parseRun(Element runProps, AttributeArraySet base, boolean lastParagraph) throws CloneNotSupportedException
    {
        final long offset = builder.getTextLength();

        hyperlinkMouseOver = hyperlinkClick = null;
        final String name = runProps.getName();
        Node t;
        builder.setTextAttrs(null);

        if ("endParaRPr".equalsIgnoreCase(name))
        {
            t = runProps;
        } else
        {
            t = ParseUtil.selectChild(runProps, "");
        }
        if (t != null && t.getNodeType() == Node.ELEMENT_NODE)
        {
            AttributeArraySet runAttrs = base;
            if (runAttrs == null)
                runAttrs = new AttributeArraySet();
            parseRunProps((Element) t, runAttrs);
            builder.setTextAttrs(runAttrs);
        } else
        {
            if (base != null)
                builder.setTextAttrs(base);
        }

        t = ParseUtil.selectChild(runProps, "");
        if (t != null && t.getNodeType() == Node.ELEMENT_NODE)
        {
            String textVal = ((Element) t).getText();
            char[] textRun = textVal.toCharArray();
            builder.appendText(textRun, false, false);
        }

        // After the run text, one run kind appends an empty array, and the end marker flushes the
        // composer's pending text, passing the last-paragraph flag.
        if ("".equalsIgnoreCase(name))
        {
            builder.appendText(new char[]{}, false, false);
        } else if ("endParaRPr".equalsIgnoreCase(name))
        {
            builder.appendText(builder.pendingText, false, lastParagraph);
        }

        recordBreakEntry(offset);
    }

    /**
     * Collects the tab elements of a tab list into one short array via ClipSupport.addAttribute,
     * which returns the updated array, so the array is null until a tab with a position is seen. A
     * recognised algn sets align 1, 2 or 3; otherwise align stays at the previous tab's value,
     * starting from 0.
     */
    private short[] parseTabStops(Element tabLst)
    {
        int align;

        short[] tabstops = null;

        List tabList = tabLst.content();
        if (tabList != null)
        {
            final int len = tabList.size();
            // The alignment carries over to following tabs without their own
            align = 0;
            Element e;
            for (int i = 0; i < len; ++i)
            {
                Node node = (Node) tabList.get(i);
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    e = (Element) node;
                    if ("tab".equalsIgnoreCase(e.getName()))
                    {
                        String paraValue = e.attributeValue("algn");
                        if (ParseUtil.isNotEmpty(paraValue))
                        {
                            if ("ctr".equalsIgnoreCase(paraValue))
                            {
                                align = 1;
                            } else if ("".equalsIgnoreCase(paraValue))
                            {
                                align = 2;
                            } else if ("dec".equalsIgnoreCase(paraValue))
                            {
                                align = 3;
                            }
                        }
                        paraValue = e.attributeValue("pos");
                        if (ParseUtil.isNotEmpty(paraValue))
                        {
                            // Positions are in EMUs, 12700 per point: pos "914400" gives a
                            // 72-point tab stop.
                            float tabStop = NumberParser.parseFloatPrefix(paraValue, 0.0F);
                            tabStop /= 12700f;
                            if (tabStop != -1)
                                tabstops = emo.text.style2.ClipSupport.addAttribute(tabstops, tabStop, align, -1);
                        }
                    }
                }
            }
        }
        return tabstops;
    }

    /**
     * Maps a paragraph algn value to an alignment code: ctr gives 1, just and justlow give 3, dist
     * and thaidist give 4, and unknown values or null give 0. The comparisons here are
     * case-sensitive.
     */
    private int alignmentType(String algn)
    {
        if ("".equals(algn))
            return 2;
        else if ("ctr".equals(algn))
            return 1;
        else if ("just".equals(algn) || "justlow".equals(algn))
            return 3;
        else if ("dist".equals(algn) || "thaidist".equals(algn))
            return 4;

        return 0;
    }

    /**
     * Maps fontAlgn to a code: ctr gives 1, auto gives 4, two other names give 0 and 3, and
     * anything else, null included, gives 2.
     */
    private int fontAlignType(String algn)
    {
        if ("ctr".equals(algn))
            return 1;
        else if ("".equals(algn))
            return 0;
        else if ("".equals(algn))
            return 3;
        else if ("auto".equals(algn))
            return 4;

        return 2;
    }

    public CellAttribute parseHyperlink(Element e, int position)
    {
        int linkType = 4;
        int actionType = 0;
        int elementType = -1;
        CellAttribute ca_update = new CellAttribute(sheet.getAuxSheet(), position);

        String link = e.attributeValue("");
        String action = emo.fc.vml.ParseUtil.attributeValue(e, "action", true);
        HashMap<String, String> urlprops = parseActionUrl(action);
        if (urlprops != null)
        {
            action = urlprops.get("type=");
            if ("hlinkshowjump".equalsIgnoreCase(action))
            {
                action = urlprops.get("jump");
                if (!"nextslide".equalsIgnoreCase(action))
                {
                    if ("previousslide".equalsIgnoreCase(action))
                        actionType = 1;
                    else if ("firstslide".equalsIgnoreCase(action))
                        actionType = 2;
                    else if ("lastslide".equalsIgnoreCase(action))
                        actionType = 3;
                    else if ("endshow".equalsIgnoreCase(action))
                        actionType = 5;
                    else if ("lastslideviewed".equalsIgnoreCase(action))
                        actionType = 4;
                    else
                        actionType = -1;
                } else
                    actionType = 0;

                // Only an unknown jump target gives -1; known targets clear the action string,
                // since the action code alone names the jump.
                if (actionType == -1)
                    linkType = -1;
                else
                {
                    action = null;
                    linkType = 1;
                }
            } else if ("customshow".equalsIgnoreCase(action))
            {
                action = urlprops.get("");
                linkType = 1;
                actionType = 6;
            } else if ("media".equalsIgnoreCase(action))
            {
                // A media action keeps linkType at its starting value 4 and replaces the action
                // string with LinkResources.MEDIA.
                action = LinkResources.MEDIA;
                actionType = -1;
            } else if ("noaction".equalsIgnoreCase(action))
            {
                linkType = 0;
                actionType = -1;
            } else if (ParseUtil.isNotEmpty(link) && relations != null && relations.hasRelations())
            {
                if ("hlinksldjump".equalsIgnoreCase(action))
                {
                    action = resolveLink(relations, link);
                    linkType = 1;
                    actionType = 7;
                } else if ("hlinkfile".equalsIgnoreCase(action) || "hlinkpres".equalsIgnoreCase(action))
                {
                    action = resolveLink(relations, link);
                    linkType = 1;
                    actionType = 9;
                } else if ("program".equalsIgnoreCase(action))
                {
                    action = resolveLink(relations, link);
                    linkType = 2;
                    actionType = -1;
                } else
                {
                    linkType = -1;
                    actionType = -1;
                }
            }
            else
            {
                linkType = 0;
                actionType = -1;
            }
        } else if (ParseUtil.isNotEmpty(link) && relations != null && relations.hasRelations())
        {
            action = resolveLink(relations, link);
            linkType = 1;
            actionType = 8;
        }
        else
        {
            linkType = 1;
            actionType = 9;
        }
        String toolTip;
        toolTip = e.attributeValue("");
        // An attribute value of "1" sets element type 1; otherwise an embedded child's
        // relationship target becomes the extra value with element type 21. That value travels in
        // toolTip, while the actual tooltip attribute is passed separately.
        if ("1".equals(toolTip))
            elementType = 1;
        else
        {
            Node hlinkNode = ParseUtil.selectChild(e, "");
            if (hlinkNode != null)
            {
                Element hlink = (Element) hlinkNode;
                toolTip = hlink.attributeValue("embed");
                if (ParseUtil.isNotEmpty(toolTip))
                {
                    toolTip = resolveLink(relations, toolTip);
                    elementType = 21;
                }
            }
        }

        if ("1".equals(e.attributeValue("highlightClick")))
            ca_update.setSelected(true);
        SheetFormatHelper.applyHyperlink(sheet, ca_update, linkType, actionType, action, elementType, toolTip, e.attributeValue("tooltip"));
        return ca_update;
    }

    /**
     * Resolves a relationship id to a target. External targets ("External", case ignored) are
     * resolved against the active binder name by UrlHelper; any other target goes through the
     * theme reader's path resolution. Returns null when the id is empty or no relations are
     * loaded.
     */
    public String resolveLink(Relationships hrels, String hlinkVal)
    {
        String link = null;
        if (ParseUtil.isNotEmpty(hlinkVal) && hrels != null && hrels.hasRelations())
        {
            final String targetMode = hrels.getTargetModeById(hlinkVal);
            if ("External".equalsIgnoreCase(targetMode))
            {
                link = hrels.getTargetById(hlinkVal);
                link = UrlHelper.resolveUrl(link, DocumentManager.getActiveBinderName());
            } else
            {
                link = themeContext.resolveTargetPath(hrels, hlinkVal, null, 0);
            }
        }
        return link;
    }

    /**
     * Returns a font element's typeface, resolving names that start with "+" through the theme's
     * shape store. The first time a resolved name is seen, it is registered for font substitution
     * with its charset and pitchFamily; pitchFamily is passed as the family and pitch stays 0. The
     * result may be null or empty, and callers check it.
     */
    public String parseTypeface(Element fontNode)
    {
        String typeface = fontNode.attributeValue("typeface");

        if (ParseUtil.isNotEmpty(typeface))
        {
            if (typeface.startsWith("+"))
                typeface = themeContext.getShapeStore().resolveTypeface(typeface);

            if (ParseUtil.isNotEmpty(typeface))
            {
                if (typefaces == null)
                    typefaces = new ArrayList<String>();
                if (!typefaces.contains(typeface))
                {
                    typefaces.add(typeface);
                    int charset = 0;
                    String tmp = fontNode.attributeValue("charset");
                    if (ParseUtil.isNotEmpty(tmp))
                        charset = NumberParser.parseIntPrefix(tmp, 0);
                    int family = 0;
                    int pitch = 0;
                    tmp = fontNode.attributeValue("pitchFamily");
                    if (ParseUtil.isNotEmpty(tmp))
                        family = NumberParser.parseIntPrefix(tmp, 0);
                    SheetFormatHelper.applyFontSubstitution(typeface, charset, pitch, family, sheet);
                }
            }
        }
        return typeface;
    }

    /**
     * Parses one text body into targetShape. If the composer refuses to start the element, nothing
     * is parsed and null is returned. It applies the list style and autofit settings, parses every
     * paragraph, may remove an empty placeholder's content, turns pending hyperlink pairs into
     * paragraph actions or hyperlinks, and finishes the element. The returned list style includes
     * this body's overrides, so callers can pass it on.
     */
    public Vector<AttributeArraySet> parseTextBody(ShapeObject targetShape, Element txBody, AuxSheet sheet, Relationships relations, boolean shapeStream, Vector<AttributeArraySet> listStyle, boolean allowAutoFit, int displayMode) throws CloneNotSupportedException
    {
        if (!builder.startElement(targetShape, sheet, shapeStream))
            return null;

        this.relations = relations;
        if (listStyle != null)
            listStyle = (Vector<AttributeArraySet>) listStyle.clone();

        List children = txBody.content();
        if (children != null)
        {
            Node lstStyle = ParseUtil.selectChild(txBody, "lstStyle");
            if (lstStyle != null && lstStyle.getNodeType() == Node.ELEMENT_NODE)
                listStyle = parseListStyle((Element) lstStyle, listStyle);

            Node bodyPr = ParseUtil.selectChild(txBody, "bodyPr");
            if (bodyPr != null && bodyPr.getNodeType() == Node.ELEMENT_NODE)
            {
                Node autofit = ParseUtil.selectChild(bodyPr, "normAutofit");
                if (autofit != null && autofit.getNodeType() == Node.ELEMENT_NODE)
                {
                    String tmp = ((Element) autofit).attributeValue("fontScale");
                    if (ParseUtil.isNotEmpty(tmp))
                        builder.setFontScale(NumberParser.parseFloatPrefix(tmp, -1f) / 100000f);
                    tmp = ((Element) autofit).attributeValue("lnSpcReduction");
                    if (ParseUtil.isNotEmpty(tmp))
                        builder.setLineSpacing(NumberParser.parseFloatPrefix(tmp, -1f) / 100000f);
                }
            }

            // Field type that some placeholders put into their last paragraph
            int fType = 0;
            if (targetShape != null && (displayMode == 0 || displayMode == 3 || displayMode == 2))
            {
                final int phType = targetShape.getSmallValue();
                if (phType == 8)
                    fType = 1;
                else if (phType == 6)
                    fType = 2;
                else if (phType == 9)
                    fType = 4;
            }

            // This is set after the list style has been parsed, so only the paragraphs' own
            // properties see it.
            if (targetShape != null && displayMode == 4 &&
                    (targetShape.getSmallValue() == 0 || targetShape.getSmallValue() == -1) &&
                    targetShape.getModeValue() == 1 && targetShape.getContent() instanceof ShapeTextObject)
                hideBulletsOnEmpty = true;

            final int len = children.size();
            Node child;
            for (int i = 0; i < len; ++i)
            {
                child = (Node) children.get(i);
                if (child.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element e = (Element) child;
                    String name = e.getName();
                    if ("".equalsIgnoreCase(name))
                    {
                        // i == len - 1 compares against the last content node of the body, so a
                        // paragraph counts as last only if it is the final node.
                        parseParagraph(e, listStyle, i == len - 1, fType);
                    } else if ("bodyPr".equalsIgnoreCase(name))
                    {
                        if (targetShape != null && e != null)
                            targetShape.setAutoShapeIndex(ShapeFill.applyBodyProperties(targetShape, e, allowAutoFit, shapeType));
                    }
                }
            }
            // Cleared right after the paragraph loop so the next body starts without it.
            hideBulletsOnEmpty = false;
            // Automatically strip out empty placeholders
            if (((shapeType == 24 && targetShape != null) ||
                    (shapeType == 26 && targetShape != null &&
                            (targetShape.getSmallValue() == 0 || targetShape.getSmallValue() == -1))) &&
                    targetShape.getModeValue() == 1 && targetShape.getContent() instanceof ShapeTextObject)
            {
                int pCount = 0;
                boolean emptyObj = true;
                for (int i = 0, l = children.size(); i < l && emptyObj; ++i)
                {
                    child = (Node) children.get(i);
                    if (child.getNodeType() == Node.ELEMENT_NODE)
                    {
                        Element e = (Element) child;
                        if ("".equalsIgnoreCase(e.getName()))
                        {
                            ++pCount;
                            // Finding a second paragraph ends the scan, since the placeholder is
                            // then not empty.
                            if (pCount > 1)
                            {
                                emptyObj = false;
                                break;
                            }
                            List pChildren = e.content();
                            if (pChildren != null)
                            {
                                int j, size;
                                size = pChildren.size();
                                for (j = 0; j < size; ++j)
                                {
                                    Node pChild = (Node) pChildren.get(j);
                                    if (pChild.getNodeType() == Node.ELEMENT_NODE)
                                    {
                                        String type = ((Element) pChild).getName();
                                        if ("".equalsIgnoreCase(type) || "".equalsIgnoreCase(type))
                                        {
                                            emptyObj = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (emptyObj)
                {
                    targetShape.getCellStore().delCellObject(48, targetShape.getEditorIndex()); // its content cell
                    targetShape.setContent((ObjectEditor) null);
                }
            }
        }

        // Null entries are added as nulls so the actions or hyperlinks stay index-aligned with the
        // composer's offsets; i % 2 tells click entries (even) from mouse-over entries (odd).
        if (pendingEntries != null)
        {
            final int size = pendingEntries.size();
            if (size > 0)
            {
                for (int i = 0; i < size; ++i)
                {
                    Element entry = pendingEntries.get(i);
                    if (shapeType == 26)
                    {
                        if (entry != null)
                            builder.getParaActions().add(parseHyperlink(entry, i % 2 == 0 ? 0 : 1));
                        else
                            builder.getParaActions().add(null);
                    } else
                    {
                        if (entry != null)
                        {
                            builder.getHyperLinks().add(ShapeFill.createHyperlink(26, entry, relations, this.sheet.getAuxSheet()));
                        } else
                            builder.getHyperLinks().add(null);
                    }
                }
                pendingEntries.clear();
            }
        }

        builder.finishElement();
        return listStyle;
    }

    /**
     * Builds the per-level paragraph attributes of a list-style element. The default-properties
     * child is parsed once. Each of nine level names, for levels 0 to 8, then starts from a clone
     * of the existing level in base, or else of the defaults, or else an empty set. It gets a
     * based style of the composer's base plus the level, and the level's properties are applied.
     * base is changed in place, or a nine-slot vector of nulls is created when it is null.
     */
    public Vector<AttributeArraySet> parseListStyle(Element lstStyle, Vector<AttributeArraySet> base) throws CloneNotSupportedException
    {
        Node dfPr;
        AttributeArraySet defProps;

        List children = lstStyle.content();
        Vector<AttributeArraySet> listStyle;
        if (children != null)
        {

            dfPr = ParseUtil.selectChild(lstStyle, "");
            if (dfPr != null && dfPr.getNodeType() == Node.ELEMENT_NODE)
            {
                Element e = (Element) dfPr;
                defProps = new AttributeArraySet();
                parseParagraphProps(e, defProps, false);
            } else
                defProps = null;

            final int len = children.size();
            listStyle = base;
            for (int i = 0; i < len; ++i)
            {
                Node k = (Node) children.get(i);
                if (k.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element e = (Element) k;
                    String name = e.getName();
                    int lvl = -1;
                    if ("".equalsIgnoreCase(name))
                        lvl = 0;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 1;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 2;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 3;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 4;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 5;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 6;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 7;
                    else if ("".equalsIgnoreCase(name))
                        lvl = 8;
                    if (lvl != -1)
                    {
                        AttributeArraySet baseProps = null;
                        if (listStyle == null)
                        {
                            listStyle = new Vector<AttributeArraySet>(9);
                            for (int j = 0; j <= 8; ++j)
                                listStyle.add(null);
                        } else
                        {
                            // When an existing list is shorter than the level, the level starts
                            // from the defaults, and the store further down is skipped, so the
                            // parsed result is dropped.
                            if (listStyle.size() > lvl)
                                baseProps = listStyle.get(lvl);
                        }

                        AttributeArraySet attrs;
                        if (baseProps == null)
                        {
                            attrs = defProps == null ? new AttributeArraySet() : (AttributeArraySet) defProps.clone();
                        } else
                            attrs = (AttributeArraySet) baseProps.clone();
                        // The based style is set before parsing, so an explicit level attribute in
                        // the properties can still override it.
                        styleManager.setBasedStyle(attrs, builder.getBasedStyle() + lvl);
                        parseParagraphProps(e, attrs, false);

                        if (lvl < listStyle.size())
                        {
                            listStyle.remove(lvl);
                            listStyle.add(lvl, attrs);
                        }
                    }
                }
            }
        } else
            listStyle = base;

        return listStyle;
    }

    /**
     * Applies one paragraph-properties element to basedSet: level and based style, alignment,
     * direction, line breaking, indents, spacing, tabs and bullets. Bullet settings are built in
     * the composer and applied to basedSet at the end. With defaultProps true, the level and
     * indent-tab attributes are ignored and bullets are hidden unless a bullet child was given.
     * Returns the last nested run-properties element, or null.
     */
    public Element parseParagraphProps(Element pPr, AttributeArraySet basedSet, boolean defaultProps) throws CloneNotSupportedException
    {
        Element runProps = null;
        float amount;
        float indentValue;
        int lvl;

        String tmp = pPr.attributeValue("");
        int basedStyle;
        if (!defaultProps && ParseUtil.isNotEmpty(tmp))
        {
            // The level is capped at 7, so "9" becomes 7, and the based style is the composer's
            // base plus that level. Without a level, the composer's base is used unless the set
            // already has key -307.
            lvl = NumberParser.parseIntPrefix(tmp, 0);
            if (lvl > 7)
                lvl = 7;
            basedStyle = lvl;
            styleManager.setBasedStyle(basedSet, basedStyle + builder.getBasedStyle());
        } else if (!basedSet.hasAttribute(-307) && !defaultProps)
            styleManager.setBasedStyle(basedSet, builder.getBasedStyle());

        tmp = pPr.attributeValue("algn");
        if (ParseUtil.isNotEmpty(tmp))
            styleManager.setParaAlignType(basedSet, alignmentType(tmp));

        if (!defaultProps)
        {
            tmp = pPr.attributeValue("");
            if (ParseUtil.isNotEmpty(tmp))
            {
                // This value is in EMUs and only sets the composer's document tab; it is not
                // stored in basedSet.
                indentValue = NumberParser.parseFloatPrefix(tmp, 0.0F);
                indentValue /= 12700f;
                builder.setDocTab(indentValue);
            }
        }

        tmp = pPr.attributeValue("rtl");
        if (ParseUtil.isNotEmpty(tmp) && "1".equals(tmp))
            styleManager.setDirection(basedSet, 1);

        tmp = pPr.attributeValue("fontAlgn");
        if (ParseUtil.isNotEmpty(tmp))
            styleManager.setChineseAlignType(basedSet, fontAlignType(tmp));

        tmp = pPr.attributeValue("");
        if (ParseUtil.isNotEmpty(tmp))
            styleManager.setControlStartEndChar(basedSet, "1".equals(tmp));

        tmp = pPr.attributeValue("");
        if (ParseUtil.isNotEmpty(tmp))
            styleManager.setAllowEnglishNewLineInWord(basedSet, "1".equals(tmp));

        // Without the attribute, punctuation overflow is still switched on for shape type 24.
        tmp = pPr.attributeValue("hangingPunct");
        if (ParseUtil.isNotEmpty(tmp))
            styleManager.setAllowPunctuationOverflow(basedSet, "1".equals(tmp));
        else if (defaultProps || shapeType == 24)
        {
            // Without the attribute, punctuation overflow is allowed for defaults
            styleManager.setAllowPunctuationOverflow(basedSet, true);
        }

        String marL = pPr.attributeValue("");
        String indnt = pPr.attributeValue("indent");
        if (ParseUtil.isNotEmpty(marL) || ParseUtil.isNotEmpty(indnt))
        {
            amount = 0.0F;
            indentValue = 0.0F;
            // The existing indents are first turned into a margin (amount) and a signed first-line
            // offset (indentValue): type 0 gives the left indent only, type 1 a positive offset,
            // and the other type a negative offset with the margin set to left plus special. The
            // attributes present then override either part before the values are stored back.
            lvl = styleManager.getParaSpecialIndentType(basedSet);
            if (lvl == 0)
            {
                amount = styleManager.getParaLeftIndent(basedSet);
            } else if (lvl == 1)
            {
                amount = styleManager.getParaLeftIndent(basedSet);
                indentValue = styleManager.getParaSpecialIndentValue(basedSet);
            } else
            {
                amount = styleManager.getParaLeftIndent(basedSet);
                indentValue = -styleManager.getParaSpecialIndentValue(basedSet);
                amount -= indentValue;
            }
            if (ParseUtil.isNotEmpty(marL))
            {
                amount = NumberParser.parseFloatPrefix(marL, 0.0F);
                amount /= 12700.0F;
            }
            if (ParseUtil.isNotEmpty(indnt))
            {
                indentValue = NumberParser.parseFloatPrefix(indnt, 0.0F);
                indentValue /= 12700f;
            }
            float total = amount + indentValue;
            // A positive offset is stored as first-line type 1 with the left indent at the margin.
            // Otherwise it is hanging type 2, with the left indent at margin plus offset and the
            // special value at the negated offset. Example: marL 342900 and indent -342900 (27 and
            // -27 points) give left 0, type 2, special 27, which the first step turns back into
            // margin 27.
            if (indentValue > 0.0F)
            {
                styleManager.setParaLeftIndent(basedSet, amount);
                styleManager.setParaSpecialIndentType(basedSet, 1);
                styleManager.setParaSpecialIndentValue(basedSet, indentValue);
            } else
            {
                styleManager.setParaLeftIndent(basedSet, total);
                styleManager.setParaSpecialIndentType(basedSet, 2);
                styleManager.setParaSpecialIndentValue(basedSet, -indentValue);
            }
        }

        boolean hideBulletNumber, hideBullets, hasBullet = false;
        boolean bulletHandled = false;
        hideBullets = hideBulletNumber = false;
        final List ch = pPr.content();
        if (ch != null)
        {
            // Clear any bullet configuration for this paragraph
            builder.clearBullet();

            Node child;
            final int count = ch.size();
            Element e;
            for (int y = 0; y < count; ++y)
            {
                child = (Node) ch.get(y);
                if (child.getNodeType() == Node.ELEMENT_NODE)
                {
                    e = (Element) child;
                    String name = e.getName();
                    if ("".equalsIgnoreCase(name))
                    {
                        amount = parseSpacing(child);
                        if (amount != Float.MIN_VALUE)
                        {
                            // Ratios 1, 1.5 and 2 map to the fixed types 0, 1 and 2; any other
                            // ratio, such as 1.2, is stored as type 5 with the ratio as its value.
                            if (amount > 0)
                            {
                                if (amount == 1f)
                                    styleManager.setParaLineSpaceType(basedSet, 0);
                                else if (amount == 1.5f)
                                    styleManager.setParaLineSpaceType(basedSet, 1);
                                else if (amount == 2f)
                                    styleManager.setParaLineSpaceType(basedSet, 2);
                                else
                                {
                                    styleManager.setParaLineSpaceType(basedSet, 5);
                                    styleManager.setParaLineSpaceValue(basedSet, amount);
                                }
                            } else // If the spacing is less than 0, the spacing is fixes to the value. The value is also absolutized
                            {
                                styleManager.setParaLineSpaceType(basedSet, 4);
                                styleManager.setParaLineSpaceValue(basedSet, Math.abs(amount));
                            }
                        }
                    } else if ("".equalsIgnoreCase(name))
                    {
                        amount = parseSpacing(child);
                        if (amount != Float.MIN_VALUE)
                        {
                            // A positive ratio is stored as spacing by character; a negative value
                            // is an absolute point size, stored with its sign removed.
                            if (amount > 0)
                                styleManager.setParaBeforeSpaceByChar(basedSet, amount);
                            else
                                styleManager.setParaBeforeSpace(basedSet, Math.abs(amount));
                        }
                    } else if ("".equalsIgnoreCase(name))
                    {
                        amount = parseSpacing(child);
                        if (amount != Float.MIN_VALUE)
                        {
                            if (amount > 0)
                                styleManager.setParaAfterSpaceByChar(basedSet, amount);
                            else
                                styleManager.setParaAfterSpace(basedSet, Math.abs(amount));
                        }
                    } else if ("".equalsIgnoreCase(name))
                    {
                        // A nested run-properties child also writes its run attributes into the
                        // paragraph set and becomes the return value.
                        runProps = (Element) child;
                        parseRunProps(runProps, basedSet);

                    } else if ("".equalsIgnoreCase(name))
                    {
                        short tabstops[] = parseTabStops((Element) child);
                        if (tabstops != null)
                            styleManager.setTabset(basedSet, tabstops);
                    } else if ("buNone".equalsIgnoreCase(name))
                    {
                        hideBullets = true;
                        hideBulletNumber = true;
                    } else if ("buAutoNum".equalsIgnoreCase(name))
                    {
                        // hideBulletNumber here only records that a bullet child appeared, which
                        // later decides whether default properties hide bullets.
                        bulletHandled = true;
                        hideBulletNumber = true;
                        if (styleManager.isHideBulletNumber(basedSet))
                            styleManager.setHideBulletNumber(basedSet, false);
                        final String autoNumFmt = e.attributeValue("type");
                        if (ParseUtil.isNotEmpty(autoNumFmt))
                        {
                            builder.initBullet(basedSet);
                            SheetFormatHelper.setFormatByName(builder.getBulletInfo(), autoNumFmt);
                            tmp = e.attributeValue("startAt");
                            // The numbering starts at 1 unless startAt is given; the start value
                            // is stored as the bullet info's level.
                            int startAt = 1;
                            if (ParseUtil.isNotEmpty(tmp))
                                startAt = NumberParser.parseIntPrefix(tmp, 0);
                            builder.getBulletInfo().setLevel(startAt);
                            hasBullet = true;
                            bulletHandled = true;
                        }
                    } else if ("buChar".equalsIgnoreCase(name))
                    {
                        hideBulletNumber = true;
                        if (styleManager.isHideBulletNumber(basedSet))
                            styleManager.setHideBulletNumber(basedSet, false);
                        final String bulletChar = e.attributeValue("char");
                        if (ParseUtil.isNotEmpty(bulletChar))
                        {
                            hasBullet = true;
                            builder.initBullet(basedSet);
                            // Only the first character of the char attribute is used as the bullet
                            // prefix.
                            final char[] bChar = new char[]{bulletChar.charAt(0)};
                            SheetFormatHelper.setFormatPrefix(builder.getBulletInfo(), bChar);
                        }
                    } else if ("buBlip".equalsIgnoreCase(name))
                    {
                        hideBulletNumber = true;
                        if (styleManager.isHideBulletNumber(basedSet))
                            styleManager.setHideBulletNumber(basedSet, false);
                        Node blipNode = ParseUtil.selectChild(child, "blip");
                        if (blipNode != null)
                        {
                            Element blip = (Element) blipNode;
                            final String rID = blip.attributeValue("embed");
                            if (ParseUtil.isNotEmpty(rID))
                            {
                                hasBullet = true;
                                // The image path is relative to the theme reader's base path, so
                                // the base path is put in front before storing it as the bullet
                                // name.
                                String bulletImg = themeContext.resolveTargetPath(relations, rID, null, 0);
                                if (ParseUtil.isNotEmpty(bulletImg))
                                {
                                    builder.initBullet(basedSet);
                                    bulletImg = themeContext.getBasePath(false) + bulletImg;
                                    SheetFormatHelper.setNameFlagged(builder.getBulletInfo(), bulletImg);
                                }
                            }
                            bulletHandled = true;
                        } else
                            bulletHandled = true;
                    } else if ("".equalsIgnoreCase(name))
                    {
                        builder.initBullet(basedSet);
                        builder.getBulletAttrs().removeAttribute(106);
                        bulletHandled = true;
                    } else if ("".equalsIgnoreCase(name))
                    {
                        builder.initBullet(basedSet);
                        builder.getBulletAttrs().removeAttribute(-303);
                        builder.getBulletAttrs().removeAttribute(-7);
                        bulletHandled = true;
                    } else if ("".equalsIgnoreCase(name))
                    {
                        builder.initBullet(basedSet);
                        themeContext.getStyleStore().resolveColor(e, null, -1);
                        if (themeContext.getStyleStore().getSchemeIndex() != -1)
                        {
                            styleManager.setFontColorScheme(builder.getBulletAttrs(), themeContext.getStyleStore().getSchemeIndex());
                            builder.getBulletAttrs().removeAttribute(-303);
                            bulletHandled = true;
                        } else
                        {
                            styleManager.setFontColor(builder.getBulletAttrs(), themeContext.getStyleStore().getMainColor());
                            builder.getBulletAttrs().removeAttribute(-7);
                            bulletHandled = true;
                        }
                    } else if ("".equalsIgnoreCase(name))
                    {
                        builder.initBullet(basedSet);
                        builder.getBulletInfo().setWeight(100);
                        bulletHandled = true;
                    } else if ("".equalsIgnoreCase(name))
                    {
                        final String spcVal = e.attributeValue("val");
                        if (ParseUtil.isNotEmpty(spcVal))
                        {
                            builder.initBullet(basedSet);
                            // The value is in thousandths of a percent, so "75000" gives a bullet
                            // weight of 75.
                            builder.getBulletInfo().setWeight(NumberParser.parseIntPrefix(spcVal, 100000) / 1000);
                        }
                        bulletHandled = true;
                    } else if ("".equalsIgnoreCase(name))
                    {
                        final String spcVal = e.attributeValue("val");
                        if (ParseUtil.isNotEmpty(spcVal))
                        {
                            builder.initBullet(basedSet);
                            // A weight of -1 marks the bullet size as absolute, given by the font
                            // size set on the bullet attributes just after.
                            if (builder.getBulletInfo().getWeight() != -1)
                                builder.getBulletInfo().setWeight(-1);
                            styleManager.setFontSize(builder.getBulletAttrs(), NumberParser.parseIntPrefix(spcVal, 24));
                        }
                        bulletHandled = true;
                    }
                }
            }

            // Bullets are hidden for this body when bullet children were handled but none produced
            // an actual bullet, which applies only while parseTextBody has raised the flag.
            if (hideBulletsOnEmpty && !hasBullet && bulletHandled)
                hideBullets = true;

            // Default properties hide bullets unless some bullet-type child was present, so a list
            // level shows a bullet only when it asks for one.
            if ((hideBullets && !styleManager.isHideBulletNumber(basedSet)) || (defaultProps && !hideBulletNumber))
            {
                styleManager.setHideBulletNumber(basedSet, true);
            }

            // Bullet font and bullet attributes only apply while bullets are shown
            if (!styleManager.isHideBulletNumber(basedSet))
            {
                // The bullet font is applied only while bullets are shown and only when the bullet
                // has at least one character, since setFontName works on the first bullet
                // character.
                Node buFont = ParseUtil.selectChild(pPr, "buFont");
                if (buFont != null && buFont.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element buFontRef = (Element) buFont;
                    String typeFace = parseTypeface(buFontRef);
                    if (ParseUtil.isNotEmpty(typeFace))
                    {
                        builder.initBullet(basedSet);
                        char[] ch1 = builder.getBulletInfo().getChars();
                        if (ch1 != null && ch1.length > 0)
                        {
                            SheetFormatHelper.setFontName(ch1[0], styleManager, typeFace, builder.getBulletAttrs());
                        }
                    }
                }

                if (builder.getBulletInfo() != null)
                {
                    // Bullet kinds other than -1 and 23 have the special flag cleared and key 106
                    // removed from the bullet attributes before the bullet is applied.
                    if (builder.getBulletInfo().getKind() != -1 && builder.getBulletInfo().getKind() != 23)
                    {
                        builder.getBulletInfo().setSpecial(false);
                        builder.getBulletAttrs().removeAttribute(106);
                    }
                    builder.applyBullet(basedSet, builder.getBulletInfo(), builder.getBulletAttrs());
                }
            }
        }
        return runProps;
    }

    /**
     * Releases the composer and drops the per-body state: pending entries, hyperlink fields,
     * typefaces and relations. styleManager, sheet and themeContext are kept, but setup must run
     * again before parsing since the composer is then null.
     */
    public void reset()
    {
        if (pendingEntries != null)
        {
            pendingEntries.clear();
            pendingEntries = null;
        }
        hyperlinkClick = hyperlinkMouseOver = null;
        if (typefaces != null)
        {
            typefaces.clear();
            typefaces = null;
        }
        relations = null;
        if (builder != null)
        {
            builder.release();

            builder = null;
        }
    }

    /**
     * A composer passed in is reused after initialize with the new document and sheet; otherwise a
     * new one is created for this shape type. This must run before parseTextBody, because the
     * parse methods use the composer and style manager it sets.
     */
    public void setup(AuxSheet businessSheet, WPDocument wpDocument, DocComposer comp)
    {
        sheet = businessSheet;
        if (comp == null)
            comp = new DocComposer(wpDocument, sheet, shapeType);
        else
            comp.initialize(wpDocument, sheet);
        styleManager = wpDocument.getAttributeStyleManager();
        builder = comp;
    }

    public void setRelations(Relationships rs)
    {
        this.relations = rs;
    }

    /**
     * Applies one run-properties element to runAttrs: language, size, style flags, underline,
     * strike, kerning, caps, baseline, fills, typefaces and hyperlinks. While it runs, the shape
     * store's language is switched to the run's lang, and it is restored at the end only if the
     * previous value was non-null.
     */
    public void parseRunProps(Element runProps, AttributeArraySet runAttrs) throws CloneNotSupportedException
    {
        String tmp;
        int idx;
        String oldLang = null;

        tmp = runProps.attributeValue("lang");
        if (ParseUtil.isNotEmpty(tmp))
        {
            oldLang = themeContext.getShapeStore().getLanguage();
            themeContext.getShapeStore().setLanguage(tmp);
            // A locale that CellFormatUtil cannot map gives -1 and leaves the language mark
            // unchanged.
            idx = CellFormatUtil.localeToLcid(tmp);
            if (idx > -1)
                styleManager.setLanguageMark(runAttrs, idx);
        }

        tmp = runProps.attributeValue("");
        if (tmp != null)
        {
            // The size is in hundredths of a point and goes through scaleInRange with bounds 100
            // and 163800 before dividing by 100: "1800" gives 18 points for both the normal and
            // complex-text size.
            idx = NumberParser.parseIntPrefix(tmp, -1);
            if (idx != -1)
            {
                idx = BiffUtil.scaleInRange(idx, 100, 163800);
                float fontSize = idx / 100.F;
                styleManager.setFontSize(runAttrs, fontSize);
                styleManager.setFontSizeComplexText(runAttrs, fontSize);
            }
        }

        tmp = runProps.attributeValue("");
        if (tmp != null)
        {
            // Only "1" and "0" change the flag; any other value leaves the inherited setting. The
            // italic block below works the same way.
            if ("1".equals(tmp))
                styleManager.setBold(runAttrs, true);
            else if ("0".equals(tmp))
                styleManager.setBold(runAttrs, false);
        }

        tmp = runProps.attributeValue("");
        if (tmp != null)
        {
            if ("1".equals(tmp))
                styleManager.setItalic(runAttrs, true);
            else if ("0".equals(tmp))
                styleManager.setItalic(runAttrs, false);
        }

        tmp = runProps.attributeValue("");
        if (tmp != null)
        {
            // The value is matched by name against ConstTables.UNDERLINES, ignoring case, and its
            // index is stored; unknown names are ignored. Strike and cap below use their own
            // tables in the same way.
            idx = CellFormatUtil.indexOfName(ConstTables.UNDERLINES, tmp, true);
            if (idx != -1)
                styleManager.setUnderlineType(runAttrs, idx);
        }

        tmp = runProps.attributeValue("strike");
        if (tmp != null)
        {
            idx = CellFormatUtil.indexOfName(ConstTables.STRIKES, tmp, true);
            if (idx != -1)
                styleManager.setStrikeType(runAttrs, idx);
        }

        tmp = runProps.attributeValue("kern");
        if (tmp != null)
        {
            idx = NumberParser.parseIntPrefix(tmp, 0);
            // A kerning of 0 stays 0; other values go through scaleInRange with bounds 100 and
            // 158400 and are divided by 100: "1200" gives 12.
            idx = idx == 0 ? 0 : BiffUtil.scaleInRange(idx, 100, 158400);
            styleManager.setAutoSpaceFontSize(runAttrs, idx / 100.0f);
        }

        tmp = runProps.attributeValue("cap");
        if (tmp != null)
        {
            idx = CellFormatUtil.indexOfName(ConstTables.CAPS, tmp, true);
            if (idx != -1)
                styleManager.setCapsType(runAttrs, idx);
        }

        tmp = runProps.attributeValue("");
        if (tmp != null)
        {
            idx = NumberParser.parseIntPrefix(tmp, 0);
            // The value goes through scaleInRange with bounds -158400 and 158400 before it is
            // passed on.
            idx = BiffUtil.scaleInRange(idx, -158400, 158400);
            AttrStyleHelper.removeAttributeRange(runAttrs, -293, idx);
        }

        tmp = runProps.attributeValue("baseline");
        if (tmp != null)
        {
            idx = NumberParser.parseIntPrefix(tmp, 0);
            // Only the sign counts: "30000" gives script type 1, "-25000" gives 2, and 0 gives 0.
            if (idx > 0)
                styleManager.setScriptType(runAttrs, 1);
            else if (idx < 0)
                styleManager.setScriptType(runAttrs, 2);
            else
                styleManager.setScriptType(runAttrs, 0);
        }

        List ch = runProps.content();
        if (ch != null)
        {
            Node k;
            boolean clear = false;
            final int len = ch.size();
            for (int i = 0; i < len; ++i)
            {
                k = (Node) ch.get(i);
                if (k.getNodeType() == Node.ELEMENT_NODE)
                {
                    String name = k.getName();
                    Element e = (Element) k;
                    if ("solidFill".equalsIgnoreCase(name))
                    {
                        // resolveColor leaves its result in the style store, so getSchemeIndex and
                        // getMainColor must be read right after it. An explicit color also sets
                        // the scheme to -1 so an inherited scheme color does not win.
                        themeContext.getStyleStore().resolveColor(e, null, -1);
                        if (themeContext.getStyleStore().getSchemeIndex() >= 0)
                            styleManager.setFontColorScheme(runAttrs, themeContext.getStyleStore().getSchemeIndex());
                        else
                        {
                            Color c = themeContext.getStyleStore().getMainColor();
                            styleManager.setFontColor(runAttrs, c);
                            styleManager.setFontColorScheme(runAttrs, -1);
                        }
                    } else if ("gradFill".equalsIgnoreCase(name) || "blipFill".equalsIgnoreCase(name))
                    {
                        // Gradient and picture fills become a single font color: the fill is read
                        // into the sheet's editor, and its color is looked up from the returned
                        // value.
                        int fillColor = ShapeFill.readFill(sheet.getParent().getEditor(), 268435479, -1, themeContext, e, relations, null, null, -1);
                        Color c = ShapeFillKit.getFillColor(sheet.getParent().getEditor(), 268435479, fillColor);
                        styleManager.setFontColor(runAttrs, c);
                        styleManager.setFontColorScheme(runAttrs, -1);
                    } else if ("uFill".equalsIgnoreCase(name))
                    {
                        Node solidNode = ParseUtil.selectChild(k, "solidFill");
                        if (solidNode != null)
                        {
                            themeContext.getStyleStore().resolveColor((Element) solidNode, null, -1);
                            if (themeContext.getStyleStore().getSchemeIndex() != -1)
                                styleManager.setUnderlineColorScheme(runAttrs, themeContext.getStyleStore().getSchemeIndex());
                            else
                                styleManager.setUnderlineColor(runAttrs, themeContext.getStyleStore().getMainColor());
                        }
                    } else if ("latin".equalsIgnoreCase(name))
                    {
                        String font = parseTypeface(e);
                        if (ParseUtil.isNotEmpty(font))
                            styleManager.setLatinName(runAttrs, font);
                    } else if ("".equalsIgnoreCase(name))
                    {
                        // An empty typeface here sets clear, which copies the Latin name into the
                        // Asia name after the loop.
                        String font = parseTypeface(e);
                        if (ParseUtil.isNotEmpty(font))
                            styleManager.setAsiaName(runAttrs, font);
                        else
                            clear = true;
                    } else if ("".equalsIgnoreCase(name))
                    {
                        String font = parseTypeface(e);
                        if (ParseUtil.isNotEmpty(font))
                            styleManager.setComplexTextName(runAttrs, font);
                    } else if ("".equalsIgnoreCase(name))
                    {
                        String font = parseTypeface(e);
                        if (ParseUtil.isNotEmpty(font))
                            styleManager.setReplaceFontName(runAttrs, font);
                    } else if ("hlinkClick".equalsIgnoreCase(name))
                    {
                        // Copies are stored so the fields keep these elements after the run;
                        // recordBreakEntry and parseTextBody read them later.
                        hyperlinkClick = (Element) e.clone();
                    } else if ("hlinkMouseOver".equalsIgnoreCase(name))
                    {
                        hyperlinkMouseOver = (Element) e.clone();
                    }
                }
            }
            // This runs after the loop, so a Latin typeface that appears later in the same element
            // still gets copied into the Asia name.
            if (clear)
            {
                String name = styleManager.getLatinName(runAttrs);
                styleManager.setAsiaName(runAttrs, name);
            }
        }
        if (oldLang != null)
            themeContext.getShapeStore().setLanguage(oldLang);
    }
}
