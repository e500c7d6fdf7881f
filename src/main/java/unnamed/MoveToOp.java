/*
 * Path step holding a fixed point; dispatch casts its argument to PathVisitor and passes the point
 * to moveTo.
 */
package unnamed;

public class MoveToOp extends PathOp {

	private final float x;
	private final float y;

	public MoveToOp(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void apply(PathVisitor visitor) {
		visitor.moveTo(x, y);
	}

	@Override
	public void dispatch(Object visitor) {
		apply((PathVisitor) visitor);
	}
}
