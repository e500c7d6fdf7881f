/*
 * Parcelable creator that reads nothing and returns null for every parcel, while its arrays are
 * ClipDataRecord arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sandbox.clip.data.model.record.ClipDataRecord;

public final class NullParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return null;
    }

    @Override
    public final Object[] newArray(int i) {
        return new ClipDataRecord[i];
    }
}
