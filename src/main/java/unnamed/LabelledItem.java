/*
 * Contract for items that expose a label and a description as strings.
 */
package unnamed;

public interface LabelledItem {
  String getLabel();
  String getDescription();
}
