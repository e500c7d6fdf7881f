/*
 * Turns a StorageConfig into a SharedPreferenceStorage, passing moduleName as the preferences file
 * name along with the isolation and encrypted flags.
 */
package unnamed;

import android.support.annotation.NonNull;

public class StorageCreator {
    private final StorageConfig option;

    public StorageCreator(@NonNull StorageConfig option) {
        this.option = option;
    }


    public KeyValueStore createStorage() {
        return new SharedPreferenceStorage(option.moduleName, option.isolation, option.encrypted);
    }
}
