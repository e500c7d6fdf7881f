package emo.fc.oox.table;

import emo.text.style2.AttributeArraySet;

/**
 * A w:ruby element while it is read: the ruby text (rt) and its base text (rubyBase) with the
 * attributes of their first runs, and the rubyPr values as written (half-points). mode says where
 * appended text goes: 1 the ruby text, 2 the base. index is -1 once the ruby is closed, so text no
 * longer goes to it.
 */
public class RubyState {
    public int mode;
    public int index;
    public String rubyText;
    public AttributeArraySet rubyAttr;
    public String baseText;
    public AttributeArraySet baseAttr;
    /** rubyAlign val (left, right, center ...). */
    public String align;
    /** hps: size of the ruby text. */
    public String rubySize;
    /** hpsBaseText: size of the base text. */
    public String baseSize;
    /** hpsRaise: distance of the ruby text above the base. */
    public String offset;
}
