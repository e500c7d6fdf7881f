package emo.pg.layout2;

/**
 * A slide layout kept under a master: the non-root group of a linked pair (type code 1,
 * Table.isTextType). It asks its master, the root group it is linked to (getParent), for the
 * styles and palettes it does not keep itself (GroupShape.getStyleIndex, isChildLayout).
 */
public final class BodyLayout extends GroupShape {

    /** Layout group: type code 1 (not isRootType). */
    @Override
    public int getTypeCode() {
        return 1;
    }
}
