/*
 * Lazily creates one shared PopupWindowManager; synchronization keeps concurrent first calls from
 * building two.
 */
package unnamed;

public class PopupWindowManagerHolder {
  private static PopupWindowManager manager;

  public synchronized static PopupWindowManager getInstance() {
    if (manager == null) {
      manager = new PopupWindowManager();
    }

    return manager;
  }

}
