package emo.text.style2;

/**
 * The attribute cache of a view: which attributes a view applies when it lays out and draws text
 * (a revision view applies only some, a print view hides the marks), which revision marks it shows,
 * the view's special mode and the flags a layout pass sets while it runs. The layout code reads and
 * writes the fields directly; clone gives a pass its own copy to change.
 */
public class AttrCache implements Cloneable {

    /** The kind of the section laid out. */
    public int sectionKind;
    /** The view mode number (pages, or the view's code). */
    public int viewMode;
    /** 14, 23 and 26 are the special view modes the layout tests; 0 none. */
    public int specialMode;
    public int docType;
    public boolean useDocFonts = true;
    public boolean layoutOnly;
    public boolean useComposite = true;
    public boolean clampFontSize;
    public float maxFontSize = Float.MAX_VALUE;
    /** Set while a layout pass uses the cache. */
    public boolean busy;
    public boolean inLayout;

    // attributes the view applies (a revision view turns some off)
    public boolean applyFontName = true;
    public boolean applyFontSize = true;
    public boolean applyBold = true;
    public boolean applyItalic = true;
    public boolean applyUnderline = true;
    public boolean applyColor = true;
    public boolean applyStrike = true;
    public boolean applyDoubleStrike = true;
    public boolean applySuperscript = true;
    public boolean applySubscript = true;
    public boolean applyShadow = true;
    public boolean applyOutline = true;
    public boolean applyEmboss = true;
    public boolean applyEngrave = true;
    public boolean applySmallCaps = true;
    public boolean applyAllCaps = true;
    public boolean applyHidden = true;
    public boolean applyHighlight = true;
    public boolean applyCharSpacing = true;
    public boolean applyCharScale = true;
    public boolean applyBackground = true;
    public boolean applyParaBorder = true;
    public boolean applyRevisionText = true;
    public boolean applyAlignment = true;
    public boolean applyLeftIndent = true;
    public boolean applyRightIndent = true;
    public boolean applyFirstIndent = true;
    public boolean applySpaceBefore = true;
    public boolean applySpaceAfter = true;
    public boolean applyLineSpacing = true;
    public boolean applyTabs = true;
    public boolean applyNumbering = true;
    public boolean applyShading = true;
    public boolean applyKeepNext = true;
    public boolean applyKeepLines = true;
    public boolean applyWidowControl = true;
    public boolean applyPageBreakBefore = true;
    public boolean applyOutlineLevel = true;

    // revision marks shown
    public boolean showInsertMark;
    public boolean showDeleteMark;
    public boolean showFormatMark;
    public boolean showMoveMark;
    public boolean showChangeBar;
    public boolean showInsertColor;
    public boolean showDeleteColor;
    public boolean showFormatColor;
    public boolean showRevisions;

    // attributes a copy of the cache carries from the text it was made for
    public boolean hidden;
    public boolean style;
    public boolean color;
    public boolean highlight;
    public boolean leftIndent;
    public boolean rightIndent;
    public boolean italic;
    public boolean bold;
    public boolean script;
    public boolean alpha;
    public boolean spacingBefore;
    public boolean spacingAfter;
    public boolean enabled;
    public boolean visible;
    public boolean index;

    // the style switches of the default paragraph style (ParagraphLayout4.resetDefaultStyle)
    public boolean bit0;
    public boolean bit1;
    public boolean bit2;
    public boolean bit3;
    public boolean bit4;
    public boolean bit5;
    public boolean bit6;
    public boolean bit7;
    public boolean bit8;
    public boolean bit9;
    public boolean bit10;
    public boolean bit11;
    public boolean bit12;
    public boolean bit13;
    public boolean bit14;
    public boolean bit15;
    public boolean bit17;
    public boolean bit18;
    public boolean bit19;
    public boolean bit20;
    public boolean bit21;
    public boolean bit24;
    public boolean bit25;
    public boolean bit26;
    public boolean bit27;
    public boolean bit28;
    public boolean bit29;
    public boolean bit30;
    public boolean bit31;
    public boolean bit32;
    public boolean bit33;
    public boolean bit34;
    public boolean bit35;
    public boolean bit36;
    public boolean bit38;
    public boolean bit39;
    public boolean bit40;
    public boolean bit41;
    public boolean bit42;
    public boolean bit43;
    public boolean bit44;
    public boolean bit45;
    public boolean bit46;
    public boolean bit47;
    public boolean bit48;
    public boolean bit49;
    public boolean bit50;
    public boolean bit51;
    public boolean bit52;
    public boolean bit53;
    public boolean bit54;
    public boolean bit55;
    public boolean bit56;
    public boolean bit57;
    public boolean bit58;
    public boolean bit59;
    public boolean bit60;
    public boolean bit61;
    public boolean bit62;
    public boolean bit63;
    public boolean bit64;
    public boolean bit65;
    public boolean bit66;
    public boolean bit67;
    public boolean bit68;
    public boolean bit69;
    public boolean bit70;
    public boolean bit71;
    public boolean bit72;
    public boolean bit73;
    public boolean bit74;
    public boolean bit75;
    public boolean bit76;
    public boolean bit77;
    public boolean bit78;
    public boolean bit79;
    public boolean bit80;
    public boolean bit81;
    public boolean bit82;
    public boolean bit83;
    public boolean bit84;
    public boolean bit85;
    public boolean bit86;
    public boolean bit87;
    public boolean bit88;
    public boolean bit89;
    public boolean bit90;
    public boolean bit91;
    public boolean bit92;
    public boolean bit93;
    public boolean bit94;
    public boolean bit95;
    public boolean bit96;

    // the flags of the shared flag style (ParagraphLayout4.getFlagStyle)
    public boolean flag0;
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean flag4;
    public boolean flag5;
    public boolean flag6;
    public boolean flag7;
    public boolean flag8;
    public boolean flag9;
    public boolean flag10;
    public boolean flag11;
    public boolean flag12;
    public boolean flag13;
    public boolean flag14;
    public boolean flag15;
    public boolean flag17;
    public boolean flag18;
    public boolean flag19;
    public boolean flag20;
    public boolean flag21;
    public boolean flag24;
    public boolean flag25;
    public boolean flag26;
    public boolean flag27;
    public boolean flag28;
    public boolean flag29;
    public boolean flag30;
    public boolean flag31;
    public boolean flag32;
    public boolean flag33;
    public boolean flag34;
    public boolean flag35;
    public boolean flag36;
    public boolean flag38;
    public boolean flag39;
    public boolean flag40;
    public boolean flag41;
    public boolean flag42;
    public boolean flag43;
    public boolean flag44;
    public boolean flag45;
    public boolean flag46;
    public boolean flag47;
    public boolean flag48;
    public boolean flag49;
    public boolean flag50;
    public boolean flag51;
    public boolean flag52;
    public boolean flag53;
    public boolean flag54;
    public boolean flag55;
    public boolean flag56;
    public boolean flag57;
    public boolean flag58;
    public boolean flag59;
    public boolean flag60;
    public boolean flag61;
    public boolean flag62;
    public boolean flag63;
    public boolean flag64;
    public boolean flag65;
    public boolean flag66;
    public boolean flag67;
    public boolean flag68;
    public boolean flag69;
    public boolean flag70;
    public boolean flag71;
    public boolean flag72;
    public boolean flag73;
    public boolean flag74;
    public boolean flag75;
    public boolean flag76;
    public boolean flag77;
    public boolean flag78;
    public boolean flag79;
    public boolean flag80;
    public boolean flag81;
    public boolean flag82;
    public boolean flag83;
    public boolean flag84;
    public boolean flag85;
    public boolean flag86;
    public boolean flag87;
    public boolean flag88;
    public boolean flag89;
    public boolean flag90;
    public boolean flag91;
    public boolean flag92;
    public boolean flag93;
    public boolean flag94;
    public boolean flag95;
    public boolean flag96;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
