/*
 * Immutable width and height pair used as a requested decode size. isValid requires both sides to
 * be positive; equals compares both values and hashCode is built from the same two, so equal sizes
 * hash alike. toString gives text like 640x480, formatted with a null Locale so no localization is
 * applied.
 */
package unnamed;

import java.util.Locale;

public class ResizeSize {
    public final int width;
    public final int height;

    public ResizeSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return this.width > 0 && this.height > 0;
    }

    public int hashCode() {
        return HashCodeUtils.hashCode(this.width, this.height);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ResizeSize)) {
            return false;
        } else {
            ResizeSize that = (ResizeSize)other;
            return this.width == that.width && this.height == that.height;
        }
    }

    public String toString() {
        return String.format((Locale)null, "%dx%d", new Object[]{Integer.valueOf(this.width), Integer.valueOf(this.height)});
    }
}
