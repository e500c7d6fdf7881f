package unnamed;

/**
 * The look of an action sheet's items (DtActionSheetItemBuilder holds one; config models are
 * styles too). AbstractConfigModel (DefaultConfigModel) is the one
 * implementation; the sheet reads no member of it.
 */
public interface ActionSheetItemStyle {
}
