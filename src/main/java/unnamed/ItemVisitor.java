/*
 * Callback that ItemList.forEach calls once per stored item, passing it as Object.
 */
package unnamed;

public interface ItemVisitor<T> {

    void visit(Object item);
}
