package emo.fc.binary.ppt;

import emo.pg.layout2.MergeRowObject;
import emo.sheet.AuxSheet;

import java.util.HashMap;
import java.util.Vector;

/**
 * The shared state the binary presentation reader (RecordReader) reads and fills while it builds
 * a slide's animations: the text sheets of the document, the effect groups of the slide and the
 * build flags of its shapes. RecordReader only names these statics; they are set for the document
 * being read.
 */
public final class ActionController {
    /** The main text sheet: paragraph rows of a shape's text (findParaRow). */
    public static AuxSheet mainDocument;
    /** The header/footer text sheet (a shape whose component type is 10). */
    public static AuxSheet headerDocument;
    /** The effect groups of the slide being read (a group starts at an effect of start type 0). */
    public static Vector<MergeRowObject> groupList;
    /** The list of effects not in a group. */
    public static Vector<MergeRowObject> shapeList;
    /** The list new effects go to: groupList or shapeList. */
    public static Vector<MergeRowObject> currentList;
    /** Build flags by shape id: byte 0 is 1 when the shape's first build flag is set. */
    public static HashMap<Integer, byte[]> buildFlags;

    private ActionController() {
    }
}
