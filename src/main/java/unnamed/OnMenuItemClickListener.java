/*
 * Callback that receives the MenuItem2 whose row was clicked.
 */
package unnamed;

public interface OnMenuItemClickListener {
    void onClick(MenuItem2 item);
}
