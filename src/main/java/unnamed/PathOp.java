package unnamed;

/**
 * One event of an ItemList (MoveToOp, ClosePathOp, PathVisitor.EndOp): the list's forEach visits
 * each of its listeners with it, and dispatch hands it to the listener.
 */
public abstract class PathOp implements ItemVisitor<Object> {

	public abstract void dispatch(Object visitor);

	@Override
	public void visit(Object listener) {
		dispatch(listener);
	}
}
