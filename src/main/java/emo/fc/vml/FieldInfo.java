package emo.fc.vml;

import java.util.Vector;

import emo.text.style2.AttributeArraySet;

/**
 * State of one open field while a document body is read: its code (as read and as split in runs
 * with their attributes), the field type once recognized, the result texts held back until the
 * code is parsed, and the offsets of its start, separator and end. Offsets stay -1 until set.
 */
public class FieldInfo {
    /**
     * True for a field opened in a header or footer part.
     */
    public boolean inHeader;
    /**
     * Field type code (62, 66, 69, 86, 107 ...), as the code's keyword maps to it.
     */
    public int type;
    /**
     * Field type code found while parsing fieldText.
     */
    public int fieldCode;
    /**
     * Field character last met: 19 begin, 20 separate, 21 end.
     */
    public int charType;
    /**
     * Same field character codes, as seen by the binary reading path.
     */
    public int state;
    public int status;
    /**
     * The whole field code text.
     */
    public String code = "";
    /**
     * The field code text gathered until it is parsed.
     */
    public String fieldText = "";
    /**
     * The field code of a form field (FORMTEXT, FORMCHECKBOX ...).
     */
    public String instruction = "";
    public boolean codeParsed;
    public boolean recognized;
    public boolean nested;
    public boolean hidden;
    public boolean fieldOpen;
    public boolean keepAsField;
    /**
     * The code text split in runs, with each run's attributes at the same index.
     */
    public Vector<String> runs = new Vector<>();
    public Vector<AttributeArraySet> attrs = new Vector<>();
    /**
     * Code texts and their attributes, in order.
     */
    public Vector<String> codeTexts = new Vector<>();
    public Vector<AttributeArraySet> codeAttrs = new Vector<>();
    /**
     * Result texts and their attributes held back until the code is parsed.
     */
    public Vector<String> resultTexts = new Vector<>();
    public Vector<AttributeArraySet> resultStyles = new Vector<>();
    public long position = -1L;
    public long start = -1L;
    public long startPos = -1L;
    public long separator = -1L;
    public long separatorOffset = -1L;
    public long end = -1L;
    public long endPos = -1L;
    public long endOffset = -1L;

    public FieldInfo(boolean inHeader) {
        this.inHeader = inHeader;
    }
}
