package emo.text.layout;

/**
 * The wrap and position attributes of an object embedded in the text (a shape, a text box, a
 * table laid out as an object), as the text layout reads and writes them: the four flags and six
 * mode bytes of its wrapping, its margins and spacing, its anchor and the attribute bytes and
 * floats the readers set. Read off its implementer emo.draw.shape.ShapeObject.
 */
public interface RangeInfo {

    void setOthers16301(boolean value);

    void setOthers16302(boolean value);

    void setOthers16303(boolean value);

    void setOthers16304(boolean value);

    void setUpdateTime(long t);

    void setOther16311(int i10);

    void setAlignByte(byte value);

    byte getModeByte();

    byte getModeByteB();

    byte getModeByteC();

    byte getModeByteD();

    boolean isFlagPrimary();

    boolean isFlagSecondary();

    boolean isFlagTertiary();

    boolean isFlagQuaternary();

    byte getModeByteE();

    byte getModeByteF();

    float getLeftMargin2();

    float getRightMargin();

    float getTopMargin2();

    float getBottomMargin();

    int getCountP();

    float getSpacingBefore();

    float getSpacingAfter();

    byte getCachedByteValue();

    long getFlagBits();

    void setAttrByteD(byte b);

    void setAttrByteE(byte b);

    void setAttrByteF(byte b);

    void setAttrByteA(byte b);

    void setAttrByteC(byte b);

    void setHideState(byte value);

    void setAttrFloatA(float value);

    void setAttrFloatB(float value);

    void setAttrFloatC(float value);

    void setAttrFloatD(float value);

    void setAnchorX(float x);

    void setAnchorY(float y);

    /**
     * The state code (ShapeObject.getState; a SheetTable keeps its own): the line layout takes a shape
     * whose state is 0 into its lists of anchors to lay out.
     */
    int getState();

    void setState(int state);

}
