package unnamed;

import android.location.Location;

/**
 * LocationResultCallback whose answers are ignored unless a caller overrides them.
 */
public abstract class LocationCallback implements LocationResultCallback {
    @Override
    public void onLocationResult(Location location) {
    }

    @Override
    public void onLocationFailed(int errorCode, String errorInfo) {
    }
}
