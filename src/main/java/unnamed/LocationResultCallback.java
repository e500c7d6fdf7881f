package unnamed;

import android.location.Location;

/**
 * Answer of one location request of LocationProxy: a fix, or the failure's code and text.
 */
public interface LocationResultCallback {
    void onLocationResult(Location location);

    void onLocationFailed(int errorCode, String errorInfo);
}
