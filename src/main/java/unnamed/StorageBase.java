/*
 * Gives subclasses a named KeyValueStore. It is created through the StorageFactory from
 * ServiceLocator on the first getStorage call and reused after that. A mode equal to defaultMode
 * marks the store encrypted.
 */
package unnamed;

public abstract class StorageBase {
  private final String name;
  private final int mode;

  /**
   * Public and mutable; a change affects only stores not yet created.
   */
  public static int defaultMode = 1;
  private KeyValueStore storage;

  protected StorageBase(String name, int mode) {
    this.name = name;
    this.mode = mode;
  }

  public KeyValueStore getStorage() {
    if (this.storage == null) {
      this.initStorage();
    }

    return this.storage;
  }

  private void initStorage() {
    StorageFactory storageService = ServiceLocator.getService(StorageFactory.class);
    StorageConfig storageOption = new StorageConfig(true, false, this.name);
    if (this.mode == defaultMode) {
      storageOption.encrypted = true;
    }

    this.storage = storageService.create(storageOption);
  }
}
