/*
 * Keeps a small unsorted table of integer positions, each with two floats and a flag, in four
 * parallel arrays whose first count slots are live. put adds an entry or overwrites one found by
 * position. distribute rewrites the floats and raises flags. totalWidth, adjustedValue and
 * sumInRange read the values back, with the sign of the first value choosing the formula.
 * removeFrom, trimBefore and clear zero slots, and release drops the arrays.
 */
package emo.wp.layout;

/**
 * Keeps two float values and a flag for each stored position.
 */
public class PositionFloatMap 
{
	/**
	 * Slot i of the four arrays forms one entry, and only the first count slots are read.
	 */
	protected int[] positions;
	protected float[] firstValues;
	protected float[] secondValues;
	protected boolean[] flags;
	protected short count;

	public PositionFloatMap()
	{
		// Each array starts with room for ten entries; put grows them.
		this.positions = new int[10];
		this.firstValues = new float[10];
		this.secondValues = new float[10];
		this.flags = new boolean[10];
	
	}

	/**
	 * Scans the live slots in order and returns -1 when the position is absent; the stored int is
	 * widened for the comparison with the long.
	 */
	private int indexOf(long position)
	{
		for (int i = 0; i < this.count; ++i) {
			if (this.positions[i] == position) {
				return i;
			}
		}
		return -1;

	}

	/**
	 * A negative first value adds half its magnitude; otherwise the entry adds half the second
	 * value minus the first. Example: entries (-4, any) and (1, 6) give 2 + 2 = 4.
	 */
	public float totalWidth()
	{
		float sum = 0.0f;
		for (int i = 0; i < this.count; ++i) {
			if (this.firstValues[i] < 0.0f) {
				sum += Math.abs(this.firstValues[i]) / 2.0f;
			} else {
				sum += this.secondValues[i] / 2.0f - this.firstValues[i];
			}
		}
		return sum;
	}

	/**
	 * An unknown position returns adjustedwidth unchanged. A negative first value adds its
	 * magnitude, so 10 with -3 gives 13. A non-negative one replaces the width with second minus
	 * first, so (1, 6) gives 5.
	 */
	public float adjustedValue(long position, float adjustedwidth)
	{
		int index = indexOf(position);
		if (index >= 0) {
			if (firstValues[index] < 0.0f) {
				adjustedwidth -= firstValues[index];
			} else {
				adjustedwidth = secondValues[index] - firstValues[index];
			}
		}
		return adjustedwidth;

	}

	/**
	 * Sums only flagged entries with position1 <= position < position2, the end excluded. A
	 * negative first value contributes the magnitude of the second value; otherwise the first
	 * value itself is added.
	 */
	public float sumInRange(long position1, long position2)
	{
		float width = 0.0f;
		for (int i = 0; i < this.count; ++i) {
			if (this.positions[i] >= position1 && this.positions[i] < position2 && this.flags[i]) {
				if (this.firstValues[i] < 0.0f) {
					width += Math.abs(this.secondValues[i]);
				} else {
					width += this.firstValues[i];
				}
			}
		}
		return width;
	}

	/**
	 * Entries with a negative first value get second = first / 2 / f1 * f2 and lose that amount
	 * from first: first -4, f1 2, f2 1 give second -1 and first -3. Other entries move first
	 * toward half of second by the fraction f2 / f1, but only while first is below it. Each
	 * changed entry is flagged, which sumInRange requires.
	 */
	public void distribute(float f1, float f2)
	{
		for (int i = 0; i < count; i++) {
			if (firstValues[i] < 0) {
				secondValues[i] = (firstValues[i] / 2) / f1 * f2;
				firstValues[i] = firstValues[i] - secondValues[i];
				flags[i] = true;
			} else {
				if (secondValues[i] / 2 - firstValues[i] > 0) {
					firstValues[i] = firstValues[i] + (secondValues[i] / 2 - firstValues[i]) / f1 * f2;
					flags[i] = true;
				}
			}
		}
	}

	/**
	 * Zeroes each entry at or after position and lowers count once for each; n holds the starting
	 * count, so every live slot is visited. Slots are not moved.
	 */
	public void removeFrom(long position)
	{
		for (int i = 0, n = this.count; i < n; ++i) {
			if (this.positions[i] >= position) {
				this.positions[i] = 0;
				this.firstValues[i] = 0.0f;
				this.secondValues[i] = 0.0f;
				this.flags[i] = false;
				--this.count;
			}
		}
	}

	public void put(long position, float pivotValue, float offset)
	{
		// An existing position keeps its flag and only has its two values replaced.
		int index = indexOf(position);
		if (index >= 0) {
			positions[index] = (int) position;
			secondValues[index] = pivotValue;
			firstValues[index] = offset;
		} else {
			// When full, each array grows to five more than count and the live slots are copied
			// over.
			if (count >= positions.length) {
				int[] oldPositions = positions;
				positions = new int[count+5];
				System.arraycopy(oldPositions, 0, positions, 0, count);
				float[] oldFirstValues = firstValues;
				firstValues = new float[count+5];
				System.arraycopy(oldFirstValues, 0, firstValues, 0, count);
				float[] oldSecondValues = secondValues;
				secondValues = new float[count+5];
				System.arraycopy(oldSecondValues, 0, secondValues, 0, count);
				boolean[] oldFlags = flags;
				flags = new boolean[count+5];
				System.arraycopy(oldFlags, 0, flags, 0, count);
			}
			// The position is narrowed to int, and the new entry's flag stays as the slot already
			// holds it.
			positions[count] = (int) position;
			secondValues[count] = pivotValue;
			firstValues[count] = offset;
			count++;

		}
	}

	public void clear()
	{
		for (int i = 0; i < count; i++) {
			positions[i] = 0;
			firstValues[i] = 0;
			secondValues[i] = 0;
			flags[i] = false;
		}
		count = 0;

	}

	/**
	 * Zeroes entries at or before position whose second value is set and first value is zero.
	 * count becomes one past the last entry kept, so trailing zeroed entries drop out. If every
	 * entry is zeroed, count is left as it was.
	 */
	public void trimBefore(long position)
	{
		for (int i = 0, n = this.count; i < n; ++i) {
			if (this.positions[i] <= position && this.secondValues[i] != 0.0f && this.firstValues[i] == 0.0f) {
				this.positions[i] = 0;
				this.firstValues[i] = 0.0f;
				this.secondValues[i] = 0.0f;
				this.flags[i] = false;
			} else {
				this.count = (short) (i + 1);
			}
		}

	}

	/**
	 * Returns 0 for an unknown position, the same as a stored zero.
	 */
	public float valueAt(long position)
	{
		for (int i = 0; i < count; i++) {
			if (positions[i] == position) {
				return firstValues[i];
			}
		}
		return 0.0f;

	}

	/**
	 * True only if some live entry has a non-zero first value; second values and flags are
	 * ignored.
	 */
	public boolean hasAny()
	{
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				if (firstValues[i] != 0) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * count is left as it was.
	 */
	public void release()
	{
		positions = null;
		firstValues = null;
		secondValues = null;
		flags = null;

	}
}
