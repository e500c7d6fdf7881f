/*
 * Wraps one primitive array whose element type is fixed by a code at construction; only the
 * matching field is allocated and the other three stay null.
 */
package emo.fc.attr;

/**
 * 支持多种类型的数组
 */
public class MultiArrayBuffer {
	
	public byte[] bytes;
	public char[] chars;
	public short[] shorts;
	public int[] ints;
	
	private final int type;
	
	public int size;
	
	/**
	 * @param type 数组类型 目前只支持byte(0), char(2), int(4), short(8)这4种类型
	 */
	public MultiArrayBuffer(int capacity, int type) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + capacity);
        }
        this.type = type;
        allocate(capacity, this.type);
	}
	
	/**
	 * Codes 0, 2, 4 and 8 give byte, char, int and short; any other code throws, so a bad type
	 * fails in the constructor.
	 */
	private void allocate(int capacity, int type) {
		switch (type) {
		case 0:
			bytes = new byte[capacity];
			break;
		case 2:
			chars = new char[capacity];
			break;
		case 4:
			ints = new int[capacity];
			break;
		case 8:
			shorts = new short[capacity];
			break;
		default:
			throw new IllegalArgumentException("目前只支持byte(0), char(2), int(4), short(8)这4种类型");
		}
	}
	
	/**
	 * 清空实例属性, 但不改变对象本身
	 */
	public void clear() {
		bytes = null;
		chars = null;
		shorts = null;
		ints = null;
	}
}
