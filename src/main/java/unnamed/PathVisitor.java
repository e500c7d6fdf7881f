/*
 * Callbacks a path step invokes; the nested EndOp, like the other steps, casts the dispatched
 * object to PathVisitor and calls end.
 */
package unnamed;

public interface PathVisitor {

	void moveTo(float x, float y);		
	void close();
	void end();
	
	public static class EndOp extends PathOp {

		public void apply(PathVisitor visitor) {
			visitor.end();
		}

		@Override
		public void dispatch(Object visitor) {
			apply((PathVisitor) visitor);
		}		
	}
}
