/*
 * Thread that loops until its volatile stopped flag turns true. The constructor marks it daemon
 * before any start, so it never keeps the JVM alive.
 */
package emo.n.c.control;

import emo.n.core.Editor;

/**负责条件轮询的类*/
public class Poller extends Thread {
	
	private Editor editor;
	private volatile boolean stopped = false;
	
	public Poller(Editor editor) {
		this.editor = editor;
		this.setDaemon(true);
	}
	
	@Override
	public void run() {
		while(!stopped) {
			
		}
	}
}
