package unnamed;

/**
 * List diffing support: the items a diff compares.
 */
public class DiffHelper {

    /**
     * An item a diff can compare with the copy kept from the previous list.
     */
    public interface DiffItem<T> {
        /** A copy kept for the next diff. */
        T cloneForDiff();

        /** Whether the other stands for the same item (a move or an update, not a new item). */
        boolean isSameItem(T other);

        /** Whether the other shows the same content, so the item need not be redrawn. */
        boolean isSameContent(T other);
    }
}
