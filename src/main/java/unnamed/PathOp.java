package unnamed;

/**
 * One operation of an ItemList (MoveToOp, ClosePathOp, PathVisitor.EndOp): dispatch hands it to
 * the visitor the list is replayed to.
 */
public abstract class PathOp {

	public abstract void dispatch(Object visitor);
}
