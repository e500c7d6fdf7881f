/*
 * Creates one Editor from the given context and model at construction and exposes it through
 * getEngine.
 */
package emo.n.core;

import android.content.Context;

import emo.n.model.Document2;

public class Host {

	private Editor engine;
	
	public Host(Context context, Document2 model) {
		engine = new Editor(context, model);
	}
	
	public Editor getEngine() {
		return engine==null?null:engine;
	}
}
