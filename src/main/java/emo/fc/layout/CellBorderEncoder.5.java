package emo.fc.layout;

import com.android.java.awt.Color;
import emo.text.content.AttributeUtil;
import emo.text.content.Element;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

/**
 * Writes attributes as a run of 16-bit codes, each followed by its operand. Every write helper
 * returns the offset just past what it wrote, so in the nested calls the innermost call writes
 * first and the code lands before its value.
 */
public class CellBorderEncoder {
    protected int count;
    protected float factor;
    protected byte[][] segments;
    protected boolean chineseAlignOverride;
    protected Element element;
    private WPDocument document;
    private WriterContext context;
    private AttrStyleManager styleManager;
    protected byte[] buffer;
    protected byte[] buffer2;

    /**
     * Encodes the paragraph attributes of curPara, compared with lastPara, into buffer2 starting at ofs
     * and returns the offset behind the last written value.
     */
    protected int writeParaAttributes(Element curPara, Element lastPara, int contentType, int ofs, boolean first, int imgCount) {
        // Many outputs depend on lastPara. Char-unit values it set are reset to 0, and list and
        // border changes are detected against it, so the same curPara can encode differently after
        // a different lastPara.
        short[] paraStruct = curPara.getAttributes(this.document);
        if (first && AttributeUtil.contains(paraStruct, -307)) {
            // imgCount is written after 17920 only for the first paragraph, and only if -307 is
            // present.
            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17920), imgCount);
        }
        if (AttributeUtil.contains(paraStruct, -329)) {
            int srcParAlignType = this.styleManager.getParaAlignType(curPara);
            int destParAlignType = srcParAlignType;
            // Two codes are written. 9219 keeps the source alignment and 9313 takes it after the
            // right-to-left swap. Values other than 0 and 2 pass through unchanged.
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9219), srcParAlignType);
            // right-to-left paragraphs swap left and right alignment
            if (this.styleManager.getDirection(curPara) == 1) {
                if (srcParAlignType == 0) {
                    destParAlignType = 2;
                } else if (srcParAlignType == 2) {
                    destParAlignType = 0;
                }
            }
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9313), destParAlignType);
        }
        // Each tested bit of -319, -318 or -320 gates one code followed by a single byte of 1 or
        // 0.
        if (AttributeUtil.hasFlag(paraStruct, -319, 128)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9221), this.styleManager.isNoNewPageInPara(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -319, 256)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9222), this.styleManager.isInSamePageWithNextPara(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -319, 512)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9223), this.styleManager.isNewPageBeforePara(curPara) ? 1 : 0);
        }
        boolean emptyBullet = false;
        if (this.styleManager.isHideBulletNumber(curPara)) {
            // A hidden bullet emits a list reset only when the previous paragraph showed a list.
            // The level is kept, but the list operand after 17931 is 0.
            if (this.styleManager.getBNIndex(lastPara) > -1 && !this.styleManager.isHideBulletNumber(lastPara)) {
                byte level = this.styleManager.getBNLevel(curPara);
                // Levels outside 0..8 are written as 0.
                if (level > 8 || level < 0) {
                    level = 0;
                }
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9738), level), 17931), 0);
            }
        } else if (AttributeUtil.contains(paraStruct, -10) || AttributeUtil.contains(paraStruct, -54)) {
            int index = this.styleManager.getBNIndex(curPara);
            // emptyBullet is set only when a list object exists for this index under 52. The list
            // operand comes from context.listIndices when the index lies inside it, else 0.
            if (index >= 0 && this.context.objectStore.getCellObjectForFC(52, index) != null) {
                emptyBullet = true;
                byte level2 = this.styleManager.getBNLevel(curPara);
                if (level2 > 8 || level2 < 0) {
                    level2 = 0;
                }
                int ofs2 = writeInt16(this.buffer2, writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9738), level2), 17931);
                ofs = this.context.listIndices != null && this.context.listIndices.length > index
                        ? writeInt16(this.buffer2, ofs2, this.context.listIndices[index])
                        : writeInt16(this.buffer2, ofs2, 0);
            } else if (this.styleManager.getBNIndex(lastPara) >= 0) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9738), 0), 17931), 0);
            }
        }
        if (AttributeUtil.hasFlag(paraStruct, -319, 1024)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9228), this.styleManager.isNoLinenumber(curPara) ? 1 : 0);
        }
        // Tab stops are encoded against the previous paragraph's tabset. A null result means
        // nothing is written.
        byte[] tabset = encodeTabStops(this.styleManager.getTabset(curPara), this.styleManager.getDeletedTabset(curPara), this.styleManager.getTabset(lastPara));
        if (tabset != null) {
            ofs = writeBytes(this.buffer2, ofs, tabset);
        }
        if (AttributeUtil.contains(paraStruct, -326)) {
            boolean lastRightIndentByChar = this.styleManager.isParaRightIndentByChar(lastPara);
            boolean rightIndentByChar = this.styleManager.isParaRightIndentByChar(curPara);
            float rightIndentValue = this.styleManager.getParaRightIndent(curPara);
            if (rightIndentByChar) {
                // By char, the absolute value scales with charWidth(): 2 chars at width 10.5 give
                // 10.5 * 2 * 20 = 420. For contentType 10 it is value * 100 instead. 17493 carries
                // the char count in hundredths, so 2 chars give 200.
                int rightIndent = contentType != 10 ? (int) (charWidth() * rightIndentValue * 20.0f) : (int) (100.0f * rightIndentValue);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33806), rightIndent);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17493), (int) (rightIndentValue * 100.0f));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33885), rightIndent);
            } else {
                int rightIndent2 = (int) (20.0f * rightIndentValue);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33806), rightIndent2);
                // Going back from char units to absolute units, the char-unit code 17493 is reset
                // to 0 only if the previous paragraph used char units. The same reset is done for
                // 17494, 17495, 17496 and 17497 below.
                if (lastRightIndentByChar) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17493), 0);
                }
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33885), rightIndent2);
            }
        }
        float leftIndentValue = 0.0f;
        boolean leftIndentByChar2 = false;
        boolean hasLeftIndent = false;
        if (AttributeUtil.contains(paraStruct, -327)) {
            hasLeftIndent = true;
            leftIndentByChar2 = this.styleManager.isParaLeftIndentByChar(curPara);
            leftIndentValue = this.styleManager.getParaLeftIndent(curPara);
        }
        if (AttributeUtil.contains(paraStruct, -325)) {
            boolean specialIndentByChar = this.styleManager.isParaSpecialIndentByChar(curPara);
            int specialIndentType = this.styleManager.getParaSpecialIndentType(curPara);
            float specialIndentValue = this.styleManager.getParaSpecialIndentValue(curPara);
            if (specialIndentType == 2) {
                // hanging indent: the left indent is written reduced by the hanging amount
                float indentValue = -specialIndentValue;
                if (specialIndentByChar) {
                    // The first-line distance scales with charWidthAlt(), whereas left and right
                    // indents use charWidth().
                    int indentDist = contentType != 10 ? (int) (charWidthAlt() * indentValue * 20.0f) : (int) (100.0f * indentValue);
                    if (hasLeftIndent) {
                        if (leftIndentByChar2) {
                            int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist);
                        } else {
                            int leftIndent = (int) (20.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist);
                            if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                            }
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist);
                        }
                    } else {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), -indentDist);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                        }
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), -indentDist);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), indentDist);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), (int) (100.0f * indentValue));
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), indentDist);
                } else {
                    // Hanging indent in plain units, with specialIndentValue 18 and
                    // leftIndentValue 36: indentDist2 is -360, so 33807 and 33886 get 720 - (-360)
                    // = 1080 and 33809 and 33888 get -360. The left and first-line values always
                    // move together.
                    int indentDist2 = (int) (20.0f * indentValue);
                    if (hasLeftIndent) {
                        if (leftIndentByChar2) {
                            int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        } else {
                            int leftIndent = (int) (20.0f * leftIndentValue);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                            }
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        }
                    } else if (emptyBullet) {
                        // emptyBullet without an explicit left indent still reads curPara's left
                        // indent, always on the scale of 20 even when it is by char.
                        int leftIndent = (int) (this.styleManager.getParaLeftIndent(curPara) * 20.0f);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                        }
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                    } else {
                        // Without a left indent or emptyBullet, the hanging offset is applied to
                        // the previous paragraph's left indent.
                        float hangLeftIndent = this.styleManager.getParaLeftIndent(lastPara);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            int leftIndent = contentType != 10 ? (int) (hangLeftIndent * charWidth() * 20.0f) : (int) (hangLeftIndent * 100.0f);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        } else {
                            int leftIndent = (int) (hangLeftIndent * 20.0f);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent - indentDist2);
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent - indentDist2);
                        }
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), indentDist2);
                    if (this.styleManager.isParaSpecialIndentByChar(lastPara)) {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), 0);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), indentDist2);
                }
            } else {
                if (hasLeftIndent) {
                    if (leftIndentByChar2) {
                        int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                    } else {
                        int leftIndent = (int) (20.0f * leftIndentValue);
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                        if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                        }
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                    }
                } else if (emptyBullet) {
                    int leftIndent = (int) (this.styleManager.getParaLeftIndent(curPara) * 20.0f);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                    if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                } else if (this.styleManager.getParaSpecialIndentType(lastPara) == 2) {
                    float hangLeftIndent = this.styleManager.getParaLeftIndent(lastPara);
                    int leftIndent;
                    if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                        leftIndent = contentType != 10 ? (int) (hangLeftIndent * charWidth() * 20.0f) : (int) (hangLeftIndent * 100.0f);
                    } else {
                        leftIndent = (int) (hangLeftIndent * 20.0f);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
                }
                if (specialIndentByChar) {
                    int specialIndent = contentType != 10 ? (int) (charWidthAlt() * specialIndentValue * 20.0f) : (int) (100.0f * specialIndentValue);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), specialIndent);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), (int) (100.0f * specialIndentValue));
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), specialIndent);
                } else {
                    int specialIndent = (int) (20.0f * specialIndentValue);
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33809), specialIndent);
                    if (this.styleManager.isParaSpecialIndentByChar(lastPara)) {
                        ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), 0);
                    }
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33888), specialIndent);
                }
            }
        } else if (hasLeftIndent) {
            if (leftIndentByChar2) {
                int leftIndent = contentType != 10 ? (int) (charWidth() * leftIndentValue * 20.0f) : (int) (100.0f * leftIndentValue);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), (int) (leftIndentValue * 100.0f));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
            } else {
                // The special indent attribute is absent here, but a hanging type still read from
                // curPara is folded into the left value. Left 36 plus special 18 gives 20 * 54 =
                // 1080. This is skipped when the previous paragraph's special indent was by char,
                // unless emptyBullet is set.
                int leftIndent = (int) (20.0f * ((emptyBullet || !this.styleManager.isParaSpecialIndentByChar(lastPara))
                        && this.styleManager.getParaSpecialIndentType(curPara) == 2
                        ? leftIndentValue + this.styleManager.getParaSpecialIndentValue(curPara) : leftIndentValue));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33807), leftIndent);
                if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
                }
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 33886), leftIndent);
            }
        } else if (emptyBullet) {
            if (this.styleManager.isParaLeftIndentByChar(lastPara)) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17494), 0);
            }
            if (this.styleManager.isParaSpecialIndentByChar(lastPara)) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17495), 0);
            }
        }
        if (AttributeUtil.contains(paraStruct, -322) || AttributeUtil.contains(paraStruct, -321)) {
            int spaceType = this.styleManager.getParaLineSpaceType(curPara);
            float lineSpaceValue = this.styleManager.getParaLineSpaceValue(curPara) * 20.0f;
            // 25618 takes two 16-bit operands: a value and a flag. Types 0, 1 and 2 are fixed at
            // 240, 360 and 480 with flag 1.
            int ofs48 = writeInt16(this.buffer2, ofs, 25618);
            if (spaceType == 0) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, 240), 1);
            } else if (spaceType == 1) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, 360), 1);
            } else if (spaceType == 2) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, 480), 1);
            } else if (spaceType == 3) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, (int) lineSpaceValue), 0);
            } else if (spaceType == 4) {
                // Type 4 writes the scaled value negated. Type 3 writes it as is, both with flag
                // 0.
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, -((int) lineSpaceValue)), 0);
            } else {
                // Any other type is a multiple: the value is scaled by 20 * 12 = 240, so 1.25
                // gives 300, with flag 1.
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs48, (int) (lineSpaceValue * 12.0f)), 1);
            }
        }
        if (AttributeUtil.contains(paraStruct, -324)) {
            float value = this.styleManager.getParaBeforeSpace(curPara);
            // Negative spacing is clamped to 0 before any scaling.
            if (value < 0.0f) {
                value = 0.0f;
            }
            if (this.styleManager.isParaBeforeSpaceByChar(curPara)) {
                // Space by char scales with gridLineSpan() rather than a character width. 17496
                // holds the count in hundredths.
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42003), contentType != 10 ? (int) (gridLineSpan() * value * 20.0f) : (int) (100.0f * value));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17496), (int) (value * 100.0f));
            } else {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42003), (int) (value * 20.0f));
                if (this.styleManager.isParaBeforeSpaceByChar(lastPara)) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17496), 0);
                }
            }
        }
        if (AttributeUtil.contains(paraStruct, -323)) {
            float value2 = this.styleManager.getParaAfterSpace(curPara);
            if (value2 < 0.0f) {
                value2 = 0.0f;
            }
            if (this.styleManager.isParaAfterSpaceByChar(curPara)) {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42004), contentType != 10 ? (int) (gridLineSpan() * value2 * 20.0f) : (int) (100.0f * value2));
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17497), (int) (value2 * 100.0f));
            } else {
                ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 42004), (int) (value2 * 20.0f));
                if (this.styleManager.isParaAfterSpaceByChar(lastPara)) {
                    ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17497), 0);
                }
            }
        }
        if (contentType == 11) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9238), 1);
            // segments[10] is appended only at table depth 1, and only when present.
            if (this.context.tableDepth == 1 && this.segments[10] != null) {
                ofs = writeBytes(this.buffer2, ofs, this.segments[10]);
            }
        }
        if (AttributeUtil.contains(paraStruct, -309)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9307), this.styleManager.getParaIsBeforeSpaceAuto(curPara) ? 1 : 0);
        }
        if (AttributeUtil.contains(paraStruct, -308)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9308), this.styleManager.getParaIsAfterSpaceAuto(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -319, 2048)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9258), this.styleManager.isNoDispartWord(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -319, 64)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9265), this.styleManager.isIsolatedParaControl(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -318, 64)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9267), this.styleManager.isControlStartEndChar(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -318, 128)) {
            // Inverted: 9268 gets 0 when English line breaks within words are allowed.
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9268), this.styleManager.isAllowEnglishNewLineInWord(curPara) ? 0 : 1);
        }
        if (AttributeUtil.hasFlag(paraStruct, -318, 256)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9269), this.styleManager.isAllowPunctuationOverflow(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -318, 512)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9270), this.styleManager.isAllowLineStartPuncuationCompress(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -318, 1024)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9271), this.styleManager.isAutoFitChineseEnglishSpace(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -318, 2048)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9272), this.styleManager.isAutoFitChineseNumberSpace(curPara) ? 1 : 0);
        }
        // With chineseAlignOverride set, type 1 is always written as 2, even when -317 is absent.
        if (this.chineseAlignOverride && this.styleManager.getChineseAlignType(curPara) == 1) {
            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17465), 2);
        } else if (AttributeUtil.contains(paraStruct, -317)) {
            ofs = writeInt16(this.buffer2, writeInt16(this.buffer2, ofs, 17465), this.styleManager.getChineseAlignType(curPara));
        }
        if (AttributeUtil.contains(paraStruct, -328)) {
            // Levels are shifted down by one: level 3 gives 2, and 0 or below gives 9.
            int destLevel = this.styleManager.getParaLevel(curPara) - 1;
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9792), destLevel < 0 ? 9 : destLevel);
        }
        if (AttributeUtil.contains(paraStruct, -8)) {
            int isRTL = this.styleManager.getDirection(curPara) == 1 ? 1 : 0;
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9281), isRTL != 0 ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -320, 32)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9287), this.styleManager.isParaSnapToGrid(curPara) ? 1 : 0);
        }
        if (AttributeUtil.hasFlag(paraStruct, -320, 16)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9288), this.styleManager.isAutoFitRightIndentToGrid(curPara) ? 1 : 0);
        }
        if (contentType == 11) {
            ofs = writeInt(this.buffer2, writeInt16(this.buffer2, ofs, 26185), this.context.tableDepth);
        }
        // innerCellPending is consumed here. It is cleared after 9291 is written once, and only
        // for contentType 11 at a table depth above 1, so this call changes shared context state.
        if (contentType == 11 && this.context.innerCellPending && this.context.tableDepth > 1) {
            this.context.innerCellPending = false;
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9291), 1);
        }
        if (AttributeUtil.contains(paraStruct, 154)) {
            short[] shading = this.styleManager.getParaShading(curPara);
            if (shading != null && shading.length > 0) {
                Color color1 = this.styleManager.getShadingForeground(shading);
                Color color2 = this.styleManager.getShadingBackground(shading);
                int value3 = this.styleManager.getShadingIndex(shading);
                // The operand starts with a length byte of 10. Each colour takes four bytes: red,
                // green, blue, then 0 for a set colour or 0, 0, 0, 255 for a missing one. The two
                // colours are followed by a 16-bit level from mapToLevel.
                int ofs54 = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 50765), 10);
                if (color1 == null) {
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs54, 0), 0), 0), 255);
                } else {
                    int ofs56 = writeByte(this.buffer2, ofs54, color1.getRed());
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs56, color1.getGreen()), color1.getBlue()), 0);
                }
                if (color2 == null) {
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs54, 0), 0), 0), 255);
                } else {
                    int ofs58 = writeByte(this.buffer2, ofs54, color2.getRed());
                    ofs54 = writeByte(this.buffer2, writeByte(this.buffer2, writeByte(this.buffer2, ofs58, color2.getGreen()), color2.getBlue()), 0);
                }
                ofs = writeInt16(this.buffer2, ofs54, mapToLevel(value3));
            }
        }
        short[] struct = null;
        // struct stays null when attribute 151 is negative and is passed on to encodeBorder as is.
        // hasShadow then stays false.
        int borderIndex = this.styleManager.getAttribute(curPara, 151);
        if (borderIndex >= 0) {
            struct = (short[]) this.styleManager.getObject(536870969, borderIndex);
        }
        boolean hasShadow = false;
        boolean sameBorder = false;
        if (struct != null) {
            hasShadow = this.styleManager.getBorderHasShadow(struct);
        }
        // a border set differing from the previous paragraph is written out completely
        if (this.styleManager.getAttribute(lastPara, 151) != borderIndex && borderIndex >= 0) {
            sameBorder = true;
        }
        if (AttributeUtil.contains(paraStruct, 49)) {
            ofs = encodeBorder(struct, this.styleManager.getParaLeftBorder(curPara), 0, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (AttributeUtil.contains(paraStruct, 47)) {
            ofs = encodeBorder(struct, this.styleManager.getParaAboveBorder(curPara), 1, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (AttributeUtil.contains(paraStruct, 50)) {
            ofs = encodeBorder(struct, this.styleManager.getParaRightBorder(curPara), 2, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (AttributeUtil.contains(paraStruct, 48)) {
            ofs = encodeBorder(struct, this.styleManager.getParaBelowBorder(curPara), 3, ofs, this.buffer2, hasShadow);
            sameBorder = false;
        }
        if (AttributeUtil.contains(paraStruct, 153)) {
            ofs = encodeBorder(struct, this.styleManager.getParaCentreBorder(curPara), 4, ofs, this.buffer2, hasShadow);
        }
        // sameBorder survives only when no side was written explicitly; the centre border (153)
        // does not clear it. In that case all four sides are written in the order left, above,
        // right, below, with the same side numbers 0 to 3.
        if (sameBorder) {
            int ofs59 = encodeBorder(struct, this.styleManager.getParaLeftBorder(curPara), 0, ofs, this.buffer2, hasShadow);
            int ofs60 = encodeBorder(struct, this.styleManager.getParaAboveBorder(curPara), 1, ofs59, this.buffer2, hasShadow);
            int ofs61 = encodeBorder(struct, this.styleManager.getParaRightBorder(curPara), 2, ofs60, this.buffer2, hasShadow);
            ofs = encodeBorder(struct, this.styleManager.getParaBelowBorder(curPara), 3, ofs61, this.buffer2, hasShadow);
        }
        if (AttributeUtil.hasFlag(paraStruct, -320, 8)) {
            ofs = writeByte(this.buffer2, writeInt16(this.buffer2, ofs, 9325), this.styleManager.isNoSpaceBetweenSamePara(curPara) ? 1 : 0);
        }
        return ofs;
    }
}
