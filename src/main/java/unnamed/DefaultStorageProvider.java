/*
 * Builds a new key-value store through StorageCreator on each call, substituting a default
 * StorageConfig when none is given.
 */
package unnamed;

public class DefaultStorageProvider implements StorageFactory{
    @Override
    public KeyValueStore create(StorageConfig storageOption) {
        final StorageConfig option;
        if (storageOption == null) {
            option  = new StorageConfig();
        } else {
            option = storageOption;
        }
        StorageCreator storageCreator = new StorageCreator(option);
        return storageCreator.createStorage();
    }
}
