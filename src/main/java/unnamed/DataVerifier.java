/*
 * Decides whether incoming data is accepted against a locally stored item.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface DataVerifier<T> {

    boolean verify(@NonNull T localData, @NonNull Object data);
}
