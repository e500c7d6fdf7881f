/*
 * Single dispose call for objects holding resources to release.
 */
package emo.sheet;

public interface Disposable{
	
	/**
	 * 釋放資源
	 */
	public void dispose();
}
