/*
 * Abstract, empty base type whose only role is to pass ActionSheetItemStyle on to subclasses.
 */
package unnamed;

public abstract class AbstractConfigModel implements ActionSheetItemStyle {
}
