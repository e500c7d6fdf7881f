package emo.fc.layout;

import app.fc.RecordReader;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.BiffUtil;
import emo.text.style2.AttributeArraySet;
import java.util.ArrayList;

/**
 * Walks encoded attribute commands and clears the attributes of a set whose
 * values already match the encoded ones.
 */
public class AttributeParser {

    protected static String[] names;
    protected static boolean show = true;
    protected static ArrayList<Long> revisionTimes;

    protected static ArrayList<short[]> shortArrays;


    /**
     * Removes from attrInfo each attribute whose value equals the one encoded in arr[pos,
     * pos+size); the end is clamped to the array length.
     */
    private static void scanCommands(byte[] arr, int pos, int size, AttributeSet2 attrInfo) {
        int maxPos = arr.length;
        int end = pos + size;
        if (end > maxPos) {
            end = maxPos;
        }
        // only the first in-range head form command is compared
        byte headFormOffCount = 0;
        // each command is a two-byte code followed by its operand
        for (int i = pos; i < end;) {
            char cmd = BiffUtil.readChar(arr[i++], arr[i++]);
            switch (cmd) {
                case '\u0835':
                    byte c = arr[i++];
                    // A negative operand is ignored; a positive one matches a hidden set and zero
                    // matches a visible one.
                    if (c >= 0 && attrInfo.isHidden() == c > 0)
                        attrInfo.remove(-306);
                    break;

                case '\u486d':
                case '\u4873':
                    short level = BiffUtil.readShort(arr[i++], arr[i++]);
                    if (attrInfo.getOutlineLevel() == level)
                        attrInfo.remove(-371);
                    break;

                case '\u486e':
                case '\u4874':
                    short tid = BiffUtil.readShort(arr[i++], arr[i++]);
                    if (attrInfo.getTableId() == tid)
                        attrInfo.remove(-268);
                    break;

                case '\u4a43':
                    short height = BiffUtil.readShort(arr[i++], arr[i++]);
                    // the height is stored in half units
                    if (attrInfo.getRowHeight() == height / 2.0F)
                        attrInfo.remove(-304);
                    break;

                case '\u4a4f':
                case '\u4a51':
                    short sheadFormOffCount = BiffUtil.readShort(arr[i++], arr[i++]);
                    // Only indexes within the table count, so an out-of-range command does not
                    // stop a later head form command from being compared.
                    if (headFormOffCount == 0 && sheadFormOffCount >= 0 && sheadFormOffCount < ShapeIndex.table.size) {
                        int headFormId = ShapeIndex.table.ids[sheadFormOffCount] + ShapeIndex.offset;
                        if (attrInfo.getHeadFormId() == headFormId) {
                            attrInfo.remove(106);
                        }
                        headFormOffCount = 1;
                    }
                    break;
                case '\u4a50':
                    short stailFormOffCount = BiffUtil.readShort(arr[i++], arr[i++]);
                    // Unlike the head form, every in-range tail form command is compared.
                    if (stailFormOffCount >= 0 && stailFormOffCount < ShapeIndex.table.size) {
                        int tailFormId = ShapeIndex.table.ids[stailFormOffCount] + ShapeIndex.offset;
                        if (attrInfo.getTailFormId() == tailFormId) {
                            attrInfo.remove(107);
                        }
                    }
                    break;
                default:
                    // Any other code is skipped by its operand size; i already points past the
                    // two-byte code.
                    i += getFieldSize(cmd, arr, i);
                    break;
            }
        }
    }

    protected static void scanFrom(byte[] bytes, int offset, RecordReader attrInfo, BorderCodes borders)
    {
        mergeRecord(bytes, offset, null, attrInfo, borders);
    }

    protected static void scanWith(byte[] bytes, int offset, AttrUndoContext attrInfo, AttributeArraySet attrs)
    {
        mergeAttributes(bytes, offset, null, attrInfo, attrs);
    }
}
