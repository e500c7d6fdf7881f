/*
 * Callback the share adapter fires with the tapped ShareItem.
 */
package unnamed;

public interface ItemClickListener {
    void onItemSelected(ShareItem item);
}
