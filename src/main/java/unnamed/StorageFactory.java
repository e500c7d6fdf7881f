/*
 * Creates a key-value store for a given storage configuration.
 */
package unnamed;

public interface StorageFactory {

    KeyValueStore create(StorageConfig config);

}
