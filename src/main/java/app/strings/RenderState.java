/*
 * Mutable holder of public fields with no behaviour of its own; code elsewhere fills and reads
 * them. The Vector, IntList, style and hyperlink fields stay null until assigned.
 */
package app.strings;

import emo.fc.attr.IntList;
import emo.fc.vml.FieldInfo;
import emo.url.HyperLink;
import emo.text.style2.TextAttributes;

import java.util.Vector;

public class RenderState {

	public Vector<Long> offsets;

	public TextAttributes charStyle;

	public HyperLink shadow;

	public int rotation;

	public float indent;

	public float spacing;

	public Vector<Boolean> flags;

	public IntList startAnchor, endAnchor;

	public int width;

	public int startIndex, endIndex;

	public FieldInfo paragraph;

	public Vector<FieldInfo> paragraphs;

	public int index;
	public boolean underline, italic, locked, hidden;

}
