/*
 * Reports progress as an int that the annotation caps at 100.
 */
package unnamed;

import android.support.annotation.IntRange;

public interface ProgressCallback {
    void setProgress(@IntRange(to = 100) int newProgress);
}
