/*
 * Empty marker object that Editor creates once in init.
 */
package emo.n.core;

public class Marker {
	
	public Marker() {
	
	}
}
