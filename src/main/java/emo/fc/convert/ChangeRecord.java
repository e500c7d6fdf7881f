package emo.fc.convert;

import emo.text.style2.AttributeArraySet;
import java.util.Vector;

/**
 * One open field while a document is read (DocumentXmlReader keeps them on its field stack, the
 * innermost last). kind is the part being read: 19 the field code, 20 the result after the
 * separator. Offsets are document offsets; end stays -1 until the field is closed.
 */
public class ChangeRecord {

    /** 19 while the code is read, 20 after the separator. */
    public int kind;

    /** The field type code (62, 66, 86, 87 ...); -1 when the type was not recognized. */
    public int type = -1;

    /** Whether the field is locked against updates. */
    public boolean locked;

    /**
     * Whether the field's type is known, so it is written as a field (its field characters and
     * node are created); unrecognized fields only buffer their code text.
     */
    public boolean recognized;

    /** Offset where the field starts. */
    public long start;

    /** Offset of the separator between code and result. */
    public long separator;

    /** Offset of the field end; -1 while the field is open. */
    public long end = -1L;

    /** The field code text read so far. */
    public String code = "";

    /** Code text pieces buffered with their formats (same length as formats). */
    public Vector<String> texts = new Vector<>();

    /** The format of each piece in texts. */
    public Vector<AttributeArraySet> formats = new Vector<>();
}
