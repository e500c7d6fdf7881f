/*
 * Stand-in for the clipboard item parcel of the sandbox engine's shared clipboard service (outside
 * code, shipped with the engine). Holds one text item; {@link #a} is its parcel creator.
 */
package android.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    public CharSequence text;

    public a_2() {
    }

    public a_2(CharSequence text) {
        this.text = text;
    }

    public static final Parcelable.Creator<a_2> a = new Parcelable.Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.readString());
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text == null ? null : text.toString());
    }
}
