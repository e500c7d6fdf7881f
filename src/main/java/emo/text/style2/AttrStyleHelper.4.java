package emo.text.style2;

import com.android.java.awt.Color;
import emo.core.fieldcodes.DocumentConstants;
import emo.ebeans.Theme;
import emo.resource.comment.Labels;
import emo.wp.action.EditOps;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.resource.object.wp.WpObjectConst;

/**
 * Static helper that fills a document's attribute style manager with the built-in styles and their
 * side tables.
 */
public class AttrStyleHelper {

    /**
     * A class-wide manager built with a null document and -1.
     */
    private static AttrStyleManager styleManager = new AttrStyleManager(null, -1);

    /**
     * Seeds the document's built-in style table, keyed by fixed style IDs. Each block creates its
     * style only when getStyleByID returns null. Otherwise it only resets the display name, so
     * running this again on a loaded document keeps user changes to attributes. The exception is
     * styles 0 and 31: border widths over 6.0 are pulled back to 0.75. doc must have a sys sheet
     * and an attribute style manager; a null doc throws before anything is written.
     */
    public static void initDefaultStyles(DocumentModel doc) {
        AttrStyleManager manager = doc.getAttributeStyleManager();

        // bSimpleDoc only affects style 31. When the sys sheet ID equals 265537, a new style 31
        // gets no below border and an existing one skips the border checks. Its name is still
        // restored either way.
        boolean bSimpleDoc = doc.getSysSheet().getID() == 265537;

        int defType = manager.getEditorType();

        // The table at (19, 3) is written only when absent, so a document that already carries one
        // keeps it.
        if (DocDoorsKit.getData(doc.getSysSheet(), 19, 3) == null) {
            DocDoorsKit.setData(doc, doc.getSysSheet(), 19, 3, (int[]) DocumentConstants.lineStyles);
        }

        // Runs for every editor type, before any style is looked up or added.
        fixAuxSheetData(doc);
        // This one set is reused by every block below. Each block starts with clearAttributes so
        // attributes from the previous style do not leak into the next one. A new block that skips
        // the clear inherits whatever the block above it set.
        AttributeArraySet attrs = new AttributeArraySet();

        // Add the built-in styles for the default editor types
        if ((defType == 0) || (defType == 2) || (defType == 1)
                || (defType == 3) || (defType == -1)) {

            // Style 0 comes first because nearly every later block names 0 as its based or follow
            // style.
            if (manager.getStyleByID(0) == null) {
                clearAttributes(attrs);

                manager.setAsiaName(attrs, Theme.fontNames[0]);
                manager.setLatinName(attrs, Theme.fontNames[2]);
                manager.setFontSize(attrs, 10.5f);
                manager.setAutoSpaceFontSize(attrs, 1.0f);
                // 1033 is the Windows locale ID for US English, paired with 2052 below.
                manager.setNoFareastLanguageMark(attrs, 1033);
                manager.setLanguageMark(attrs, 2052/*zh-cn*/);
                manager.setParaAlignType(attrs, 3);
                manager.setParaLineSpaceType(attrs, 0); //single

                manager.setIsolatedParaControl(attrs, false);
                manager.setFollowStyle(attrs, 0);

                // The ID is passed explicitly so that the getStyleByID(0) check above finds this
                // entry on the next run.
                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[0], 1, 0, false);

                // Style 0 is marked in use on both branches, whether it was just created or
                // already present.
                manager.addStyleInUse(0);
            } else {
                AttributeArraySet attrSet = null;
                short[] attrArray = manager.getStyleByID(0);
                attrSet = new AttributeArraySet(attrArray);
                boolean changed = false;

                short[] brAttr;
                brAttr = manager.getParaBelowBorder(attrSet);
                // Any side wider than 6.0 is reset to 0.75, and a width of exactly 6.0 is kept.
                // For example, a below border of 8.0 becomes 0.75 and sets changed.
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaBelowBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }
                brAttr = manager.getParaAboveBorder(attrSet);
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaAboveBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }
                brAttr = manager.getParaLeftBorder(attrSet);
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaLeftBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }
                brAttr = manager.getParaRightBorder(attrSet);
                if (manager.getBorderWidth(brAttr) > 6.0f) {
                    manager.setParaRightBorder(attrSet, manager.setBorderWidth(0.75f, brAttr));
                    changed = true;
                }

                // The style is written back only when at least one side was clamped, so an
                // untouched style 0 is never rewritten.
                if (changed) {
                    manager.setStyleById(0, attrSet.getAttributes(doc));
                }

                // getStyleName and setStyleName2 take the position returned by getStyleIndexByID,
                // not the style ID. Passing the ID straight in would name a different entry once
                // the two drift apart.
                int index = manager.getStyleIndexByID(0);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[0])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[0]);
                }

                manager.addStyleInUse(0);
            }

            // heading 1
            //
            if (manager.getStyleByID(1) == null) {
                // Headings 1 to 9 all take paragraph levels 1 to 9, line space type 5,
                // keep-with-next and no-page-break-in-paragraph, based on and followed by style 0.
                clearAttributes(attrs);

                manager.setBold(attrs, true);

                manager.setFontSize(attrs, 22);
                // The auto-space font size equals the font size here, whereas style 0 uses 1.0.
                manager.setAutoSpaceFontSize(attrs, 22);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 2.41f);
                manager.setParaBeforeSpace(attrs, 17f);
                manager.setParaAfterSpace(attrs, 16.5f);
                manager.setParaLevel(attrs, 1);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[21], 1, 1, false);
            } else {
                int index = manager.getStyleIndexByID(1);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[21])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[21]);
                }
            }

            // heading 2
            //
            if (manager.getStyleByID(2) == null) {
                clearAttributes(attrs);

                // Even-numbered headings (2, 4, 6, 8) and heading 9 set the default Latin and
                // Asian fonts. Headings 1, 3, 5 and 7 set no font names of their own.
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 16);

                manager.setParaLineSpaceType(attrs, 5);
                // Headings 2 and 3 share spacing 1.73 with 13 before and 13 after. Headings 4 and
                // 5 share 1.57 with 14 and 14.5.
                manager.setParaLineSpaceValue(attrs, 1.73f);
                manager.setParaBeforeSpace(attrs, 13f);
                manager.setParaAfterSpace(attrs, 13f);
                manager.setParaLevel(attrs, 2);
                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[22], 1, 2, false);
            } else {
                int index = manager.getStyleIndexByID(2);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[22])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[22]);
                }
            }

            // heading 3
            //
            if (manager.getStyleByID(3) == null) {
                clearAttributes(attrs);

                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 16f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.73f);
                manager.setParaBeforeSpace(attrs, 13f);
                manager.setParaAfterSpace(attrs, 13f);
                manager.setParaLevel(attrs, 3);
                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[23], 1, 3, false);
            } else {
                int index = manager.getStyleIndexByID(3);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[23])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[23]);
                }
            }

            // heading 4
            //
            if (manager.getStyleByID(4) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 14.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.57f);
                manager.setParaBeforeSpace(attrs, 14f);
                manager.setParaAfterSpace(attrs, 14.5f);
                manager.setParaLevel(attrs, 4);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[24], 1, 4, false);
            } else {
                int index = manager.getStyleIndexByID(4);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[24])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[24]);
                }
            }

            // heading 5
            //
            if (manager.getStyleByID(5) == null) {
                clearAttributes(attrs);

                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 14.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.57f);
                manager.setParaBeforeSpace(attrs, 14f);
                manager.setParaAfterSpace(attrs, 14.5f);
                manager.setParaLevel(attrs, 5);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[25], 1, 5, false);
            } else {
                int index = manager.getStyleIndexByID(5);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[25])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[25]);
                }
            }

            // heading 6
            //
            if (manager.getStyleByID(6) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 12.0f);

                manager.setParaLineSpaceType(attrs, 5);
                // Headings 6 to 9 share spacing 1.33 with 12 before and 3.2 after.
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 6);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[26], 1, 6, false);
            } else {
                int index = manager.getStyleIndexByID(6);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[26])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[26]);
                }
            }

            // heading 7
            //
            if (manager.getStyleByID(7) == null) {
                clearAttributes(attrs);

                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 12.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 7);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[27], 1, 7, false);
            } else {
                int index = manager.getStyleIndexByID(7);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[27])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[27]);
                }
            }

            // heading 8
            //
            if (manager.getStyleByID(8) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                // Heading 8 is the only heading that is not bold.
                manager.setFontSize(attrs, 12.0f);

                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 8);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[28], 1, 8, false);
            } else {
                int index = manager.getStyleIndexByID(8);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[28])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[28]);
                }
            }

            // heading 9
            //
            if (manager.getStyleByID(9) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());

                // Heading 9 sets no font size and is not bold.
                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.33f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3.2f);
                manager.setParaLevel(attrs, 9);

                manager.setInSamePageWithNextPara(attrs, true);
                manager.setNoNewPageInPara(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[29], 1, 9, false);
            } else {
                int index = manager.getStyleIndexByID(9);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[29])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[29]);
                }
            }

            // Added as type 0 with an empty set and no based or follow style. It is the only
            // type-0 style without 10 as its base.
            if (manager.getStyleByID(65) == null) {
                clearAttributes(attrs);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_65, 0, 65, false);
            } else {
                int index = manager.getStyleIndexByID(65);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_65)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_65);
                }
            }

            // Styles 10 to 18 form a series with left indents stepping by 21 from 0. For example,
            // style 14 gets 4 × 21 = 84. All use type 3.
            if (manager.getStyleByID(10) == null) {
                clearAttributes(attrs);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[30], 3, 10, false);
            } else {
                int index = manager.getStyleIndexByID(10);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[30])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[30]);
                }
            }

            if (manager.getStyleByID(11) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 21);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[31], 3, 11, false);
            } else {
                int index = manager.getStyleIndexByID(11);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[31])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[31]);
                }
            }

            if (manager.getStyleByID(12) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 42);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[32], 3, 12, false);
            } else {
                int index = manager.getStyleIndexByID(12);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[32])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[32]);
                }
            }

            if (manager.getStyleByID(13) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 63);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                // The name index jumps from 32 to 44 at this style. Deriving names from the style
                // ID by a fixed offset would pick the wrong entries from here on.
                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[44], 3, 13, false);
            } else {
                int index = manager.getStyleIndexByID(13);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[44])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[44]);
                }
            }

            if (manager.getStyleByID(14) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 84);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[45], 3, 14, false);
            } else {
                int index = manager.getStyleIndexByID(14);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[45])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[45]);
                }
            }

            if (manager.getStyleByID(15) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 105);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[46], 3, 15, false);
            } else {
                int index = manager.getStyleIndexByID(15);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[46])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[46]);
                }
            }

            if (manager.getStyleByID(16) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 126);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[47], 3, 16, false);
            } else {
                int index = manager.getStyleIndexByID(16);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[47])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[47]);
                }
            }

            if (manager.getStyleByID(17) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 147);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[48], 3, 17, false);
            } else {
                int index = manager.getStyleIndexByID(17);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[48])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[48]);
                }
            }

            if (manager.getStyleByID(18) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 168);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[49], 3, 18, false);
            } else {
                int index = manager.getStyleIndexByID(18);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[49])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[49]);
                }
            }

            // Styles 19 to 27 repeat the same 0-to-168 series, with names taken from indices 34 to
            // 42.
            if (manager.getStyleByID(19) == null) {
                clearAttributes(attrs);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[34], 3, 19, false);
            } else {
                int index = manager.getStyleIndexByID(19);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[34])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[34]);
                }
            }

            if (manager.getStyleByID(20) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 21);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[35], 3, 20, false);
            } else {
                int index = manager.getStyleIndexByID(20);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[35])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[35]);
                }
            }

            if (manager.getStyleByID(21) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 42);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[36], 3, 21, false);
            } else {
                int index = manager.getStyleIndexByID(21);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[36])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[36]);
                }
            }

            if (manager.getStyleByID(22) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 63);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[37], 3, 22, false);
            } else {
                int index = manager.getStyleIndexByID(22);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[37])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[37]);
                }
            }

            if (manager.getStyleByID(23) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 84);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[38], 3, 23, false);
            } else {
                int index = manager.getStyleIndexByID(23);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[38])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[38]);
                }
            }

            if (manager.getStyleByID(24) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 105);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[39], 3, 24, false);
            } else {
                int index = manager.getStyleIndexByID(24);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[39])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[39]);
                }
            }

            if (manager.getStyleByID(25) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 126);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[40], 3, 25, false);
            } else {
                int index = manager.getStyleIndexByID(25);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[40])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[40]);
                }
            }

            if (manager.getStyleByID(26) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 147);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[41], 3, 26, false);
            } else {
                int index = manager.getStyleIndexByID(26);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[41])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[41]);
                }
            }

            if (manager.getStyleByID(27) == null) {
                clearAttributes(attrs);

                manager.setParaLeftIndent(attrs, 168);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[42], 3, 27, false);
            } else {
                int index = manager.getStyleIndexByID(27);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[42])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[42]);
                }
            }

            if (manager.getStyleByID(28) == null) {
                clearAttributes(attrs);

                // Special indent type 1 with value 21. Styles 77 and 78 reuse the same pair on top
                // of their own base styles.
                manager.setParaSpecialIndentType(attrs, 1);
                manager.setParaSpecialIndentValue(attrs, 21.0f);

                manager.setBasedStyle(attrs, 0);
                // preAddStyle is called while the attributes are still being built, before
                // addStyle runs. Its value reflects the manager as it stands before this style is
                // added, so it must not be moved after addStyle.
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_28, 1, 28, false);
            } else {
                int index = manager.getStyleIndexByID(28);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_28)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_28);
                }
            }

            if (manager.getStyleByID(29) == null) {
                clearAttributes(attrs);

                manager.setParaAlignType(attrs, 0);
                // Alignment type 0, size 9, and no snap to grid. Style 30 below sets only
                // alignment type 0.
                manager.setFontSize(attrs, 9.0f);

                manager.setParaSnapToGrid(attrs, false);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_29, 1, 29, false);
            } else {
                int index = manager.getStyleIndexByID(29);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_29)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_29);
                }
            }

            if (manager.getStyleByID(30) == null) {
                clearAttributes(attrs);

                manager.setParaAlignType(attrs, 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_30, 1, 30, false);
            } else {
                int index = manager.getStyleIndexByID(30);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_30)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_30);
                }
            }

            if (manager.getStyleByID(31) == null) {
                clearAttributes(attrs);

                manager.setFontSize(attrs, 9.0f);

                manager.setParaSnapToGrid(attrs, false);

                // center tab at 207.65 and right tab at 415.35
                manager.setTabset(attrs,
                        addAttribute(createAttributeArray(207.65f, 1, 0), 415.35f, 2, 0));

                if (!bSimpleDoc) {
                    // The border is put into the library under key 268435478 and referenced under
                    // the sys sheet ID before it is attached to the style.
                    short[] border = manager.createBorderAttribute(null, 0, 0.75f);

                    int borderID = manager.getLib().putAttribute(border, 268435478);
                    manager.getLib().addReference(-1, -1, -1, 268435478, borderID,
                            doc.getSysSheet().getID());

                    manager.getLib().addReference(-1, -1, -1, 268435478, borderID,
                            doc.getSysSheet().getID());
                    manager.setParaBelowBorder(attrs, border);
                }

                manager.setParaAlignType(attrs, 1);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[20], 1, 31, false);
            } else {
                if (!bSimpleDoc) {
                    short[] attr = manager.getStyleByID(31);

                    AttributeArraySet attrSet = new AttributeArraySet(attr);
                    boolean changed = false;

                    short[] brAttr;
                    brAttr = manager.getParaBelowBorder(attrSet);
                    // When the raw array has an entry for key 48 but no below border could be
                    // read, a fresh 0.75 border is built. The width check that follows then sees
                    // this new border.
                    if ((findAttributeValue(attr, 48) >= 0)
                            && (brAttr == null)) {
                        changed = true;
                        brAttr = manager.createBorderAttribute(null, 0, 0.75f);

                        manager.setParaBelowBorder(attrSet, brAttr);
                    }
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaBelowBorder(attrSet, brAttr);
                        changed = true;
                    }

                    // Each side is put into the library and referenced under the sys sheet ID,
                    // whether or not its width changed.
                    int brid = manager.getLib().putAttribute(brAttr, 268435478);
                    manager.getLib().addReference(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());

                    brAttr = manager.getParaAboveBorder(attrSet);
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaAboveBorder(attrSet, brAttr);
                        changed = true;
                    }

                    brid = manager.getLib().putAttribute(brAttr, 268435478);
                    manager.getLib().addReference(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());

                    brAttr = manager.getParaLeftBorder(attrSet);
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaLeftBorder(attrSet, brAttr);
                        changed = true;
                    }

                    brid = manager.getLib().putAttribute(brAttr, 268435478);
                    manager.getLib().addReference(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());

                    brAttr = manager.getParaRightBorder(attrSet);
                    if (manager.getBorderWidth(brAttr) > 6.0f) {
                        brAttr = manager.setBorderWidth(0.75f, brAttr);
                        manager.setParaRightBorder(attrSet, brAttr);
                        changed = true;
                    }

                    brid = manager.getLib().putAttribute(brAttr, 268435478);
                    manager.getLib().addReference(-1, -1, -1, 268435478, brid,
                            doc.getSysSheet().getID());
                    // As with style 0, the style is stored back only when some side was changed.
                    if (changed) {
                        manager.setStyleById(31,
                                attrSet.getAttributes(doc));
                    }
                }
                int index = manager.getStyleIndexByID(31);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[20])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[20]);
                }
            }

            if (manager.getStyleByID(32) == null) {
                clearAttributes(attrs);

                manager.setFontSize(attrs, 9.0f);
                manager.setParaAlignType(attrs, 0);
                manager.setParaSnapToGrid(attrs, false);
                // Same two tab stops as style 31, but with alignment type 0 and no below border.
                manager.setTabset(attrs,
                        addAttribute(createAttributeArray(207.65f, 1, 0), 415.35f, 2, 0));

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[18], 1, 32, false);
            } else {
                int index = manager.getStyleIndexByID(32);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[18])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[18]);
                }
            }

            if (manager.getStyleByID(33) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setBold(attrs, true);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.getStyleIndexByID(10));

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_33, 1, 33, false);
            } else {
                int index = manager.getStyleIndexByID(33);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_33)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_33);
                }
            }

            if (manager.getStyleByID(34) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setAsiaName(attrs, getDefaultAsiaFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 10);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[12], 1, 34, false);
            } else {
                int index = manager.getStyleIndexByID(34);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[12])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[12]);
                }
            }

            // No attributes beyond the based and follow style.
            if (manager.getStyleByID(35) == null) {
                clearAttributes(attrs);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_35, 1, 35, false);
            } else {
                int index = manager.getStyleIndexByID(35);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_35)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_35);
                }
            }

            if (manager.getStyleByID(36) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 12.0f);
                // 18 × 8 = 144 is the left indent.
                manager.setParaLeftIndent(attrs, 18.0f * 8.0f);

                manager.setParaSnapToGrid(attrs, false);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_36, 1, 36, false);
            } else {
                int index = manager.getStyleIndexByID(36);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_36)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_36);
                }
            }

            if (manager.getStyleByID(37) == null) {
                clearAttributes(attrs);

                manager.setLatinName(attrs, getDefaultLatinFont());

                manager.setParaSnapToGrid(attrs, false);

                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), WpObjectConst.ALL_STYLES_NAMES_ENG[17], 1, 37, false);
            } else {
                int index = manager.getStyleIndexByID(37);

                if (!manager.getStyleName(index).equals(WpObjectConst.ALL_STYLES_NAMES_ENG[17])) {
                    manager.setStyleName2(index, WpObjectConst.ALL_STYLES_NAMES_ENG[17]);
                }
            }

            if (manager.getStyleByID(38) == null) {
                clearAttributes(attrs);
                manager.setScriptType(attrs, 1);
                // Every style added here with type 0, except 65, takes 10 as both based style and
                // follow style.
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_38, 0, 38, false);
            } else {
                int index = manager.getStyleIndexByID(38);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_38)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_38);
                }
            }

            if (manager.getStyleByID(39) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 10.5f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_39, 0, 39, false);
            } else {
                int index = manager.getStyleIndexByID(39);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_39)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_39);
                }
            }

            if (manager.getStyleByID(40) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_40, 0, 40, false);
            } else {
                int index = manager.getStyleIndexByID(40);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_40)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_40);
                }
            }

            if (manager.getStyleByID(41) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_41, 0, 41, false);
            } else {
                int index = manager.getStyleIndexByID(41);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_41)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_41);
                }
            }

            if (manager.getStyleByID(42) == null) {
                clearAttributes(attrs);
                manager.setScriptType(attrs, 1);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_42, 0, 42, false);
            } else {
                int index = manager.getStyleIndexByID(42);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_42)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_42);
                }
            }

            if (manager.getStyleByID(43) == null) {
                clearAttributes(attrs);
                manager.setParaAlignType(attrs, 0);
                manager.setParaSnapToGrid(attrs, false);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_43, 1, 43, false);
            } else {
                int index = manager.getStyleIndexByID(43);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_43)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_43);
                }
            }

            if (manager.getStyleByID(44) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_44, 1, 44, false);
            } else {
                int index = manager.getStyleIndexByID(44);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_44)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_44);
                }
            }

            if (manager.getStyleByID(45) == null) {
                clearAttributes(attrs);
                // A fixed monospace Latin font, paired with the same Asian font as style 0.
                manager.setLatinName(attrs, "Courier New");
                manager.setAsiaName(attrs, Theme.fontNames[0]);
                manager.setFontSize(attrs, 12f);
                manager.setParaAlignType(attrs, 0);
                manager.setIsolatedParaControl(attrs, false);
                // Turns off several paragraph controls that style 0 leaves at their defaults,
                // along with snap to grid.
                manager.setControlStartEndChar(attrs, false);
                manager.setAllowPunctuationOverflow(attrs, false);
                manager.setAutoFitChineseEnglishSpace(attrs, false);
                manager.setAutoFitChineseNumberSpace(attrs, false);
                manager.setParaSnapToGrid(attrs, false);
                // Nine tab stops at multiples of 0.5 × 48 = 24: 24, 48, 72, … up to 4.5 × 48 =
                // 216. The innermost call holds the first stop, and each enclosing addAttribute
                // adds the next.
                manager.setTabset(attrs, addAttribute(
                        addAttribute(
                                addAttribute(
                                        addAttribute(
                                                addAttribute(
                                                        addAttribute(
                                                                addAttribute(
                                                                        addAttribute(
                                                                                createAttributeArray(0.5f * 48, 0, 0),
                                                                                1.0f * 48, 0, 0),
                                                                        1.5f * 48, 0, 0),
                                                                2.0f * 48, 0, 0),
                                                        2.5f * 48, 0, 0),
                                                3.0f * 48, 0, 0),
                                        3.5f * 48, 0, 0),
                                4.0f * 48, 0, 0),
                        4.5f * 48, 0, 0));
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_45, 1, 45, false);
            } else {
                int index = manager.getStyleIndexByID(45);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_45)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_45);
                }
            }

            if (manager.getStyleByID(46) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 12f);
                manager.setParaBeforeSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_46, 1, 46, false);
            } else {
                int index = manager.getStyleIndexByID(46);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_46)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_46);
                }
            }

            if (manager.getStyleByID(47) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 0f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_47, 1, 47, false);
            } else {
                int index = manager.getStyleIndexByID(47);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_47)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_47);
                }
            }

            if (manager.getStyleByID(48) == null) {
                clearAttributes(attrs);
                // The bullet index is looked up from the document using this style's own ID, so
                // changing the ID changes which bullet it gets. The level is 0.
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 48));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_48, 1, 48, false);
            } else {
                int index = manager.getStyleIndexByID(48);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_48)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_48);
                }
            }

            if (manager.getStyleByID(49) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 49));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_49, 1, 49, false);
            } else {
                int index = manager.getStyleIndexByID(49);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_49)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_49);
                }
            }

            // Styles 50 to 53 step the left indent by 21 (21, 42, 63, 84) while keeping the same
            // special indent of type 2 and value 21. Style 47 is the zero-indent start of this
            // series.
            if (manager.getStyleByID(50) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_50, 1, 50, false);
            } else {
                int index = manager.getStyleIndexByID(50);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_50)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_50);
                }
            }

            if (manager.getStyleByID(51) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 42f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_51, 1, 51, false);
            } else {
                int index = manager.getStyleIndexByID(51);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_51)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_51);
                }
            }

            if (manager.getStyleByID(52) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 63f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_52, 1, 52, false);
            } else {
                int index = manager.getStyleIndexByID(52);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_52)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_52);
                }
            }

            if (manager.getStyleByID(53) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 84f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_53, 1, 53, false);
            } else {
                int index = manager.getStyleIndexByID(53);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_53)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_53);
                }
            }

            if (manager.getStyleByID(54) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 54));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_54, 1, 54, false);
            } else {
                int index = manager.getStyleIndexByID(54);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_54)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_54);
                }
            }

            if (manager.getStyleByID(55) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 55));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_55, 1, 55, false);
            } else {
                int index = manager.getStyleIndexByID(55);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_55)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_55);
                }
            }

            if (manager.getStyleByID(56) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 56));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_56, 1, 56, false);
            } else {
                int index = manager.getStyleIndexByID(56);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_56)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_56);
                }
            }

            if (manager.getStyleByID(57) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 57));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_57, 1, 57, false);
            } else {
                int index = manager.getStyleIndexByID(57);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_57)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_57);
                }
            }

            if (manager.getStyleByID(58) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 58));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_58, 1, 58, false);
            } else {
                int index = manager.getStyleIndexByID(58);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_58)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_58);
                }
            }

            if (manager.getStyleByID(59) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 59));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_59, 1, 59, false);
            } else {
                int index = manager.getStyleIndexByID(59);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_59)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_59);
                }
            }

            if (manager.getStyleByID(60) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 60));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_60, 1, 60, false);
            } else {
                int index = manager.getStyleIndexByID(60);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_60)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_60);
                }
            }

            if (manager.getStyleByID(61) == null) {
                clearAttributes(attrs);
                manager.setBNIndex(attrs, BulletUtils.getBulletIndex(doc, 61));
                manager.setBNLevel(attrs, (byte) 0);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_61, 1, 61, false);
            } else {
                int index = manager.getStyleIndexByID(61);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_61)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_61);
                }
            }

            // Paragraph level 1, the same as heading 1. Unlike the headings it does not set the
            // keep-with-next or no-page-break flags.
            if (manager.getStyleByID(62) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setBold(attrs, true);
                manager.setFontSize(attrs, 16f);
                manager.setParaAlignType(attrs, 1);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3f);
                manager.setParaLevel(attrs, 1);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_62, 1, 62, false);
            } else {
                int index = manager.getStyleIndexByID(62);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_62)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_62);
                }
            }

            // Styles 63 and 64 carry identical attributes, a left indent of 216, and differ only
            // in ID and name.
            if (manager.getStyleByID(63) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 216f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_63, 1, 63, false);
            } else {
                int index = manager.getStyleIndexByID(63);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_63)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_63);
                }
            }

            if (manager.getStyleByID(64) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 216f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_64, 1, 64, false);
            } else {
                int index = manager.getStyleIndexByID(64);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_64)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_64);
                }
            }

            // Styles 66 to 72 share an after-space of 6. Their left indent is 0 for 66, 21 for
            // both 67 and 68, then 42, 63, 84 and 105.
            if (manager.getStyleByID(66) == null) {
                clearAttributes(attrs);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_66, 1, 66, false);
            } else {
                int index = manager.getStyleIndexByID(66);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_66)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_66);
                }
            }

            if (manager.getStyleByID(67) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_67, 1, 67, false);
            } else {
                int index = manager.getStyleIndexByID(67);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_67)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_67);
                }
            }

            if (manager.getStyleByID(68) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_68, 1, 68, false);
            } else {
                int index = manager.getStyleIndexByID(68);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_68)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_68);
                }
            }

            if (manager.getStyleByID(69) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 42f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_69, 1, 69, false);
            } else {
                int index = manager.getStyleIndexByID(69);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_69)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_69);
                }
            }

            if (manager.getStyleByID(70) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 63f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_70, 1, 70, false);
            } else {
                int index = manager.getStyleIndexByID(70);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_70)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_70);
                }
            }

            if (manager.getStyleByID(71) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 84f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_71, 1, 71, false);
            } else {
                int index = manager.getStyleIndexByID(71);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_71)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_71);
                }
            }

            if (manager.getStyleByID(72) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 105f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_72, 1, 72, false);
            } else {
                int index = manager.getStyleIndexByID(72);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_72)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_72);
                }
            }

            if (manager.getStyleByID(73) == null) {
                short[] shading;
                short[] border1, border2, border3, border4;
                int borderID;
                int shadID;
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 12.0f);
                // The left indent and the special indent are set by character count through the
                // ByChar setters, not through setParaLeftIndent.
                manager.setParaLeftIndentByChar(attrs, 5f);
                manager.setParaSpecialIndentType(attrs, 2);
                manager.setParaSpecialIndentByChar(attrs, 5f);

                // 设置边框
                border1 = manager.createBorderAttribute(null, 0, 0.75f);
                border2 = manager.createBorderAttribute(null, 0, 0.75f);
                border3 = manager.createBorderAttribute(null, 0, 0.75f);
                border4 = manager.createBorderAttribute(null, 0, 0.75f);

                // One library entry is put for border1. The four sides are built with identical
                // arguments, and one reference is recorded per side.
                borderID = manager.getLib().putAttribute(border1, 268435478);
                manager.getLib().addReference(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.getLib().addReference(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.getLib().addReference(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.getLib().addReference(-1, -1, -1, 268435478, borderID, doc.getSysSheet().getID());
                manager.setParaAboveBorder(attrs, border1);
                manager.setParaBelowBorder(attrs, border2);
                manager.setParaLeftBorder(attrs, border3);
                manager.setParaRightBorder(attrs, border4);
                // 设置底纹
                shading = manager.createShadingAttribute(null, null, 4);

                // Shading goes into the library under 268435479, a different key from the
                // 268435478 used for borders, and is referenced once.
                shadID = manager.getLib().putAttribute(shading, 268435479);
                manager.getLib().addReference(-1, -1, -1, 268435479, shadID, doc.getSysSheet().getID());

                manager.setParaShading(attrs, shading);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());
                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_73, 1, 73, false);
            } else {
                int index = manager.getStyleIndexByID(73);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_73)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_73);
                }
            }

            if (manager.getStyleByID(74) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, getDefaultLatinFont());
                manager.setFontSize(attrs, 16f);
                manager.setBold(attrs, true);
                // The auto-space font size of 14 differs from the font size of 16, whereas heading
                // 1 uses 22 for both.
                manager.setAutoSpaceFontSize(attrs, 14f);
                manager.setParaAlignType(attrs, 1);
                manager.setParaLineSpaceType(attrs, 5);
                manager.setParaLineSpaceValue(attrs, 1.3f);
                manager.setParaBeforeSpace(attrs, 12f);
                manager.setParaAfterSpace(attrs, 3f);
                manager.setParaLevel(attrs, 2);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_74, 1, 74, false);
            } else {
                int index = manager.getStyleIndexByID(74);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_74)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_74);
                }
            }

            // Carries nothing beyond the based and follow style.
            if (manager.getStyleByID(75) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_75, 1, 75, false);
            } else {
                int index = manager.getStyleIndexByID(75);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_75)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_75);
                }
            }

            if (manager.getStyleByID(76) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);
                // The left indent is given in characters through the ByChar setter, 25 of them.
                manager.setParaLeftIndentByChar(attrs, 25f);
                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_76, 1, 76, false);
            } else {
                int index = manager.getStyleIndexByID(76);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_76)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_76);
                }
            }

            if (manager.getStyleByID(77) == null) {
                clearAttributes(attrs);
                manager.setParaSpecialIndentType(attrs, 1);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, manager.getStyleIndexByID(66));
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_77, 1, 77, false);
            } else {
                int index = manager.getStyleIndexByID(77);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_77)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_77);
                }
            }

            if (manager.getStyleByID(78) == null) {
                clearAttributes(attrs);
                manager.setParaSpecialIndentType(attrs, 1);
                manager.setParaSpecialIndentValue(attrs, 21f);
                manager.setBasedStyle(attrs, manager.getStyleIndexByID(67));
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_78, 1, 78, false);
            } else {
                int index = manager.getStyleIndexByID(78);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_78)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_78);
                }
            }

            if (manager.getStyleByID(79) == null) {
                clearAttributes(attrs);
                manager.setParaAlignType(attrs, 1);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_79, 1, 79, false);
            } else {
                int index = manager.getStyleIndexByID(79);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_79)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_79);
                }
            }

            if (manager.getStyleByID(80) == null) {
                clearAttributes(attrs);
                // Line space type 2 with an after-space of 6. Style 82 adds a left indent of 21 on
                // top of the same settings.
                manager.setParaLineSpaceType(attrs, 2);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_80, 1, 80, false);
            } else {
                int index = manager.getStyleIndexByID(80);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_80)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_80);
                }
            }

            if (manager.getStyleByID(81) == null) {
                clearAttributes(attrs);
                // Font size 8 with an after-space of 6. Style 83 adds a left indent of 21.
                manager.setFontSize(attrs, 8f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_81, 1, 81, false);
            } else {
                int index = manager.getStyleIndexByID(81);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_81)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_81);
                }
            }

            if (manager.getStyleByID(82) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaLineSpaceType(attrs, 2);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_82, 1, 82, false);
            } else {
                int index = manager.getStyleIndexByID(82);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_82)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_82);
                }
            }

            if (manager.getStyleByID(83) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 8f);
                manager.setParaLeftIndent(attrs, 21f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_83, 1, 83, false);
            } else {
                int index = manager.getStyleIndexByID(83);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_83)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_83);
                }
            }

            if (manager.getStyleByID(84) == null) {
                clearAttributes(attrs);
                manager.setParaRightIndentByChar(attrs, 7f);
                // The right indent uses the ByChar setter while the left indent uses
                // setParaLeftIndent, both with the value 7.
                manager.setParaLeftIndent(attrs, 7f);
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_84, 1, 84, false);
            } else {
                int index = manager.getStyleIndexByID(84);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_84)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_84);
                }
            }

            if (manager.getStyleByID(85) == null) {
                clearAttributes(attrs);
                manager.setUnderlineType(attrs, 2);
                manager.setFontColor(attrs, Color.blue);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_85, 0, 85, false);
            } else {
                int index = manager.getStyleIndexByID(85);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_85)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_85);
                }
            }

            if (manager.getStyleByID(86) == null) {
                clearAttributes(attrs);
                manager.setUnderlineType(attrs, 2);
                // RGB (128, 0, 128) is purple. Style 85 uses Color.blue with the same underline
                // type 2.
                manager.setFontColor(attrs, new Color(128, 0, 128));
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_86, 0, 86, false);
            } else {
                int index = manager.getStyleIndexByID(86);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_86)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_86);
                }
            }

            if (manager.getStyleByID(87) == null) {
                clearAttributes(attrs);
                manager.setBold(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_87, 0, 87, false);
            } else {
                int index = manager.getStyleIndexByID(87);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_87)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_87);
                }
            }

            if (manager.getStyleByID(88) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_88, 0, 88, false);
            } else {
                int index = manager.getStyleIndexByID(88);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_88)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_88);
                }
            }

            if (manager.getStyleByID(89) == null) {
                clearAttributes(attrs);
                // The shading fill is RGB (0, 0, 128), navy. The last argument is 0 here, where
                // style 73 passes 4.
                short[] shading = manager.createShadingAttribute(null, new Color(0, 0, 128), 0);
                int shadID = manager.getLib().putAttribute(shading, 268435479);
                manager.getLib().addReference(-1, -1, -1, 268435479, shadID, doc.getSysSheet().getID());
                manager.setParaShading(attrs, shading);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_89, 1, 89, false);
            } else {
                int index = manager.getStyleIndexByID(89);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_89)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_89);
                }
            }

            if (manager.getStyleByID(90) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setAsiaName(attrs, Theme.fontNames[0]);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_90, 1, 90, false);
            } else {
                int index = manager.getStyleIndexByID(90);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_90)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_90);
                }
            }

            if (manager.getStyleByID(91) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_91, 1, 91, false);
            } else {
                int index = manager.getStyleIndexByID(91);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_91)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_91);
                }
            }

            if (manager.getStyleByID(94) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_94, 1, 94, false);
            } else {
                int index = manager.getStyleIndexByID(94);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_94)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_94);
                }
            }

            if (manager.getStyleByID(95) == null) {
                clearAttributes(attrs);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_95, 0, 95, false);
            } else {
                int index = manager.getStyleIndexByID(95);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_95)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_95);
                }
            }

            if (manager.getStyleByID(96) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_96, 1, 96, false);
            } else {
                int index = manager.getStyleIndexByID(96);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_96)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_96);
                }
            }

            if (manager.getStyleByID(97) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_97, 0, 97, false);
            } else {
                int index = manager.getStyleIndexByID(97);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_97)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_97);
                }
            }

            if (manager.getStyleByID(98) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_98, 0, 98, false);
            } else {
                int index = manager.getStyleIndexByID(98);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_98)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_98);
                }
            }

            if (manager.getStyleByID(99) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_99, 0, 99, false);
            } else {
                int index = manager.getStyleIndexByID(99);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_99)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_99);
                }
            }

            if (manager.getStyleByID(100) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_100, 0, 100, false);
            } else {
                int index = manager.getStyleIndexByID(100);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_100)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_100);
                }
            }

            if (manager.getStyleByID(101) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, manager.preAddStyle());

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_101, 1, 101, false);
            } else {
                int index = manager.getStyleIndexByID(101);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_101)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_101);
                }
            }

            if (manager.getStyleByID(102) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_102, 0, 102, false);
            } else {
                int index = manager.getStyleIndexByID(102);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_102)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_102);
                }
            }

            if (manager.getStyleByID(103) == null) {
                clearAttributes(attrs);
                manager.setLatinName(attrs, "Courier New");
                manager.setFontSize(attrs, 10f);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_103, 0, 103, false);
            } else {
                int index = manager.getStyleIndexByID(103);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_103)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_103);
                }
            }

            if (manager.getStyleByID(104) == null) {
                clearAttributes(attrs);
                manager.setItalic(attrs, true);
                manager.setBasedStyle(attrs, 10);
                manager.setFollowStyle(attrs, 10);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_104, 0, 104, false);
            } else {
                int index = manager.getStyleIndexByID(104);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_104)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_104);
                }
            }

            if (manager.getStyleByID(106) == null) {
                clearAttributes(attrs);
                manager.setBold(attrs, true);
                manager.setBasedStyle(attrs, manager.getStyleIndexByID(30));
                manager.setFollowStyle(attrs, manager.getStyleIndexByID(30));

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_106, 1, 106, false);
            } else {
                int index = manager.getStyleIndexByID(106);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_106)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_106);
                }
            }

            if (manager.getStyleByID(153) == null) {
                clearAttributes(attrs);
                // Only the font size of 9 is set.
                manager.setFontSize(attrs, 9f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_153, 1, 153, false);
            } else {
                int index = manager.getStyleIndexByID(153);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_153)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_153);
                }
            }

            if (manager.getStyleByID(333) == null) {
                clearAttributes(attrs);
                // Only the after-space of 6 is set, with type 1.
                manager.setParaAfterSpace(attrs, 6f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_333, 1, 333, false);
            } else {
                int index = manager.getStyleIndexByID(333);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_333)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_333);
                }
            }

            // Styles 334 to 342 are type 3 with a left indent of 12. Their sizes run 14, 14, 14,
            // 12, 12, 10, 10, 8, 8, and only 335 also sets Arial as its Latin font.
            if (manager.getStyleByID(334) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setFontSize(attrs, 14f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_334, 3, 334, false);
            } else {
                int index = manager.getStyleIndexByID(334);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_334)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_334);
                }
            }

            if (manager.getStyleByID(335) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setFontSize(attrs, 14f);
                manager.setLatinName(attrs, "Arial");
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_335, 3, 335, false);
            } else {
                int index = manager.getStyleIndexByID(335);

                // Only the display name is reset here. The style's attributes are kept as loaded.
                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_335)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_335);
                }
            }

            if (manager.getStyleByID(336) == null) {
                clearAttributes(attrs);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setFontSize(attrs, 14f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_336, 3, 336, false);
            } else {
                int index = manager.getStyleIndexByID(336);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_336)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_336);
                }
            }

            if (manager.getStyleByID(337) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 12f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_337, 3, 337, false);
            } else {
                int index = manager.getStyleIndexByID(337);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_337)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_337);
                }
            }

            if (manager.getStyleByID(338) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 12f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_338, 3, 338, false);
            } else {
                int index = manager.getStyleIndexByID(338);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_338)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_338);
                }
            }

            if (manager.getStyleByID(339) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 10f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_339, 3, 339, false);
            } else {
                int index = manager.getStyleIndexByID(339);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_339)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_339);
                }
            }

            if (manager.getStyleByID(340) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 10f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_340, 3, 340, false);
            } else {
                int index = manager.getStyleIndexByID(340);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_340)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_340);
                }
            }

            if (manager.getStyleByID(341) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 8f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_341, 3, 341, false);
            } else {
                int index = manager.getStyleIndexByID(341);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_341)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_341);
                }
            }

            if (manager.getStyleByID(342) == null) {
                clearAttributes(attrs);
                manager.setFontSize(attrs, 8f);
                manager.setParaLeftIndent(attrs, 12f);
                manager.setBasedStyle(attrs, 0);
                manager.setFollowStyle(attrs, 0);

                manager.addStyle(attrs.getAttributes(null), Labels.STYLE_NAME_342, 3, 342, false);
            } else {
                int index = manager.getStyleIndexByID(342);

                if (!manager.getStyleName(index).equals(Labels.STYLE_NAME_342)) {
                    manager.setStyleName2(index, Labels.STYLE_NAME_342);
                }
            }

            // Written last and only when absent, so it is stored after all built-in styles exist
            // and never overwrites an existing table.
            if (DocDoorsKit.getData(doc.getSysSheet(), 19, 4) == null) {
                DocDoorsKit.setData(doc, doc.getSysSheet(), 19, 4, new int[]{10, 0, 1, 2, 3});
            }
        } else if (!EditOps.isEditorTypeHandled(defType)) {
            // Other editor types only keep the follow style in the aux sheet
            manager.setFollowStyle(attrs, 0);
            // The single name is the digit 1 followed directly by name index 1, with no separator
            // in between.
            String[] names = {Integer.toString(1).concat(WpObjectConst.ALL_STYLES_NAMES_ENG[1])};
            DocDoorsKit.setData(doc, doc.getAuxSheet(), 50, 0, names);
            DocDoorsKit.setData(doc, doc.getAuxSheet(), 50, 2, attrs.getAttributes(null));
        }
    }
}
