/*
 * Holds an id with start and end offsets in public mutable fields.
 */
package unnamed;

/**
 * 用于定义Span情形下的特征数据
 */
public class IdRange {

	public IdRange(long uid, int start, int end) {
		this.uid = uid;
		this.start = start;
		this.end = end;
	}

	public long uid;
	public int start;
	public int end;
}
