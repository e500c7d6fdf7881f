package emo.pg.layout2;

/**
 * A slide master (or a layout that the importers keep as one): a root slide group of sheet row
 * Settings2.defaultLimit (101), built by SheetFormatHelper.createCellObject (type 0). The slides
 * take their placeholders, styles and colour schemes from it.
 */
public final class TitleLayout extends GroupShape {

    /** Root group: type code 0 (isRootType; the group keeps its own styles and palettes). */
    @Override
    public int getTypeCode() {
        return 0;
    }
}
