/*
 * Links an element to the Container it belongs to, fixed at construction.
 */
package emo.n.model;

public class Owner {

	private Container container;

	public Owner(Container container) {
		this.container = container;
	}

	public Container getContainer() {
		return container;
	}
}
