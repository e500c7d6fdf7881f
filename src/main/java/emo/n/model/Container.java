/*
 * Wraps one PathObject target fixed at construction; Owner points to it.
 */
package emo.n.model;

public class Container {
	private PathObject target;
	
	public Container(PathObject target) {
		this.target = target;
	}

	public PathObject getTarget() {
		return target;
	}
}
