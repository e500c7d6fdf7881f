package emo.fc.b.ppt;

import java.util.Vector;

/**
 * The font collection of the presentation being read: the face names of its FontEntityAtoms in
 * record order, the order the text runs' font indexes count in (RtfBodyReader looks the latin,
 * east Asian, complex and symbol fonts up here). PptBinaryWriter.writeFontList writes the same
 * collection back from the writer's list.
 */
public final class FontTable {

    public static final Vector<String> fontNames = new Vector<String>();

    private FontTable() {
    }
}
