/*
 * Path step whose dispatch casts its argument to PathVisitor and calls close.
 */
package unnamed;

public class ClosePathOp extends PathOp {

	public void apply(PathVisitor visitor) {
		visitor.close();
	}

	@Override
	public void dispatch(Object visitor) {
		apply((PathVisitor) visitor);
	}
}
